package drawables;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.WrappedDrawable;

/** Stand-in: androidx's wrapped-drawable implementation, only the cast target of AppUtils.unwrapDrawable. */
public abstract class WrappedDrawableImpl extends Drawable implements WrappedDrawable {
}
