package app.billing.sync;

import app.dialogs.AlertDialogFragment;
import app.base.AppUtils;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * The shared actions of the main screen. Each constant is one instance that every caller uses, so
 * callers set its fields right before they run it. REMOVE_RESTORE_VIEW, SPEECH_RATE_ALERT and
 * STOP_DOWNLOAD are plain MenuActions told apart by kind.
 */
public class MenuAction {
    public static final NavigationAction MOVE_TAB = new NavigationAction();
    public static final RestoreEcAction RESTORE_EC = new RestoreEcAction();
    public static final PurchaseController RESTORE_GOOGLEPLAY_DATA = new PurchaseController();
    public static final LibDownloadAction START_LIB_DOWNLOAD = new LibDownloadAction();
    public static final MenuActionItem UPDATE_CONTENTS_DOWNLOADED = new MenuActionItem();
    public static final ForceUpdateAction FORCE_UPDATE = new ForceUpdateAction();
    public static final MenuActionItem REMOVE_CANCELED_PURCHASE = new MenuActionItem();
    public static final MenuAction REMOVE_RESTORE_VIEW = new MenuAction(0);
    public static final MenuAction SPEECH_RATE_ALERT = new MenuAction(1);
    public static final MenuAction STOP_DOWNLOAD = new MenuAction(2);

    public final int kind;

    public MenuAction(int kind) {
        this.kind = kind;
    }

    public void execute(MainActivity activity) {
        switch (this.kind) {
            case 0:
                // The restore view is the restore button row under the header.
                activity.hideRestoreButton();
                return;
            case 1:
                AppUtils.showDialog(activity.getSupportFragmentManager(), "DIALOG_UTILS_ALERT_TAG",
                        AlertDialogFragment.newInstance(0, activity.getString(R.string.common_speech_speed_menu),
                                activity.getString(R.string.common_speech_rate_method), activity.getString(R.string.ok), null, true));
                return;
            default:
                return;
        }
    }
}
