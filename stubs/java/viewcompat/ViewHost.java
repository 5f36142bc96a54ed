package viewcompat;

import android.view.ViewGroup;

/**
 * Stand-in: material's extended-FAB size interface, as ContentAdapter implements it.
 * The size a floating action button takes in one of its states.
 */
public interface ViewHost {
    int getWidth();

    int getHeight();

    int getPaddingStart();

    int getPaddingEnd();

    ViewGroup.LayoutParams getLayoutParams();
}
