package com.google.android.material.internal;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.bookmarks.ClickDispatcher;
import app.bookmarks.TaskRunnable3;
import app.lesson.CategoryFragment;
import app.lesson.LibraryFragment;
import app.lesson.ToggleClickListener;
import app.lesson.TrackListFragment;
import app.playlist.PlaylistFragment;
import app.sales.Callback;

/**
 * One class for several small callbacks of the list screens; kind says which one and k holds what
 * it works on. Kind 20 only holds a header layout.
 */
public final class G_2 implements Runnable, Callback {
    public final int kind;
    public final Object k;

    public G_2(int kind, Object k) {
        this.kind = kind;
        this.k = k;
    }

    /**
     * Kind 13: the checked bookmarks are deleted, so the loading dialog goes and the list is
     * loaded again.
     */
    @Override
    public final void run() {
        if (kind == 13) {
            TaskRunnable3 task = (TaskRunnable3) k;
            AppUtils.removeFragment((FragmentManager) task.target, (Fragment) task.source);
            ((PlaylistFragment) task.holder).refresh();
        }
    }

    @Override
    public final void onResult(boolean result) {
        switch (kind) {
            case 17: {
                LibraryFragment fragment = ((ToggleClickListener) k).owner;
                fragment.resetScroll(fragment.getView(), false);
                return;
            }
            case 18: {
                CategoryFragment fragment = (CategoryFragment) ((ClickDispatcher) k).target;
                fragment.updateListView(fragment.getView());
                return;
            }
            case 19: {
                TrackListFragment fragment = (TrackListFragment) k;
                fragment.setupListView(fragment.getView());
                return;
            }
            default:
                return;
        }
    }
}
