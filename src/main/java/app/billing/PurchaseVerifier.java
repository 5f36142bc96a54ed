package app.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;

import app.account.ContentsLoader;
import app.adapter.ReceiptRequestHandler;
import app.dialogs.AppUtils;
import app.mainthread.MainScheduler;
import app.model.BoughtItem;
import app.scheduler.Schedulers;

/**
 * Purchase checks. The static verify methods ask the publisher whether a content is bought, send
 * a stored receipt, and check a Google Play signature. An instance runs one Play purchase of sku
 * once its product details are known, and sends the receipt of the purchase to the publisher.
 */
public final class PurchaseVerifier implements PurchaseConsumer
{
    public final PurchaseManager manager;

    public final Activity activity;

    public final String sku;

    public final FragmentManager fragmentManager;

    public final PurchaseListener callback;

    public final PurchaseInfo info = new PurchaseInfo();

    public PurchaseVerifier(PurchaseManager manager, Activity activity, String sku, FragmentManager fragmentManager, PurchaseListener callback) {
        this.manager = manager;
        this.activity = activity;
        this.sku = sku;
        this.fragmentManager = fragmentManager;
        this.callback = callback;
    }

    /**
     * The server's purchase state of one content (blocking; not on the main thread).
     */
    public static PurchaseResult verify(Context context, FragmentManager fragmentManager, String contentId) {
        return (PurchaseResult) new PurchaseCheckTask(context, fragmentManager, contentId, 0).call();
    }

    /**
     * Sends a receipt kept in sendBought (kind 1) to the publisher, its fields under the table's
     * column names; 1 when it was registered.
     */
    public static int verify(Context context, FragmentManager fragmentManager, BoughtItem item, int kind) {
        ReceiptRequestHandler handler = ReceiptRequestHandler.INSTANCE;
        synchronized (handler) {
            handler.reset();
            int status = handler.load(context, fragmentManager, false,
                    param("boughtID", item.boughtId), param("price", item.price),
                    param("purchaseTime", item.purchaseTime), param("orderId", item.orderId));
            // A parsed answer with an error_code leaves that code in result.
            return status == 200 && TextUtils.isEmpty((String) handler.result) ? 1 : 0;
        }
    }

    /** A column of the sendBought table may be null; it is sent empty. */
    private static String param(String name, String value) {
        return name + "=" + (value == null ? "" : AppUtils.urlEncode(value));
    }

    /**
     * True when signature is the Base64 SHA1withRSA signature of signedData under the Base64
     * X.509 public key; false for anything missing or malformed.
     */
    public static boolean verify(String base64PublicKey, String signedData, String signature) {
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
            Signature verifier = Signature.getInstance("SHA1withRSA");
            verifier.initVerify(key);
            verifier.update(signedData.getBytes("UTF-8"));
            return verifier.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The product details of sku have arrived (null when Play has none): start the purchase flow,
     * or report that no purchase could start.
     */
    public final void verify(Object productDetails) {
        ContentsLoader helper = this.manager.billingHelper;
        if (productDetails == null || helper == null || helper.client == null) {
            this.manager.busy = false;
            this.manager.handler.post(new PurchaseCallbackRunnable(this.callback));
            return;
        }
        this.info.skus.put(this.sku, productDetails);
        helper.receiver = this;
        BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails((ProductDetails) productDetails).build())).build();
        com.android.billingclient.api.BillingResult launch = ((BillingClient) helper.client).launchBillingFlow(this.activity, params);
        if (launch.getResponseCode() != 0) {
            onPurchaseResult(new BillingResult(launch.getResponseCode(), launch.getDebugMessage()), null);
        }
    }

    /**
     * The purchase flow has ended: a purchase goes to the publisher, whose answer decides the
     * result; a pending, cancelled or failed one is reported as such.
     */
    @Override
    public final void onPurchaseResult(BillingResult result, Purchase purchase) {
        ContentsLoader helper = this.manager.billingHelper;
        if (helper != null && helper.receiver == this) {
            helper.receiver = null;
        }
        BillingDialogHelper dialogHelper = new BillingDialogHelper(this.activity.getApplicationContext(), this.fragmentManager);
        if (result.responseCode == 0 && purchase != null) {
            // The publisher's answer (1 = registered) decides; a failed request counts as 0.
            PurchaseResultConsumer2 consumer = new PurchaseResultConsumer2(this.manager, dialogHelper, this.sku, this.callback, result, this.info, 1);
            // Not among manager.disposables: a paid purchase's receipt is sent even when the
            // screen that started it goes away.
            this.manager.createVerification(this.fragmentManager, purchase)
                    .subscribeOn(Schedulers.defaultScheduler)
                    .observeOn(MainScheduler.mainThread())
                    .subscribe(consumer, error -> consumer.accept(0));
            return;
        }
        PurchaseResult state;
        switch (result.responseCode) {
            case 9:
                state = PurchaseResult.PENDING;
                break;
            case 1:
                state = PurchaseResult.CANCELLED;
                break;
            default:
                state = PurchaseResult.ERROR_UNKNOWN;
                break;
        }
        new PurchaseResultConsumer2(this.manager, dialogHelper, this.sku, this.callback, result, this.info, 0).accept(state);
    }
}
