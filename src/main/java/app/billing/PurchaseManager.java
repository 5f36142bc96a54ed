/*
 * Runs Play Billing queries and builds server verification requests for purchases. The constructor
 * wraps the BillingClient in a ContentsLoader and starts its connection. queryPurchases then runs
 * an asynchronous pipeline that fills a shared PurchaseInfo, maps it with ResultMapper and
 * delivers it to PurchaseResultConsumer on the main thread. busy and ready are plain flags, and
 * PurchaseResultConsumer2 clears busy after showing a result dialog.
 */
package app.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingClient;
import com.google.android.gms.internal.play_billing.u0_2;

import app.account.ContentsLoader;
import app.dialogs.AppUtils;
import app.emoji.DispatchTask;
import app.emoji.RefreshListener;
import app.emoji.ResultMapper;
import app.events.store.ErrorConsumer;
import app.events.store.VerificationTask;
import app.scheduler.Schedulers;

import app.util.PlaybackStatus;

import app.reactive.Flowable;
import app.flowable.MapSource;
import app.flowable.SingleSource;
import app.support.PurchaseCollector;
import app.sources.PurchaseSource;
import app.disposables.TaskState;
import app.mainthread.MainScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class PurchaseManager
{
    public ContentsLoader billingHelper;

    public ExecutorService executor;

    /**
     * Bound to the main looper, so a posted task runs on the UI thread whichever thread posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Collects subscriptions from queryPurchases; once finished it is replaced by a new TaskState,
     * not reused.
     */
    public TaskState disposables = new TaskState(0);

    public boolean busy = false;

    public boolean ready = false;

    public final Context context;

    public PurchaseManager(BillingClient billingClient, Context context, RefreshListener listener)
    {
        this.context = context;

        String string = context.getString(2131755491);
        this.billingHelper = new ContentsLoader(billingClient, string);

        // Connection callbacks go through r_2 with the loader and a RefreshListener tied to this
        // manager and the caller's listener. The connection completes asynchronously, and
        // queryPurchases called while ready is false takes the fallback path.
        billingClient.startConnection(new androidx.recyclerview.widget.r_2(this.billingHelper, 26, new RefreshListener(this, 3, listener)));
    }

    public final void queryPurchases(FragmentManager fragment, ArrayList list, int i, PurchaseListener listener) {
        if(!this.ready || this.billingHelper == null)
        {
            // No query is made here; the listener is reached only through a DispatchTask posted to
            // the main handler.
            this.handler.post(new DispatchTask(3, listener));
        }
        else
        {
            if(this.disposables.finished) {
                this.disposables = new TaskState(0);
            }

            TaskState task = this.disposables;
            ContentsLoader holder = this.billingHelper;
            BillingClient client = (BillingClient) holder.client;

            // These throw on the caller's thread even when ready is true, if the client is missing
            // or client.isReady() is false.
            if(client == null) {
                throw new RuntimeException("Billing Client has not been initialized");
            } else if(!client.isReady()) {
                throw new RuntimeException("Billing Client is not ready");
            } else {
                // Each call gets fresh maps. The same info object is filled by the emitter and
                // PurchaseSource and read by ResultMapper.
                PurchaseInfo info = new PurchaseInfo();
                info.skus = new HashMap();
                info.purchases = new HashMap();

                PurchaseCollector collector = new PurchaseCollector(8);

                RefreshListener emitter = new RefreshListener(holder, collector, info);
                PlaybackStatus.checkNotNull(3, "mode is null");
                Flowable source = new SingleSource(emitter)
                        .flatMap(new PurchaseSource(holder, info, list), Flowable.bufferSize, Flowable.bufferSize);

                ResultMapper mapper = new ResultMapper(16, info);

                // Work runs on Schedulers.defaultScheduler and results are observed on the main
                // thread. The subscription joins the current TaskState, and errors go to
                // ErrorConsumer instead of the result consumer.
                task.add(new MapSource(source, mapper, 0).subscribeOn(Schedulers.defaultScheduler)
                        .observeOn(MainScheduler.mainThread())
                        .subscribe(new PurchaseResultConsumer(this, i, fragment, listener, list), new ErrorConsumer(3)));

            }

        }
    }

    public final SingleSource createVerification(FragmentManager fragment, Purchase purchase) {

        Context context = this.context;
        String userId = u0_2.B(context);
        String accessToken = u0_2.C(context);

        // Only the first product is used, so an empty list throws IndexOutOfBoundsException. The
        // code is the text after the last dot: "pkg.item42" gives "item42", and a name without a
        // dot is used whole.
        String sku = (String) purchase.getProducts().get(0);
        String code = sku.substring(sku.lastIndexOf(".") + 1);

        String purchaseToken = purchase.getPurchaseToken();

        String body = (new StringBuilder()).append("ec_user_id=").append(AppUtils.urlEncode(userId)).append("&").append("access_token").append("=").append(AppUtils.urlEncode(accessToken)).append("&").append("digital_contents_code").append("=").append(AppUtils.urlEncode(code)).append("&").append("purchase_token").append("=").append(AppUtils.urlEncode(purchaseToken)).toString();

        VerificationTask verification = new VerificationTask(this, fragment, body, 3);
        PlaybackStatus.checkNotNull(3, "mode is null");
        return new SingleSource(verification);
    }

}
