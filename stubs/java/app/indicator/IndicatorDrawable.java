package app.indicator;

import android.graphics.drawable.Drawable;

/** Stand-in: material's indeterminate indicator drawable, as LinearIndeterminateAnimator reads it. */
public abstract class IndicatorDrawable extends Drawable {
    public int trackColor;
}
