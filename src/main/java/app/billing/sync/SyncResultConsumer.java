/*
 * Receives a result for the PurchaseController held in a MetadataRepo, with id choosing the
 * outcome. Id 1 takes a Boolean as success, while 0 and every other id take a Throwable as
 * failure. Each branch cancels the controller, hides loading and calls finish. Success first
 * raises progress to 50 and passes true as finish's first flag; failures pass false.
 */
package app.billing.sync;

import app.messaging2.MetadataRepo;
import app.rx.functions.ResultConsumer;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class SyncResultConsumer implements ResultConsumer {
    public final int id;
    public final MetadataRepo controller;
    public final MainActivity mainActivity;

    public SyncResultConsumer(MetadataRepo controller, MainActivity mainActivity, int id) {
        this.id = id;
        this.controller = controller;
        this.mainActivity = mainActivity;
    }

    @Override
    public final void accept(Object value) {
        switch (this.id) {
            // Case 0 and the default branch run the same steps. PurchaseSyncConsumer wires id 1 to
            // each emitted result and id 2 to errors.
            case 0: {
                Throwable error = (Throwable) value;
                PurchaseController purchaseController = (PurchaseController) this.controller.controller;
                purchaseController.cancel();
                PurchaseController.hideLoading(this.mainActivity);
                purchaseController.finish(this.mainActivity, false, false);
                return;
            }
            case 1: {
                Boolean boolValue = (Boolean) value;
                PurchaseController purchaseController2 = (PurchaseController) this.controller.controller;
                // Progress is raised to 50 before finishing, which matches the path in
                // PurchaseSyncConsumer where no ids were left.
                PurchaseController.updateProgress(purchaseController2, purchaseController2.progress, 50);
                purchaseController2.cancel();
                PurchaseController.hideLoading(this.mainActivity);
                purchaseController2.finish(this.mainActivity, true, false);
                return;
            }
            default: {
                Throwable error = (Throwable) value;
                PurchaseController purchaseController3 = (PurchaseController) this.controller.controller;
                purchaseController3.cancel();
                PurchaseController.hideLoading(this.mainActivity);
                purchaseController3.finish(this.mainActivity, false, false);
                return;
            }
        }
    }
}
