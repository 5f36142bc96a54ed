/*
 * Takes the product ids the server already lists and activates the rest of the locally known
 * purchases. Progress goes to 25 on entry. If no ids are left, progress goes to 50 and the next
 * step is posted one second later. Otherwise each leftover id with a matching Purchase becomes a
 * PurchaseRecord. The records are emitted from a ListSource on the default scheduler and observed
 * on a scheduler from SchedulerFactory. Results go to SyncResultConsumer ids 1 and 2, and the
 * observer is kept in the controller's CompositeDisposable.
 */
package app.billing.sync;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.billing.PurchaseInfo;
import app.emoji.DelayedPost;
import app.messaging2.MetadataRepo;
import app.messaging2.PurchaseRecord;
import app.reactive.ConsumerObserver;
import app.rx.Observer;
import app.rx.Scheduler;
import app.rx.android.SchedulerFactory;
import app.rx.disposables.CompositeDisposable;
import app.rx.disposables.Disposable;
import app.rx.disposables.DisposableSlot;
import app.rx.functions.ResultConsumer;
import app.rx.internal.DisposableHelper;
import app.rx.operators.ListSource;
import app.rx.operators.SafeObserver;
import app.rx.operators.SubscribeTask;
import app.rx.sources.ItemWrapper;
import app.scheduler.Schedulers;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class PurchaseSyncConsumer implements ResultConsumer {
    /**
     * Each use reads this repo's controller field and casts it to PurchaseController.
     */
    public final MetadataRepo controller;
    /**
     * The server ids are removed from a copy of this list, so the list itself is not changed.
     */
    public final List productIds;
    public final MainActivity mainActivity;
    public final PurchaseInfo billingHelper;
    public final String userId;
    public final String accessToken;
    public final Context context;
    public final FragmentManager fragmentManager;

    public PurchaseSyncConsumer(MetadataRepo controller, List productIds, MainActivity mainActivity, PurchaseInfo billingHelper, String userId, String accessToken, Context context, FragmentManager fragmentManager) {
        this.controller = controller;
        this.productIds = productIds;
        this.mainActivity = mainActivity;
        this.billingHelper = billingHelper;
        this.userId = userId;
        this.accessToken = accessToken;
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final void accept(Object value) {
        ArrayList wrappers;
        List serverPurchaseIds = (List) value;
        PurchaseController controller = (PurchaseController) this.controller.controller;
        // First step of progress; the empty path below and SyncResultConsumer id 1 later pass 50.
        PurchaseController.updateProgress(controller, controller.progress, 25);
        ArrayList toActivate = new ArrayList(this.productIds);
        // removeAll drops every match: local [a, b, c] minus server [b] leaves [a, c] to activate.
        toActivate.removeAll(serverPurchaseIds);
        if (toActivate.isEmpty()) {
            PurchaseController purchaseController = (PurchaseController) this.controller.controller;
            PurchaseController.updateProgress(purchaseController, purchaseController.progress, 50);
            // The next step runs through the controller's handler after 1000 ms instead of inline.
            purchaseController.handler.postDelayed(new DelayedPost(this.controller, 10, this.mainActivity), 1000L);
            return;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = toActivate.iterator();
        while (true) {
            if (!it.hasNext()) {
                wrappers = arrayList;
                break;
            }
            String productId = (String) it.next();
            PurchaseInfo billingHelper = this.billingHelper;
            // Map keys are the fixed package prefix followed by the product id.
            String purchaseKey = "jp.co.pelrono.gogakuplayer." + productId;
            Purchase purchase = (Purchase) billingHelper.purchases.get(purchaseKey);
            // Ids with no stored Purchase are skipped, so wrappers can end up empty even though
            // toActivate was not; the source is subscribed all the same.
            if (purchase != null) {
                PurchaseRecord record = new PurchaseRecord(purchase, this.userId, this.accessToken, this.context, this.fragmentManager);
                ItemWrapper itemWrapper = new ItemWrapper(1, record);
                arrayList.add(itemWrapper);
            }
        }
        // Read before subscribing, but the observer is added only after scheduling succeeds,
        // because any failure below rethrows before that line.
        CompositeDisposable compositeDisposable = controller.disposables;
        ListSource source = new ListSource(wrappers, new com.google.android.material.internal.h_2(18));
        Scheduler scheduler = Schedulers.defaultScheduler;
        Objects.requireNonNull(scheduler, "scheduler is null");
        Scheduler observeScheduler = SchedulerFactory.create();
        ConsumerObserver consumerObserver = new ConsumerObserver(
                new SyncResultConsumer(this.controller, this.mainActivity, 1),
                new SyncResultConsumer(this.controller, this.mainActivity, 2));
        try {
            Observer observer = new SafeObserver(consumerObserver, observeScheduler);
            try {
                SubscribeTask task = new SubscribeTask(observer, source);
                // The observer receives the task through onSubscribe before any work is scheduled.
                // The Disposable returned by scheduleDirect is then set into the task's slot.
                observer.onSubscribe(task);
                Disposable disposable = scheduler.scheduleDirect(task);
                DisposableSlot slot = task.slot;
                DisposableHelper.set(slot, disposable);
            } catch (NullPointerException e) {
                // A NullPointerException passes through unchanged.
                throw e;
            } catch (Throwable e) {
                // Any other Throwable goes to u0_2.I0 and is rethrown as a NullPointerException,
                // with the original as its cause.
                u0_2.I0(e);
                NullPointerException failure = new NullPointerException("subscribeActual failed");
                failure.initCause(e);
                throw failure;
            }
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable e) {
            u0_2.I0(e);
            NullPointerException failure = new NullPointerException("subscribeActual failed");
            failure.initCause(e);
            throw failure;
        }
        compositeDisposable.add(consumerObserver);
    }
}
