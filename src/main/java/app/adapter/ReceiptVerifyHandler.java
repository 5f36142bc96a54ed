/*
 * Verifies a purchase receipt. buildRequest posts the caller's key=value fragments after the base
 * API parameters to the fixed verify_receipt_for_android endpoint, and handleBody reads
 * data.purchase_status from the JSON reply. The error code is not kept; it only decides whether
 * the status is read.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import app.base.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiptVerifyHandler extends DataLoader {
    /**
     * Stays -1 until a successful reply is parsed. No reset in this class restores it.
     */
    public int purchaseStatus = -1;

    @Override // app.adapter.DataLoader
    public final LoadRequest buildRequest(Context context, Object... params) {
        if (params.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.buildApiParams(context));
        for (Object param : params) {
            sb.append("&" + param);
        }
        String body = sb.toString();
        String url = "https://www.publisher.example/api/gogakuplayer/";
        String path = "verify_receipt_for_android/";
        if (!TextUtils.isEmpty(null) || TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            url = null;
        } else {
            url = url + path;
        }
        LoadRequest loadRequest = new LoadRequest();
        loadRequest.url = url;
        loadRequest.postBody = body;
        loadRequest.connectTimeout = 10000;
        loadRequest.readTimeout = 10000;
        loadRequest.useCache = true;
        loadRequest.streaming = false;
        return loadRequest;
    }

    @Override // app.adapter.DataLoader
    public final boolean handleBody(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(str);
            json.toString(2);
            // The status is read only when error_code is absent or empty and data exists.
            // {"error_code":"E1","data":{"purchase_status":2}} leaves it unchanged, while
            // {"data":{"purchase_status":2}} sets it to 2.
            if ((!json.has("error_code") || TextUtils.isEmpty(json.optString("error_code", null))) && json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                if (data != null && data.has("purchase_status")) {
                    this.purchaseStatus = data.optInt("purchase_status");
                }
            }
            // Any parsable JSON counts as success, including error replies. Only an empty or
            // malformed body, or a data value that is not an object, returns false.
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    @Override // app.adapter.DataLoader
    public final boolean handleStream(JsonReader jsonReader) {
        return false;
    }
}
