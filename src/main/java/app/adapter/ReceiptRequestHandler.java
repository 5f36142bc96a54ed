/*
 * Serves three network calls from one class, chosen by mode. Mode 0 registers a purchase receipt
 * with user credentials, mode 1 posts a hashed device id plus caller fragments to a configured URL
 * and keeps the raw reply, and any other mode fetches version metadata. buildRequest and
 * handleBody switch on the same mode, so result holds a String for modes 0 and 1 and a
 * MetadataRepo otherwise. INSTANCE is a shared mode-0 handler, and handleStream declines in every
 * mode.
 */
package app.adapter;

import app.base.AppUtils;
import app.info.AppInfoUtils;
import app.messaging2.MetadataRepo;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.JsonReader;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiptRequestHandler extends DataLoader {
    /**
     * Fixed at construction. Every switch below treats any value other than 0 and 1 as the
     * version-metadata call.
     */
    public final int mode;
    public static final ReceiptRequestHandler INSTANCE = new ReceiptRequestHandler(0);
    /**
     * Its type depends on mode: the error_code String for 0, the trimmed body for 1, and a
     * MetadataRepo otherwise. Callers must cast to match the mode.
     */
    public Object result;

    public ReceiptRequestHandler(int i) {
        this.mode = i;
    }

    @Override
    public void reset() {
        // Modes 0 and 1 clear result before the base reset. Other modes keep any previous
        // MetadataRepo.
        switch (this.mode) {
            case 0:
                this.result = null;
                super.reset();
                return;
            case 1:
                this.result = null;
                super.reset();
                return;
            default:
                super.reset();
                return;
        }
    }

    @Override
    public final LoadRequest buildRequest(Context context, Object... params) {
        LoadRequest loadRequest;
        switch (this.mode) {
            case 0:
                // Mode 0 needs at least one fragment and both credential strings. If either is
                // missing, null is returned and no request is made.
                if (params.length == 0) {
                    return null;
                }
                StringBuilder sb = new StringBuilder();
                sb.append(AppUtils.buildApiParams(context));
                String privateId = u0_2.B(context);
                String accessToken = u0_2.C(context);
                if (TextUtils.isEmpty(privateId) || TextUtils.isEmpty(accessToken)) {
                    return null;
                }
                // Both credential values are URL-encoded before being sent as ec_user_id and
                // access_token.
                sb.append("&ec_user_id=").append(app.dialogs.AppUtils.urlEncode(privateId));
                sb.append("&access_token=").append(app.dialogs.AppUtils.urlEncode(accessToken));
                // Country comes from the default locale, so a device set to ja_JP sends
                // country_id=JP.
                sb.append("&country_id=").append(Locale.getDefault().getCountry());
                sb.append("&store_type=2&");
                for (Object param : params) {
                    sb.append("&" + param);
                }
                String body = sb.toString();
                String url = "https://www.publisher.example/api/gogakuplayer/";
                String path = "receipt_regist/";
                if (!TextUtils.isEmpty(null) || TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
                    url = null;
                } else {
                    url = url + path;
                }
                loadRequest = new LoadRequest();
                loadRequest.url = url;
                loadRequest.postBody = body;
                loadRequest.connectTimeout = 10000;
                loadRequest.readTimeout = 10000;
                loadRequest.useCache = true;
                loadRequest.streaming = false;
                return loadRequest;
            case 1:
                if (params.length == 0) {
                    return null;
                }
                StringBuilder builder = new StringBuilder();
                builder.append(AppInfoUtils.getBaseParams(context));
                // The device id is sent as the AppUtils.md5Hex form of ANDROID_ID, not the raw
                // value.
                builder.append("&id=" + app.dialogs.AppUtils.md5Hex(Settings.Secure.getString(context.getApplicationContext().getContentResolver(), "android_id")));
                builder.append("&locale=" + Locale.getDefault().getCountry());
                for (Object value : params) {
                    builder.append("&" + value);
                }
                // Mode 1 takes its endpoint from AppInfoUtils.getUrl(5). An empty string leaves
                // the request URL null.
                String configuredUrl = AppInfoUtils.getUrl(5).toString();
                String postBody = builder.toString();
                String requestUrl = !TextUtils.isEmpty(configuredUrl) ? configuredUrl : null;
                if (requestUrl == null && !TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                    requestUrl = "nullnull";
                }
                loadRequest = new LoadRequest();
                loadRequest.url = requestUrl;
                loadRequest.postBody = postBody;
                loadRequest.connectTimeout = 10000;
                loadRequest.readTimeout = 10000;
                loadRequest.useCache = true;
                loadRequest.streaming = false;
                return loadRequest;
            default:
                // Other modes post only the base parameters, need no fragments and set useCache to
                // false, unlike modes 0 and 1.
                String versionUrl = AppInfoUtils.getUrl(9).toString();
                String baseParams = AppInfoUtils.getBaseParams(context);
                if (TextUtils.isEmpty(versionUrl)) {
                    versionUrl = null;
                    if (!TextUtils.isEmpty(null) && !TextUtils.isEmpty(null)) {
                        versionUrl = "nullnull";
                    }
                }
                loadRequest = new LoadRequest();
                loadRequest.url = versionUrl;
                loadRequest.postBody = baseParams;
                loadRequest.connectTimeout = 10000;
                loadRequest.readTimeout = 10000;
                loadRequest.useCache = false;
                loadRequest.streaming = false;
                return loadRequest;
        }
    }

    @Override // app.adapter.DataLoader
    public final boolean handleBody(Context context, String str) {
        switch (this.mode) {
            case 0:
                if (TextUtils.isEmpty(str)) {
                    return false;
                }
                try {
                    JSONObject json = new JSONObject(str);
                    json.toString(2);
                    // Mode 0 succeeds for any JSON object. result changes only when error_code is
                    // present, and then it becomes that value as a string.
                    if (!json.has("error_code")) {
                        return true;
                    }
                    this.result = json.optString("error_code", null);
                    TextUtils.isEmpty((String) this.result);
                    return true;
                } catch (JSONException e) {
                    return false;
                }
            case 1:
                if (TextUtils.isEmpty(str)) {
                    return false;
                }
                // Mode 1 keeps the whole body trimmed of surrounding whitespace, so " OK " becomes
                // "OK".
                this.result = str;
                if (TextUtils.isEmpty(str)) {
                    return true;
                }
                this.result = ((String) this.result).trim();
                return true;
            default:
                if (TextUtils.isEmpty(str)) {
                    return false;
                }
                try {
                    JSONObject root = new JSONObject(str);
                    root.toString(2);
                    // optJSONObject yields null when data is missing or not an object. In that
                    // case result is left unchanged, yet the call still succeeds.
                    JSONObject data = root.optJSONObject("data");
                    if (data != null) {
                        MetadataRepo metadataRepo = new MetadataRepo();
                        this.result = metadataRepo;
                        // optString turns missing keys into empty strings, so each field of the
                        // new MetadataRepo is non-null.
                        metadataRepo.forcedVersion = data.optString("forced_version");
                        ((MetadataRepo) this.result).recommendedVersion = data.optString("recommended_version");
                        ((MetadataRepo) this.result).version = data.optString("version");
                        ((MetadataRepo) this.result).storeUrl = data.optString("store_url");
                    }
                    return true;
                } catch (JSONException e) {
                    return false;
                }
        }
    }

    @Override // app.adapter.DataLoader
    public final boolean handleStream(JsonReader jsonReader) {
        switch (this.mode) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return false;
        }
    }
}
