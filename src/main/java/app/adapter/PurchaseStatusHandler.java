/*
 * Fetches the purchase status for a receipt. buildRequest turns the caller's query fragments into
 * a POST body for the fixed get_receipt_with_purchase_status endpoint, and handleBody parses the
 * JSON reply into errorCode or purchaseStatus. A reply with a non-empty error_code is stored in
 * errorCode and parsing stops there, so purchaseStatus keeps its previous value. handleStream
 * always declines, which matches the non-streaming request.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import app.base.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class PurchaseStatusHandler extends DataLoader {
    public String errorCode;
    /**
     * Stays -1 until a reply with data.purchase_status is parsed. reset does not restore it, so it
     * keeps the last parsed value across reloads.
     */
    public int purchaseStatus = -1;

    @Override // app.adapter.DataLoader
    public final void reset() {
        this.errorCode = null;
        super.reset();
    }

    @Override // app.adapter.DataLoader
    public final LoadRequest buildRequest(Context context, Object... params) {
        // With no query fragments, no request is built and null is returned.
        if (params.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(AppUtils.buildApiParams(context));
        for (Object param : params) {
            // Each argument is appended as "&" plus its toString, so callers pass ready-made
            // key=value pairs. For example, "receipt=abc" gives "<base params>&receipt=abc".
            sb.append("&" + param);
        }
        String body = sb.toString();
        String url = "https://www.publisher.example/api/gogakuplayer/";
        String path = "get_receipt_with_purchase_status/";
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
        // An empty or malformed body returns false. Any parsable JSON returns true, including an
        // error reply.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(str);
            json.toString(2);
            if (json.has("error_code") && !TextUtils.isEmpty(this.errorCode = json.optString("error_code", null))) {
                return true;
            }
            if (json.has("data")) {
                // A data value that is not a JSON object throws here, and the body is then treated
                // as malformed.
                JSONObject data = json.getJSONObject("data");
                if (data == null) {
                    return true;
                }
                if (data.has("purchase_status")) {
                    // optInt coerces numeric strings, so "2" becomes 2, and it yields 0 for values
                    // it cannot convert.
                    this.purchaseStatus = data.optInt("purchase_status");
                }
            }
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
