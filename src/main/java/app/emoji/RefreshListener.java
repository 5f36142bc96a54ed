package app.emoji;

import app.account.ContentsLoader;
import app.base.AppUtils;
import app.billing.PurchaseInfo;
import app.billing.PurchaseManager;
import app.lesson.CategoryFragment;
import app.playlist2.PlaylistFragment;
import app.reactive.Flowable;
import app.rx.Observer;
import app.sales.Callback;
import app.support.PurchaseCollector;

import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import app.billing.PurchaseVerifier;

/**
 * One listener for several roles, chosen by kind; owner and arg are cast by kind:
 * 3 is PurchaseManager's (owner) billing connection listener: a connection that is set up makes
 * the manager ready, and every outcome goes on to the listener in arg;
 * 9 is the product-details answer for the sku in owner: the matching product, or null, goes to
 * the PurchaseVerifier in arg, which starts the purchase or reports the failure;
 * 13 reloads a CategoryFragment (owner) when its list (arg, a SwipeRefreshLayout) is pulled down;
 * 15 ends the deletion on a playlist screen (owner): its loading dialog leaves the FragmentManager
 * in arg and the list is refreshed.
 * The (holder, collector, info) form is the first step of PurchaseManager's purchase query: it
 * reads the purchases of the billing client in holder into info and emits info.
 */
public final class RefreshListener implements BillingClientStateListener, ProductDetailsResponseListener,
        SwipeRefreshLayout.OnRefreshListener, Callback, Flowable.OnSubscribe {
    public final Object owner;
    public final int kind;
    public final Object arg;
    public Object collector;

    public RefreshListener(Object owner, int kind, Object arg) {
        this.owner = owner;
        this.kind = kind;
        this.arg = arg;
    }

    public RefreshListener(Object holder, Object collector, Object info) {
        this.owner = holder;
        this.kind = -1;
        this.collector = collector;
        this.arg = info;
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (this.kind == 3) {
            ((PurchaseManager) this.owner).ready = result.getResponseCode() == BillingClient.BillingResponseCode.OK;
            if (this.arg instanceof BillingClientStateListener) {
                ((BillingClientStateListener) this.arg).onBillingSetupFinished(result);
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        if (this.kind == 3) {
            ((PurchaseManager) this.owner).ready = false;
            if (this.arg instanceof BillingClientStateListener) {
                ((BillingClientStateListener) this.arg).onBillingServiceDisconnected();
            }
        }
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, QueryProductDetailsResult details) {
        onRefresh(result, details);
    }

    /** The product-details answer: details is the query's result. */
    public void onRefresh(BillingResult result, Object details) {
        if (this.kind != 9) {
            return;
        }
        ProductDetails found = null;
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && details instanceof QueryProductDetailsResult) {
            for (ProductDetails productDetails : ((QueryProductDetailsResult) details).getProductDetailsList()) {
                if (productDetails.getProductId().equals(this.owner)) {
                    found = productDetails;
                }
            }
        }
        ((PurchaseVerifier) this.arg).verify(found);
    }

    @Override
    public void onRefresh() {
        if (this.kind == 13) {
            ((SwipeRefreshLayout) this.arg).setRefreshing(false);
            ((CategoryFragment) this.owner).startLoading(true);
        }
    }

    @Override
    public void onResult(boolean result) {
        if (this.kind == 15) {
            PlaylistFragment fragment = (PlaylistFragment) this.owner;
            if (fragment.listener != null) {
                AppUtils.removeFragment((FragmentManager) this.arg, fragment.listener);
            }
            fragment.refresh();
        }
    }

    @Override
    public void subscribe(Observer emitter) {
        PurchaseInfo info = (PurchaseInfo) this.arg;
        BillingClient client = (BillingClient) ((ContentsLoader) this.owner).client;
        QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        client.queryPurchasesAsync(params, (result, purchases) -> {
            if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                emitter.onError(new RuntimeException("Purchase query failed (" + result.getResponseCode() + ")"));
                return;
            }
            ((PurchaseCollector) this.collector).collect(info, purchases);
            emitter.onNext(info);
        });
    }
}
