/*
 * Builds a form body for one Play purchase and posts it through ReceiptVerifyHandler, answering
 * true only when the returned status is 200. The constructor fixes every input, and call() reads
 * them later, so the object can be handed to an executor as a Callable.
 */
package app.messaging2;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;

import java.util.concurrent.Callable;

import app.adapter.ReceiptVerifyHandler;
import app.dialogs.AppUtils;

/**
 * One Play purchase that the server lacks, registered again during a purchase restore. The call
 * posts the same form body as PurchaseManager.createVerification and gives true on HTTP 200.
 */
public final class PurchaseRecord implements Callable {
    public final Purchase purchase;
    public final String userId;
    public final String accessToken;
    public final Context context;
    public final FragmentManager fragmentManager;

    public PurchaseRecord(Purchase purchase, String userId, String accessToken, Context context, FragmentManager fragmentManager) {
        this.purchase = purchase;
        this.userId = userId;
        this.accessToken = accessToken;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Object call() {
        // Only the first product id is used; an empty product list would throw here.
        String sku = this.purchase.getProducts().get(0);
        // Keeps the text after the last dot, so "a.b.code" gives "code"; with no dot, lastIndexOf
        // is -1 and the whole id is kept.
        String code = sku.substring(sku.lastIndexOf(".") + 1);
        // Every value is URL-encoded, so an "&" or "=" in a token cannot split the form fields.
        String body = "ec_user_id=" + AppUtils.urlEncode(this.userId) + "&access_token=" + AppUtils.urlEncode(this.accessToken)
                + "&digital_contents_code=" + AppUtils.urlEncode(code) + "&purchase_token=" + AppUtils.urlEncode(this.purchase.getPurchaseToken());
        return new ReceiptVerifyHandler().load(this.context, this.fragmentManager, false, body) == 200;
    }
}
