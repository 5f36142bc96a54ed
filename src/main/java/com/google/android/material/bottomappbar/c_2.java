package com.google.android.material.bottomappbar;

import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.lesson.ContentDeleteTask;
import app.lesson.LibraryFragment;
import app.lesson.TabToggleClickListener;
import app.lesson.TrackListFragment;
import app.messaging.TaskRunnable;
import app.sales.Callback;
import app.widget.ContentListView;

/**
 * One class for several small callbacks of the library screens; kind says which one and k holds
 * what it works on. Kind 12 is MainActivity's fragment lifecycle callback, kind 20 and 24 are the
 * drag handle and header helpers of the list adapters, the others report the end of a load.
 */
public final class c_2 extends FragmentManager.FragmentLifecycleCallbacks implements Callback {
    public final int kind;
    public final Object k;

    public c_2(int kind, Object k) {
        this.kind = kind;
        this.k = k;
    }

    /**
     * Touch-down on a row's drag handle: kind 20 lets its list start a drag.
     */
    public final void b() {
        if (kind == 20) {
            ((ContentListView) k).setDragable(true);
        }
    }

    @Override
    public final void onResult(boolean result) {
        switch (kind) {
            case 18: {
                // The library was saved and reloaded: the loading dialog goes.
                TaskRunnable task = (TaskRunnable) k;
                AppUtils.removeFragment((FragmentManager) task.third, ((LibraryFragment) task.fourth).loadingDialog);
                return;
            }
            case 21: {
                // The category was saved and reloaded: the loading dialog goes and the filter
                // buttons show the stored filter again.
                ContentDeleteTask task = (ContentDeleteTask) k;
                AppUtils.removeFragment(task.fragmentManager, task.owner.loadingDialog);
                task.leftButton.setSelected(task.count == 0);
                task.rightButton.setSelected(task.count == 1);
                task.rightButton.setEnabled(true);
                return;
            }
            case 22:
            case 23: {
                app.lesson.CategoryFragment owner = ((TabToggleClickListener) k).owner;
                owner.updateListView(owner.getView());
                return;
            }
            case 25: {
                TrackListFragment fragment = (TrackListFragment) k;
                fragment.setupListView(fragment.getView());
                return;
            }
            default:
                return;
        }
    }
}
