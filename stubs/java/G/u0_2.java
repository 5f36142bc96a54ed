package G;

import android.view.View;

/** Stand-in: the window-insets animation helper that tells a view tree an insets animation starts. */
public final class u0_2 {
    public static void h(View view, Object bounds) {
    }
}
