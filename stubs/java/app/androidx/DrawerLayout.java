// Stand-in: androidx DrawerLayout as the copied peek branch of task.TaskRunnable 3 reads it (its drawer lookup, child-cancel flag and peeking flag are not public in the library).
package app.androidx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class DrawerLayout extends FrameLayout {
    public boolean A;

    protected DrawerLayout(Context context) {
        super(context);
    }

    public abstract View d(int gravity);

    public abstract int getDrawerLockMode(View drawer);

    public abstract void closeDrawer(View drawer, boolean animate);

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public boolean c;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
