package app.indicator;

import android.graphics.drawable.Drawable;

/** Stand-in: material's callback for the end of an indicator animation. */
public interface AnimationListener {
    void onAnimationEnd(Drawable drawable);
}
