/*
 * Builds a POST request that reports device details: the flag os=a, the app version name, a serial
 * that AppUtils.md5Hex derives from the ANDROID_ID secure setting, and then the caller's params.
 * The response is not read: handleBody accepts any body and handleStream returns false.
 */
package app.adapter;

import app.dialogs.AppUtils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.JsonReader;

import app.info.AppInfoUtils;

public final class DeviceInfoRequest extends DataLoader {

    @Override
    public final LoadRequest buildRequest(Context context, Object... params) {
        // No request is built without params, and the caller gets null.
        if (params.length == 0) {
            return null;
        }
        StringBuilder postParamsBuilder = new StringBuilder();
        postParamsBuilder.append("os=a");
        postParamsBuilder.append("&v=").append(AppUtils.getAppVersionName(context));
        postParamsBuilder.append("&serial=").append(AppUtils.md5Hex(Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                "android_id")));
        Object[] values = params;

        int i = values.length;
        for(int i1 = 0; i1<i ; i1++)
        {
            Object o = values[i1];
            // Each param is appended as-is after '&' in its string form, so callers pass ready
            // key=value pairs. For example, ("uid=3") adds "&uid=3", and a null param becomes
            // "&null".
            postParamsBuilder.append("&" + o);
        }

        String endpoint = AppInfoUtils.getEndpoint(7).toString();
        String url = null;
        if (!TextUtils.isEmpty(endpoint)) {
            url = endpoint;
        } else if (!TextUtils.isEmpty("") && !TextUtils.isEmpty("")) {
            url = "";
        }

        final String postParams = postParamsBuilder.toString();

        LoadRequest request = new LoadRequest();
        request.url = url;
        request.postBody = postParams;
        request.connectTimeout = 10000;
        request.readTimeout = 10000;
        request.useCache = true;
        request.streaming = false;
        return request;
    }

    @Override
    public final boolean handleBody(Context context, String body) {
        return true;
    }

    @Override
    public final boolean handleStream(JsonReader reader) {
        return false;
    }
}
