package app.account;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.AppUtils;
import app.billing.BillingResult;
import app.billing.PurchaseInfo;
import app.billing.PurchaseListener;
import app.bookmarks.BackgroundTask;
import app.contentdetail.ContentDetailFragment;
import app.dialogs.MessageDialogFragment;
import app.lesson.CategoryFragment;
import app.lesson.ContentListAdapter;
import app.lesson.ContentState;
import app.link.DeepLinkParser;
import app.menu.TaskRunnable;
import app.model.ContentItem;
import app.sales.Callback;

/**
 * One helper class with several uses, told apart by the constructor:
 * (billing client, key) holds the Play billing client, its public key and the purchase receiver;
 * getInstance(Context) resets the account (load); (Context) loads thumbnails in the background;
 * (fragment, adapter, manager, kind) keeps a screen's parts, and with kind 3 ends the purchase
 * query of ContentDetailFragment; (fragment, list, content id) opens a content of a category once
 * its list has loaded; (name, kind) builds a "Name{a, b}" description.
 */
public final class ContentsLoader implements Callback, PurchaseListener {
    private static ContentsLoader instance;

    public Object client;
    public String key;
    public Object receiver;
    public Context context;
    public Object executor;
    public LinkedList queue;
    public Object fragment;
    public Object adapter;
    public Object manager;
    public int kind;
    public String id;
    public Object current;
    public Object head;
    public String name;
    public Object transition;
    public Object fromView;
    public Object toView;

    public ContentsLoader(Object client, String key) {
        this.client = client;
        this.key = key;
    }

    public ContentsLoader(Context context) {
        this.context = context;
        this.queue = new LinkedList();
        this.executor = Executors.newSingleThreadExecutor();
    }

    public ContentsLoader(Object fragment, Object adapter, Object manager, int kind) {
        this.fragment = fragment;
        this.adapter = adapter;
        this.manager = manager;
        this.kind = kind;
    }

    public ContentsLoader(Object fragment, Object listView, String id) {
        this.fragment = fragment;
        this.adapter = listView;
        this.id = id;
    }

    public ContentsLoader(String name, int kind) {
        this.name = name;
        this.kind = kind;
        this.head = new F1_2(kind, false);
        this.current = this.head;
    }

    public static synchronized ContentsLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ContentsLoader(null, null);
            instance.context = context.getApplicationContext();
            instance.receiver = new Handler(Looper.getMainLooper());
        }
        return instance;
    }

    /**
     * Logs the account out and removes its local data on a new thread behind the loading dialog;
     * the callback hears of it on the UI thread.
     */
    public final void load(Activity activity, Object callback) {
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        MessageDialogFragment dialog = MessageDialogFragment.newInstance(null);
        AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_LOADING_TAG", dialog);
        ExecutorService executor = Executors.newSingleThreadExecutor();
        this.executor = executor;
        executor.submit(new BackgroundTask(this, activity, fragmentManager, dialog, callback, 5));
    }

    /**
     * Shows a thumbnail job (k the ImageView, l the image key): from the cache at once, otherwise
     * after a background read.
     */
    public final void load(Object job) {
        TaskRunnable task = new TaskRunnable(this.context, job, job, this, 5);
        if (task.applyCachedBitmap()) {
            return;
        }
        this.queue.add(job);
        ((ExecutorService) this.executor).execute(task);
    }

    /**
     * The category list has loaded: open the content the deep link names.
     */
    @Override
    public final void onResult(boolean loaded) {
        CategoryFragment fragment = (CategoryFragment) this.fragment;
        ContentListAdapter adapter = fragment.adapter;
        if (loaded && adapter != null) {
            for (int i = 0; i < adapter.getCount(); i++) {
                ContentState state = adapter.getEntry(i);
                if (state != null && state.content != null && TextUtils.equals(this.id, state.content.contentsId)) {
                    ((ListView) this.adapter).setSelection(i);
                    CategoryFragment.onItemClicked(fragment, i);
                    return;
                }
            }
        }
        DeepLinkParser.DEFAULT.reset();
    }

    /**
     * Kind 3: the product query of ContentDetailFragment's retry button has ended.
     */
    @Override
    public final void onPurchaseCompleted(BillingResult result, PurchaseInfo info) {
        AppUtils.removeFragment((FragmentManager) this.adapter, (MessageDialogFragment) this.manager);
        ((ContentDetailFragment) this.fragment).onPurchaseCompleted(result, info);
    }

    @Override
    public final void onSkuChanged(ContentItem item, boolean changed) {
    }

    @Override
    public final String toString() {
        if (this.name == null) {
            return super.toString();
        }
        StringBuilder builder = new StringBuilder(32).append(this.name).append('{');
        String separator = "";
        for (F1_2 node = (F1_2) ((F1_2) this.head).l; node != null; node = (F1_2) node.l) {
            builder.append(separator).append(node.k);
            separator = ", ";
        }
        return builder.append('}').toString();
    }
}
