/*
 * Runs one of two startup jobs on the main activity, chosen by mode. Mode 0 polls a shared flag
 * every 100 ms until it clears. It then restarts through StartActivity with the resolved deep-link
 * URL plus a restart=true parameter. Any other mode verifies the requested contents and, based on
 * the ordinal of the verification result, shows a conflict dialog, shows an error dialog or starts
 * the library download.
 */
package app.billing.sync;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.internal.measurement.F1_2;

import app.base.AppUtils;
import app.billing.PurchaseVerifier;
import app.dialogs.AlertDialogFragment;
import app.link.DeepLinkParser;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;

public final class StartupTask implements Runnable
{
    public final int mode;
    public final MainActivity activity;

    /**
     * Both constructor branches store the activity; the default branch only reads
     * DeepLinkParser.DEFAULT in addition.
     */
    public StartupTask(final MainActivity mainActivity, final int n) {
        this.mode = n;
        switch (n) {
            case 1: {
                this.activity = mainActivity;
                break;
            }
            default: {
                final DeepLinkParser default1 = DeepLinkParser.DEFAULT;
                this.activity = mainActivity;
                break;
            }
        }
    }

    @Override
    public void run() {
        switch (this.mode) {
            default: {
                final MainActivity activity = this.activity;
                final int no_VALUE = MainActivity.NO_VALUE;
                // Only ordinals 1, 3 and 5 are handled; every other verification result does
                // nothing.
                switch (PurchaseVerifier.verify(activity.context, activity.getSupportFragmentManager(), activity.contents).ordinal()) {
                    case 5: {
                        // Shows a yes/no alert with the library-conflict message under the
                        // DIALOG_UTILS_ALERT_TAG tag.
                        AppUtils.showDialog(activity.getSupportFragmentManager(), "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(104, null, activity.context.getString(R.string.error_library_conflict), activity.context.getString(R.string.prompt_yes), activity.context.getString(R.string.button_no), true));
                        break;
                    }
                    case 3: {
                        AppUtils.showDialog(activity.getSupportFragmentManager(), "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, null, activity.context.getString(R.string.count_item_error_message), activity.context.getString(R.string.prompt_yes), (String)null, true));
                        // Besides the single-button error dialog, an error_a_13 entry is sent
                        // through F1_2 under the category_eclipse string.
                        F1_2.s(activity.context).v(activity.context.getString(R.string.category_eclipse), "error_a_13");
                        break;
                    }
                    case 1: {
                        // The shared START_LIB_DOWNLOAD action reads its category, contents and
                        // openLibrary fields, so they are set before execute.
                        final LibDownloadAction startLibDownload = MenuAction.START_LIB_DOWNLOAD;
                        startLibDownload.categoryId = activity.category;
                        startLibDownload.contentId = activity.contents;
                        startLibDownload.openLibrary = true;
                        startLibDownload.execute(activity);
                        break;
                    }
                }
                break;
            }
            case 0: {
                // Waits until the flag is cleared before restarting through the start screen
                while (app.dialogs.AppUtils.networkWarned) {
                    try {
                        // Blocks this thread in 100 ms steps, so this branch must not run on the
                        // main thread; interrupts are ignored and the polling goes on.
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException ex) {
                    }
                }
                // Any failure while building or starting the intent is swallowed.
                try {
                    final int no_VALUE2 = MainActivity.NO_VALUE;
                    final MainActivity activity2 = this.activity;
                    final Intent intent = new Intent(activity2.context, (Class)StartActivity.class);
                    intent.setAction("android.intent.action.VIEW");
                    final String resolvedUrl = DeepLinkParser.DEFAULT.resolvedUrl;
                    String s;
                    // Picks the separator by whether a query exists: x?a=1 becomes
                    // x?a=1&restart=true, while x becomes x?restart=true.
                    if (resolvedUrl.contains("?")) {
                        s = "&";
                    }
                    else {
                        s = "?";
                    }
                    intent.setData(Uri.parse(resolvedUrl + s + "restart" + "=true"));
                    activity2.startActivity(intent);
                }
                catch (Exception ex2) {}
                break;
            }
        }
    }
}
