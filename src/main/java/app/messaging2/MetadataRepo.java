package app.messaging2;

import android.graphics.Typeface;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One name for several small holders. The app's own role is the version information that
 * ReceiptRequestHandler mode 2 reads (forced, recommended and current version, store URL), which
 * BackgroundTask mode 1 and MessagingTask kind 5 hand to the version check; PurchaseSyncConsumer
 * keeps its PurchaseController in controller. The other members are the slots that the library
 * copies under this name use (emoji metadata, view pager action, session client, thread flag,
 * background worker).
 */
public final class MetadataRepo {
    public Object forcedVersion;
    public Object recommendedVersion;
    public Object version;
    public Object storeUrl;
    public Object controller;
    public Object viewPager;
    public Object queue;
    public Object messenger;
    public Object service;
    public Object threadFlag;
    public Typeface typeface;
    public Object metadata;
    private ExecutorService worker;

    public MetadataRepo() {
    }

    public MetadataRepo(Typeface typeface, Object metadata) {
        this.typeface = typeface;
        this.metadata = metadata;
    }

    /** Runs the task on this holder's single background thread. */
    public final synchronized void load(Runnable runnable) {
        if (this.worker == null) {
            this.worker = Executors.newSingleThreadExecutor();
        }
        this.worker.execute(runnable);
    }
}
