package app.billing;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;

import app.functions.ResultConsumer;
import app.mainthread.MainScheduler;
import app.scheduler.Schedulers;

/**
 * Ends a successful purchase query on the main thread with what it found. For request code 6 (the
 * publisher knows no purchase of the content) a Play purchase of it is sent to the publisher
 * first; otherwise the listener hears the result at once.
 */
public final class PurchaseResultConsumer implements ResultConsumer
{
    public final PurchaseManager manager;

    public final int requestCode;

    public final FragmentManager fragmentManager;

    public final PurchaseListener listener;

    public final ArrayList skus;

    public PurchaseResultConsumer(PurchaseManager manager, int requestCode, FragmentManager fragmentManager, PurchaseListener listener, ArrayList skus) {
        this.manager = manager;
        this.requestCode = requestCode;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
        this.skus = skus;
    }

    @Override
    public final void accept(Object value) {
        PurchaseInfo info = (PurchaseInfo) value;
        BillingResult result = new BillingResult(0, "");
        if (this.requestCode == 6 && result.responseCode == 0 && this.skus.size() == 1 && !this.manager.busy) {
            String sku = (String) this.skus.get(0);
            Purchase purchase = (Purchase) info.purchases.get(sku);
            if (purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                this.manager.busy = true;
                PurchaseResultConsumer2 consumer = new PurchaseResultConsumer2(this.manager, new BillingDialogHelper(this.manager.context, this.fragmentManager), sku, this.listener, result, info, 1);
                // Like PurchaseVerifier's, this upload is not cancelled with the queries.
                this.manager.createVerification(this.fragmentManager, purchase)
                        .subscribeOn(Schedulers.defaultScheduler)
                        .observeOn(MainScheduler.mainThread())
                        .subscribe(consumer, error -> consumer.accept(0));
                return;
            }
        }
        this.manager.handler.post(new PurchaseNotifier(this.listener, result, info, 0));
    }
}
