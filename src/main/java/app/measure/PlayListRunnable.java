/*
 * Carries the arguments of a purchase query and, when run, passes them to the activity's billing
 * manager together with its support fragment manager. run needs a non-null activity.
 */
package app.measure;

import java.util.ArrayList;

import app.billing.PurchaseListener;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * Queries the purchases of the given SKUs on the UI thread (MainActivity.runPlayList).
 */
public class PlayListRunnable implements Runnable {
    public final MainActivity activity;
    public final ArrayList skus;
    public final int requestCode;
    public final PurchaseListener listener;

    public PlayListRunnable(MainActivity activity, ArrayList skus, int requestCode, PurchaseListener listener) {
        this.activity = activity;
        this.skus = skus;
        this.requestCode = requestCode;
        this.listener = listener;
    }

    @Override
    public void run() {
        activity.billingManager.queryPurchases(activity.getSupportFragmentManager(), skus, requestCode, listener);
    }
}
