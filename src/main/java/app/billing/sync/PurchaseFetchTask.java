/*
 * Asks the purchase status endpoint for the user's items with purchase_status=1 and returns their
 * content codes as a list. Both credentials are URL-encoded into a form-style parameter string.
 * The request is reset and loaded inside call(), and each PurchaseItem in its purchaseList is
 * mapped through NameExtractor(1).
 */
package app.billing.sync;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import app.adapter.PurchaseStatusRequest;
import app.dialogs.AppUtils;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

public final class PurchaseFetchTask implements Callable {

    public final String userId;
    public final String accessToken;
    public final Context context;
    public final FragmentManager fragmentManager;

    public PurchaseFetchTask(String userId, String accessToken, Context context, FragmentManager fragmentManager) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Object call() {
        String param = "ec_user_id=" + AppUtils.urlEncode(this.userId)
                + "&access_token=" + AppUtils.urlEncode(this.accessToken) + "&purchase_status=1";
        PurchaseStatusRequest request = new PurchaseStatusRequest();
        request.reset();
        request.load(this.context, this.fragmentManager, false, param);
        // The result holds one contentsCode per PurchaseItem, in the order of purchaseList.
        return (List) request.purchaseList.stream().map(new NameExtractor(1)).collect(Collectors.toList());
    }
}
