/* Stand-in for androidx CoordinatorLayout as the copied, never-constructed hierarchy listener app.layout.CoordinatorHierarchyListener reads it (members private in the library). */
package app.androidx;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class CoordinatorLayout extends FrameLayout {
    public ViewGroup.OnHierarchyChangeListener mOnHierarchyChangeListener;

    protected CoordinatorLayout(Context context) {
        super(context);
    }

    /** Dispatches the dependent views' change of the given type. */
    public abstract void o(int type);
}
