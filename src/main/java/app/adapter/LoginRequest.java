/*
 * Posts a login request to a fixed login address and reads the JSON reply into errorCode, userId,
 * accessToken and email. The body is the AppUtils base API params plus the caller's params.
 * handleBody does the parsing; handleStream returns false.
 */
package app.adapter;

import app.base.AppUtils;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import org.json.JSONException;
import org.json.JSONObject;


public final class LoginRequest extends DataLoader {
    public String errorCode;

    public String userId;

    public String accessToken;

    public String email;

    @Override
    public final void reset() {
        this.errorCode = null;
        this.userId = null;
        this.accessToken = null;
        this.email = null;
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
            // Params go in raw after '&' as ready key=value strings.
            postParamsBuilder.append("&" + o);
        }

        String endpoint = null;
        if (!TextUtils.isEmpty(endpoint)) {
            endpoint = endpoint;
        } else if (!TextUtils.isEmpty("https://www.publisher.example/api/player/") && !TextUtils.isEmpty("login/")) {
            endpoint = "https://www.publisher.example/api/player/login/";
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
        if (TextUtils.isEmpty(body)) {
            return false;
        }
        try {

            JSONObject data;

            JSONObject result = new JSONObject(body);

            result.toString(2);

            // A non-empty error_code ends handling with true and skips data. So true here does not
            // mean a successful login; callers must check errorCode.
            if (result.has("error_code")) {
                String code = this.errorCode = result.optString("error_code", null);
                if (!TextUtils.isEmpty(code)) {
                    return true;
                }
            }
            // getJSONObject throws when data is not an object, and the catch turns that into
            // false.
            if ((result.has("data")) &&
                    (data = result.getJSONObject("data")) != null) {
                if (data.has("ec_user_id")) {
                    this.userId = data.optString("ec_user_id");
                }
                if (data.has("access_token")) {
                    this.accessToken = data.optString("access_token");
                }
                if (data.has("email")) {
                    this.email = data.optString("email");
                }
                // Each field is copied only when its key is present; missing ones keep their
                // current value. The method returns true even without data.
                return true;
            }


            return true;
        } catch (JSONException e) {
            // Malformed JSON gives false.
            return false;
        }
    }

    @Override
    public final boolean handleStream(JsonReader reader) {
        return false;
    }
}
