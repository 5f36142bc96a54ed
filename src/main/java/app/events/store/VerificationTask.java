package app.events.store;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.Callable;

import app.adapter.ReceiptVerifyHandler;
import app.billing.PurchaseManager;

/**
 * Posts a Play purchase's receipt to the publisher for verification; the purchase_status it
 * answers (1 = purchased), or -1 when the request failed.
 */
public final class VerificationTask implements Callable {

    public final int kind;
    public final PurchaseManager manager;
    public final FragmentManager fragmentManager;
    /** The form body: ec_user_id, access_token, digital_contents_code, purchase_token. */
    public final String body;

    public VerificationTask(PurchaseManager manager, FragmentManager fragmentManager, String body, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.fragmentManager = fragmentManager;
        this.body = body;
    }

    @Override
    public Object call() {
        ReceiptVerifyHandler handler = new ReceiptVerifyHandler();
        return handler.load(manager.context, fragmentManager, true, body) == 200 ? handler.purchaseStatus : -1;
    }
}
