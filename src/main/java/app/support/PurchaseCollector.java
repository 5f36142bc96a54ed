package app.support;

import com.android.billingclient.api.Purchase;

import java.util.List;

import app.billing.PurchaseInfo;

/**
 * Files the purchases that a Play purchase query returned into a PurchaseInfo, one entry per
 * product (the sku) of each purchase.
 */
public final class PurchaseCollector
{
    public final int kind;

    public PurchaseCollector(int kind) {
        this.kind = kind;
    }

    public final void collect(PurchaseInfo info, List purchases) {
        if (purchases == null) {
            return;
        }
        for (Object item : purchases) {
            Purchase purchase = (Purchase) item;
            for (String sku : purchase.getProducts()) {
                info.purchases.put(sku, purchase);
            }
        }
    }
}
