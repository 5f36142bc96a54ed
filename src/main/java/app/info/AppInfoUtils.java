package app.info;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;
import jp.co.pelrono.gogakuplayer.R;

/**
 * The publisher API's endpoints and common parameters.
 */
public final class AppInfoUtils {

    /** The publisher's origin as the code names it. */
    public static final String ORIGIN = "https://www.publisher.example/";

    /**
     * The origin the requests really go to: the system property "publisher.base.url" when set
     * (a server on this machine), else ORIGIN.
     */
    public static String baseUrl() {
        return System.getProperty("publisher.base.url", ORIGIN);
    }

    /** Moves a URL under ORIGIN onto baseUrl(); any other URL stays. */
    public static String resolve(String url) {
        return url.startsWith(ORIGIN) ? baseUrl() + url.substring(ORIGIN.length()) : url;
    }

    public static String getBaseParams(Context context) {
        return AppUtils.buildApiParams(context);
    }

    /** The URL of an indexed call, "" for an unknown index. */
    public static String getURL(int index) {
        switch (index) {
            case 1:
                return ORIGIN + "api/gogakuplayer/get_info_list/";
            case 2:
                return ORIGIN + "api/gogakuplayer/get_category_list/";
            case 3:
                return ORIGIN + "api/gogakuplayer/get_contents_list/";
            case 5:
                return ORIGIN + "api/gogakuplayer/device_regist/";
            case 7:
                return ORIGIN + "api/gogakuplayer/token_regist/";
            case 9:
                return ORIGIN + "api/gogakuplayer/get_version/";
            default:
                return "";
        }
    }

    public static String getUrl(int index) {
        return getURL(index);
    }

    public static String getEndpoint(int index) {
        return getURL(index);
    }

    /** Offers the recommended update; the dialog's positive button (1009) opens the store. */
    public static void showRecommendedUpdate(Context context, FragmentManager fragmentManager) {
        AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(1009,
                context.getString(R.string.new_update_alert_title), context.getString(R.string.update_available_message),
                context.getString(R.string.button_label_ok), context.getString(R.string.button_label_cancel), true));
    }
}
