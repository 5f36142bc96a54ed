/*
 * Posts a request for the receipt list with purchase status and parses the JSON reply into
 * PurchaseItem objects in purchaseList. The body is the AppUtils base API params plus the caller's
 * params. A non-empty error_code is stored and the list is left alone. handleStream returns false.
 */
package app.adapter;

import app.base.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.PurchaseItem;

public final class PurchaseStatusRequest extends DataLoader {

    public String errorCode;

    public final ArrayList purchaseList = new ArrayList();

    @Override
    public final void reset() {
        // Clears the error and the list. handleBody sets errorCode only when the reply has an
        // error_code key, so without reset an earlier code stays.
        this.errorCode = null;
        this.purchaseList.clear();
        super.reset();
    }

    @Override
    public final LoadRequest buildRequest(Context context, Object... params) {
        if (params.length == 0) {
            return null;
        }
        StringBuilder postParamsBuilder = new StringBuilder();
        String baseParams = AppUtils.buildApiParams(context);
        postParamsBuilder.append(baseParams);
        Object[] values = params;

        int allownum = values.length;
        for(int i1 =0; i1<allownum; i1++) {
            Object o = values[i1];
            // Params are appended raw after '&' as ready key=value strings.
            postParamsBuilder.append("&" + o);
        }

        String endpoint = null;
        if (!TextUtils.isEmpty(endpoint)) {
            endpoint = endpoint;
        } else if (!TextUtils.isEmpty("https://www.publisher.example/api/player/") && !TextUtils.isEmpty("get_receipt_list_with_purchase_status/")) {
            endpoint = "https://www.publisher.example/api/player/get_receipt_list_with_purchase_status/";
        }

        final String postParams = postParamsBuilder.toString();
        LoadRequest request = new LoadRequest();
        request.url = endpoint;
        request.postBody = postParams;
        request.connectTimeout = 10000;
        request.readTimeout = 10000;
        request.useCache = true;
        request.streaming = false;
        return request;
    }

    @Override
    public final boolean handleBody(Context context, String body) {
        ArrayList purchaseList = this.purchaseList;
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {

            JSONObject data;

            PurchaseItem purchaseItem;

            JSONObject result = new JSONObject(body);
            result.toString(2);

            // The list is parsed only when error_code is missing or empty. Because ||
            // short-circuits, the assignment runs only when the key exists. With a non-empty code
            // the method still returns true.
            if ((!result.has("error_code")) ||
                    (TextUtils.isEmpty(errorCode = result.optString("error_code", null)))) {
                data = result.optJSONObject("data");
                if (data != null) {
                    // The list is cleared only once data exists, so a reply without data keeps the
                    // previous list. Data without a list gives an empty list.
                    purchaseList.clear();
                    JSONArray items = data.optJSONArray("list");
                    if (items == null) {
                        return true;
                    }
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject e = items.optJSONObject(i);
                        if (e == null) {
                            // A non-object entry returns false, with the entries before it already
                            // in purchaseList.
                            return false;
                        }
                        purchaseItem = new PurchaseItem();
                        purchaseItem.contentsCode = e.optString("digital_contents_code", "");
                        // optInt gives 0 when purchase_status is missing or not a number.
                        // contentsCode defaults to the empty string.
                        purchaseItem.purchaseStatus = e.optInt("purchase_status");
                        purchaseList.add(purchaseItem);
                    }
                }
            }


            return true;
        } catch (JSONException e) {
            // Malformed JSON returns false.
            return false;
        }
    }

    @Override
    public final boolean handleStream(JsonReader reader) {
        return false;
    }
}
