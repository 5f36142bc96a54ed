/*
 * Composes, into the given matrix, the transform that maps a view's local coordinates into the
 * coordinate space of a CoordinatorLayout ancestor. It covers each parent's scroll, position and
 * own transform.
 */
package app.layout;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class CoordinatorMatrixUtils {
    public static final ThreadLocal<Matrix> threadLocalFirst = new ThreadLocal<>();
    public static final ThreadLocal<Matrix> threadLocalSecond = new ThreadLocal<>();

    public static void getDescendantMatrix(final CoordinatorLayout coordinatorLayout, final View view, final Matrix matrix) {
        final ViewParent value = view.getParent();
        if (value instanceof View && value != coordinatorLayout) {
            final View obj = (View)value;
            // Recursing first puts the outermost ancestor's steps leftmost. For example, a view at
            // (10, 20) whose parent sits at (0, 0) scrolled down 5 maps its origin to (10, 15).
            CoordinatorMatrixUtils.getDescendantMatrix(coordinatorLayout, obj, matrix);
            matrix.preTranslate((float)(-obj.getScrollX()), (float)(-obj.getScrollY()));
        }
        // The result is composed onto whatever the matrix already holds, so callers pass an
        // identity matrix to get a pure mapping.
        matrix.preTranslate((float)view.getLeft(), (float)view.getTop());
        if (!view.getMatrix().isIdentity()) {
            matrix.preConcat(view.getMatrix());
        }
    }
}
