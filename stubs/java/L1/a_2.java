package L1;

import android.view.ViewGroup;

/** Stand-in: the extended floating action button's size interface (h = padding end, j = padding start, m = width, n = layout params). */
public interface a_2 {
    int getHeight();

    int h();

    int j();

    int m();

    ViewGroup.LayoutParams n();
}
