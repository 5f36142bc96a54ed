package androidx.recyclerview.widget;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

/**
 * A holder of the app's: kind 26 is the billing connection listener of PurchaseManager, which
 * hands the connection state to the listener in l; the other kinds only hold l.
 */
public final class r_2 implements BillingClientStateListener {
    public final Object k;
    public final int kind;
    public final Object l;

    public r_2(Object k, int kind, Object l) {
        this.k = k;
        this.kind = kind;
        this.l = l;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        ((BillingClientStateListener) this.l).onBillingSetupFinished(billingResult);
    }

    @Override
    public final void onBillingServiceDisconnected() {
        ((BillingClientStateListener) this.l).onBillingServiceDisconnected();
    }
}
