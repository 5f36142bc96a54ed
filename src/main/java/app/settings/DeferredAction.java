/*
 * Runs one of several deferred actions chosen by kind, with target, payload and code meaning
 * something different in each branch. Kinds 0 and 1 apply a loaded option list and selected id to
 * AboutFragment's adapter, refresh it, and remove the fragment's dialog. Kind 2 reports success or
 * failure to a copied list of InitListener callbacks. Kinds 3 and 4 deliver results through an
 * androidx.activity.g registry. Any other kind sets a BottomSheetBehavior state to code.
 */
package app.settings;

import android.content.Intent;
import android.content.IntentSender;
import android.view.View;
import android.widget.ListView;

import app.bookmarks.DeferredTask;
import app.bookmarks.TaskRunnable2;
import kotlin.jvm.internal.Intrinsics;
import app.contract.ImmediateResult;
import app.init.InitListener;
import app.result.CallbackEntry;
import app.result.ResultCallback;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

public final class DeferredAction implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final int code;

    /**
     * Unlike the next constructor, code comes first here; swapping arguments silently changes
     * which branch runs.
     */
    public DeferredAction(int code, int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.code = code;
    }

    public DeferredAction(androidx.activity.g target, int code, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.code = code;
        this.payload = payload;
    }

    /**
     * Rejects a null list, then copies it so later changes to the caller's list do not affect
     * which listeners are notified. The kind is fixed to 2 and the Throwable is kept as the target
     * for failure reports.
     */
    public DeferredAction(List list, int code, Throwable t) {
        this.kind = 2;
        Intrinsics.checkNotNull(list, "initCallbacks cannot be null");
        this.payload = new ArrayList(list);
        this.code = code;
        this.target = t;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Expects a TaskRunnable2 whose payload is the AboutFragment; payload must be an
                // ArrayList of StageLabel and code the selected stage.
                AboutFragment fragment2 = (AboutFragment)((TaskRunnable2)this.target).payload;
                ChoiceAdapter adapter = fragment2.adapter;
                adapter.options = (ArrayList)this.payload;
                adapter.selectedId = this.code;
                adapter.notifyDataSetChanged();
                AboutFragment.updateDialog(fragment2);
                return;
            }
            case 1: {
                SettingsClickListener listener = (SettingsClickListener)((DeferredTask)this.target).payload;
                ((ListView)listener.host).invalidateViews();
                ChoiceAdapter adapter = ((AboutFragment)listener.owner).adapter;
                adapter.options = (ArrayList)this.payload;
                adapter.selectedId = this.code;
                adapter.notifyDataSetChanged();
                AboutFragment.updateDialog((AboutFragment)listener.owner);
                return;
            }
            case 2: {
                ArrayList callbacks = (ArrayList)this.payload;
                int n = callbacks.size();
                int n2 = 0;
                // Code 1 means success and calls onInitialized on each listener; any other code
                // passes the stored Throwable to onFailed on each one.
                if (this.code != 1) {
                    for (; n2 < n; ++n2) {
                        ((InitListener)callbacks.get(n2)).onFailed((Throwable)this.target);
                    }
                } else {
                    for (; n2 < n; ++n2) {
                        ((InitListener)callbacks.get(n2)).onInitialized();
                    }
                }
                return;
            }
            case 3: {
                androidx.activity.g registry = (androidx.activity.g)this.target;
                Object result = ((ImmediateResult)this.payload).value;
                // The request code maps to a key; an unknown code drops the result.
                String key = (String)registry.a.get(this.code);
                if (key != null) {
                    CallbackEntry entry = (CallbackEntry)registry.e.get(key);
                    if (entry != null) {
                        ResultCallback callback = entry.callback;
                        if (callback != null) {
                            // With a callback present, the result is delivered only if the key was
                            // still in d, and is otherwise dropped without being stored.
                            if (registry.d.remove(key)) {
                                callback.onResult(result);
                            }
                            return;
                        }
                    }
                    // No registered callback: keep the result until one is registered
                    registry.g.remove(key);
                    registry.f.put(key, result);
                }
                return;
            }
            case 4: {
                androidx.activity.g registry = (androidx.activity.g)this.target;
                // Wraps the send failure in an intent and reports it for the request code with
                // result code 0, Activity.RESULT_CANCELED.
                Intent intent = new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException)this.payload);
                registry.a(this.code, 0, intent);
                return;
            }
            default:
                ((BottomSheetBehavior)this.target).setState(this.code);
                return;
        }
    }
}
