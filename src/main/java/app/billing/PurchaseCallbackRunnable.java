package app.billing;

/**
 * Tells a purchase callback that no purchase could start (billing not ready or busy).
 */
public final class PurchaseCallbackRunnable implements Runnable
{
    public final Object callback;

    public PurchaseCallbackRunnable(Object callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ((PurchaseListener) this.callback).onPurchaseCompleted(null, null);
    }
}
