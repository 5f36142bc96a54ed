/*
 * Serves two separate setups. The three-argument constructor fills the untyped fields, and
 * scheduleLoad uses the holder in stateHolder to start a load for each new event id. get() instead
 * casts every field to a Provider and builds a new EmojiCompatImpl from their values on each call.
 * The no-argument constructor leaves all fields null for such Providers to be set.
 */
package app.emoji;

import app.events.store.Dispatcher;
import app.events.store.ThreadScheduler;
import app.messaging2.ListenerHolder;
import app.messaging2.MetadataRepo;

import app.config.ConfigHelper;
import app.config.LoadTask;

import app.queue.TaskQueue;

import app.policy.ResultPolicy;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import app.keys.CallbackWrapper;
import java.util.Set;

import javax.inject.Provider;

import app.callback.Callback;

import app.backend.ResourceLoader;

import app.factory.Supplier;

public final class EmojiConfigFactory  implements Supplier {
    /**
     * Declared as Object because the same fields hold different kinds of values depending on how
     * the instance was filled.
     */
    public Object executorProvider;
    public Object stateHolder;
    public Object billingClientProvider;
    public Object cacheRef;
    public Object configProvider;
    public Object contextProvider;
    public Object fetcherProvider;

    public EmojiConfigFactory(String eventID, Callback items, MetadataRepo loader) {
        this.executorProvider = new ListenerHolder(this, false);
        // Only this holder, built with the true flag, is used by scheduleLoad.
        this.stateHolder = new ListenerHolder(this, true);
        this.billingClientProvider = new com.android.billingclient.api.p_2();
        this.cacheRef = new AtomicMarkableReference<>(null, false);
        this.configProvider = eventID;
        this.contextProvider = new CallbackWrapper(items);
        this.fetcherProvider = loader;
    }

    public EmojiConfigFactory() {
    }

    public void scheduleLoad(String eventID) {
        ListenerHolder loadTaskScheduler = (ListenerHolder) this.stateHolder;
        synchronized (loadTaskScheduler) {
            // Because the add happens under the holder's lock, a repeated eventID returns here, so
            // each id reaches the load step at most once. The mark is then set to true, keeping
            // the same set.
            if (!((Set) ((AtomicMarkableReference) loadTaskScheduler.loadedSet).getReference()).add(eventID)) {
                return;
            }
            AtomicMarkableReference atomicMarkableReference = (AtomicMarkableReference) loadTaskScheduler.loadedSet;
            atomicMarkableReference.set((Set) atomicMarkableReference.getReference(), true);
        }
        LoadTask runnable = new LoadTask(2, loadTaskScheduler);
        AtomicReference atomicReference = (AtomicReference) loadTaskScheduler.slot;
        // The task goes only into an empty slot. If another task already holds it, the loop ends
        // without loading. It retries only if the slot emptied after a failed swap.
        do {
            if (atomicReference.compareAndSet(null, runnable)) {
                ((MetadataRepo) ((EmojiConfigFactory) loadTaskScheduler.owner).fetcherProvider).load(runnable);
                return;
            }
        } while (atomicReference.get() == null);
    }

    @Override // app.supply.Supplier
    public Object get() {
        Context context = (Context) ((Provider) this.contextProvider).get();
        ResourceLoader resourceLoader = (ResourceLoader) ((Provider) this.fetcherProvider).get();
        Dispatcher cacheInvalidator = (Dispatcher) ((Provider) this.configProvider).get();
        BillingResult billingResult = (BillingResult) ((Provider) this.cacheRef).get();
        Executor executor = (Executor) ((Provider) this.executorProvider).get();
        TaskQueue eventStore = (TaskQueue) ((Provider) this.stateHolder).get();
        // A fresh ConfigHelper and ResultPolicy are created on each call.
        return new EmojiCompatImpl(context, resourceLoader, cacheInvalidator, billingResult, executor, eventStore, new ResultPolicy(1), new ConfigHelper(), (ThreadScheduler) ((Provider) this.billingClientProvider).get());
    }
}
