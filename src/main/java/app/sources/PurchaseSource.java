package app.sources;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.account.ContentsLoader;
import app.billing.PurchaseInfo;
import app.flowable.SingleSource;
import app.functions.ValueMapper;
import app.reactive.Flowable;

/**
 * Second step of a purchase query: after the purchases, asks Play for the product details of the
 * skus and files them into info.skus, then hands on the value of the first step.
 */
public final class PurchaseSource implements ValueMapper
{
    public final ContentsLoader holder;

    public final PurchaseInfo info;

    public final ArrayList skus;

    public PurchaseSource(ContentsLoader holder, PurchaseInfo info, ArrayList skus) {
        this.holder = holder;
        this.info = info;
        this.skus = skus;
    }

    @Override
    public final Object apply(Object value) {
        if (this.skus.isEmpty()) {
            return new SingleSource((Callable) () -> value);
        }
        ArrayList products = new ArrayList();
        for (Object sku : this.skus) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId((String) sku).setProductType("inapp").build());
        }
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder().setProductList(products).build();
        // Products Play does not answer for stay out of info.skus; the purchases found still count.
        return new SingleSource((Flowable.OnSubscribe) emitter ->
                ((BillingClient) this.holder.client).queryProductDetailsAsync(params, (result, details) -> {
                    for (ProductDetails product : details.getProductDetailsList()) {
                        this.info.skus.put(product.getProductId(), product);
                    }
                    emitter.onNext(value);
                }));
    }
}
