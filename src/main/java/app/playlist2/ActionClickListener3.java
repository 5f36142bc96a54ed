/*
 * Commits any pending music-selection work when an action button is tapped. If
 * MusicSelection.dirty is set, it shows a loading dialog and runs a BackgroundTask on a new
 * single-thread executor. If MusicSelection.syncing is set and the adapter has items, it shows
 * another loading dialog and runs a PlaylistTask that deletes the checked songs and renumbers the
 * rest. Each task receives a StateResetTask for its completion step. Both flags are cleared here
 * right after the tasks are submitted, not when they finish.
 */
package app.playlist2;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.billing.sync.BackgroundTask;
import app.dialogs.MessageDialogFragment;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ActionClickListener3 implements View.OnClickListener {
    public final FragmentManager dialogHost;
    public final MusicListFragment fragment;
    public final MusicTabsFragment controller;
    /**
     * Picks only the StateResetTask modes that are passed on: 0 uses modes 0 and 1, and any other
     * value uses modes 2 and 3.
     */
    public final int kind;

    public ActionClickListener3(MusicListFragment fragment, FragmentManager dialogHost, MusicTabsFragment controller, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.dialogHost = dialogHost;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        Context context;
        StateResetTask task;
        FragmentManager dialogHost = this.dialogHost;
        switch (this.kind) {
            default: {
                if (MusicSelection.dirty) {
                    context = this.fragment.context;
                    task = new StateResetTask(this.fragment, this.controller, 2);
                    MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(null);
                    AppUtils.showDialog(dialogHost, "DIALOG_UTILS_LOADING_TAG", messageDialogFragment);
                    ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
                    saveExecutor.execute(new BackgroundTask(context, dialogHost, messageDialogFragment, task, 3));
                    // Calling shutdown right after execute refuses further work but lets the
                    // submitted save run to the end, so the thread exits when the save finishes.
                    saveExecutor.shutdown();
                }
                if (MusicSelection.syncing && this.fragment.adapter != null && this.fragment.adapter.items != null) {
                    context = this.fragment.context;
                    task = new StateResetTask(this.fragment, this.controller, 3);
                    MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(null);
                    AppUtils.showDialog(dialogHost, "DIALOG_UTILS_LOADING_TAG", messageDialogFragment);
                    // Declared as Executor but created as an ExecutorService. It is handed to the
                    // PlaylistTask, which shuts it down itself at the end of its run.
                    Executor executor = Executors.newSingleThreadExecutor();
                    // Mode 1 reaches PlaylistTask's default branch, the delete-and-renumber path.
                    // The adapter's items list itself is passed and is read on the worker thread.
                    executor.execute(new PlaylistTask(this.fragment.adapter.items, context, dialogHost, messageDialogFragment, task, executor, 1));
                }
                // Both flags are cleared synchronously, so other code sees no pending selection
                // while the tasks are still running. The two checks above must come before this
                // reset.
                MusicSelection.syncing = false;
                MusicSelection.dirty = false;
                return;
            }
            case 0: {
                if (MusicSelection.dirty) {
                    context = this.fragment.context;
                    // Same flow as the default branch; only the StateResetTask mode numbers 0 and
                    // 1 differ.
                    task = new StateResetTask(this.fragment, this.controller, 0);
                    MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(null);
                    AppUtils.showDialog(dialogHost, "DIALOG_UTILS_LOADING_TAG", messageDialogFragment);
                    ExecutorService saveExecutor = Executors.newSingleThreadExecutor();
                    saveExecutor.execute(new BackgroundTask(context, dialogHost, messageDialogFragment, task, 3));
                    saveExecutor.shutdown();
                }
                if (MusicSelection.syncing && this.fragment.adapter != null && this.fragment.adapter.items != null) {
                    context = this.fragment.context;
                    task = new StateResetTask(this.fragment, this.controller, 1);
                    MessageDialogFragment messageDialogFragment = MessageDialogFragment.newInstance(null);
                    AppUtils.showDialog(dialogHost, "DIALOG_UTILS_LOADING_TAG", messageDialogFragment);
                    Executor executor = Executors.newSingleThreadExecutor();
                    executor.execute(new PlaylistTask(this.fragment.adapter.items, context, dialogHost, messageDialogFragment, task, executor, 1));
                }
                MusicSelection.syncing = false;
                MusicSelection.dirty = false;
                return;
            }
        }
    }
}
