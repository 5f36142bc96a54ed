package app.billing;

import com.android.billingclient.api.Purchase;

/**
 * Hears the end of one purchase flow: the result and, when there is one, the verified purchase.
 */
public interface PurchaseConsumer
{
    void onPurchaseResult(BillingResult result, Purchase purchase);
}
