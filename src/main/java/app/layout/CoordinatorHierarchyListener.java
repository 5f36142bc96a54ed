/*
 * Relays child-added and child-removed events of the wrapped CoordinatorLayout to the listener
 * held in its mOnHierarchyChangeListener field, when one is set. A removal first calls o(2) on the
 * layout.
 */
package app.layout;

import android.view.View;
import android.view.ViewGroup;

import app.androidx.CoordinatorLayout;

public final class CoordinatorHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
    public final CoordinatorLayout layout;
    public CoordinatorHierarchyListener(CoordinatorLayout layer) {
        this.layout = layer;
    }

    @Override
    public final void onChildViewAdded(final View view, final View view2) {
        final ViewGroup.OnHierarchyChangeListener listener = this.layout.mOnHierarchyChangeListener;
        if (listener != null) {
            listener.onChildViewAdded(view, view2);
        }
    }

    @Override
    public final void onChildViewRemoved(final View view, final View view2) {
        // This call comes before forwarding, so the layout handles the removal before the outer
        // listener hears of it.
        this.layout.o(2);
        final ViewGroup.OnHierarchyChangeListener listener = this.layout.mOnHierarchyChangeListener;
        if (listener != null) {
            listener.onChildViewRemoved(view, view2);
        }
    }
}
