/*
 * Callbacks for a finished purchase and for a per-item SKU change result.
 */
package app.billing;

import app.model.ContentItem;

public interface PurchaseListener
{
   public void onPurchaseCompleted(BillingResult result, PurchaseInfo info);

    public void onSkuChanged(ContentItem item, boolean result);

}
