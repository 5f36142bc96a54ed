package app.billing;

/**
 * Hands a query's or purchase's result on to its listener; posted on PurchaseManager.handler.
 * Kind 0 follows a purchase flow that did not end in a receipt, 3 one whose receipt was sent.
 */
public final class PurchaseNotifier implements Runnable
{
    public final PurchaseListener listener;

    public final BillingResult result;

    public final PurchaseInfo info;

    public final int kind;

    public PurchaseNotifier(PurchaseListener listener, BillingResult result, PurchaseInfo info, int kind) {
        this.listener = listener;
        this.result = result;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.listener != null) {
            this.listener.onPurchaseCompleted(this.result, this.info);
        }
    }
}
