/*
 * Shows the outcome dialog of a purchase and logs a matching event, and holds the context,
 * fragment manager and two stores that purchase result handling reads. PurchaseResultConsumer2
 * sets status to 1 or 2, writes records through cache and preferences, then hands status to
 * showResultDialog.
 */
package app.billing;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.database.BoughtDao;
import app.database.ItemTable;
import app.dialogs.AlertDialogFragment;

import com.google.android.gms.internal.measurement.F1_2;

import app.util.PlaybackStatus;

public final class BillingDialogHelper
{
    public final Context context;

    public final FragmentManager fragmentManager;

    /**
     * Shared BoughtDao from getInstance; result handling reads it with containsBought and writes
     * it with saveBoughtToken.
     */
    public final BoughtDao cache;

    public final ItemTable preferences;

    // 1 when bought, 2 otherwise.
    public int status = 2;

    public BillingDialogHelper(Context context, FragmentManager fragmentManager)
    {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.cache = BoughtDao.getInstance(context);
        this.preferences = ItemTable.forDownloads(context);
    }

    /**
     * Maps statusCode through PlaybackStatus.ordinalOf. A result of 0 shows one alert and logs
     * event_a_18, and 1 shows another and logs error_a_26, each under tag DIALOG_UTILS_TAG with
     * texts from string resources. Any other result shows and logs nothing.
     */
    public final void showResultDialog(int statusCode) {
        int kind = PlaybackStatus.ordinalOf(statusCode);

        FragmentManager fragmentManager = this.fragmentManager;
        Context context = this.context;

        if (kind == 0) {
            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, context.getString(2131755505), context.getString(2131755511), context.getString(2131755445), null, true));

            F1_2.s(context).v(context.getString(2131755206), "event_a_18");

        } else if(kind == 1) {
            AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, context.getString(2131755519), context.getString(2131755521), context.getString(2131755445), null, true));

            F1_2.s(context).v(context.getString(2131755188), "error_a_26");
        }
    }
}
