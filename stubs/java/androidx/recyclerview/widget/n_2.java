package androidx.recyclerview.widget;

import android.animation.ValueAnimator;

/** Stand-in: the list's fast scroller as its hide step reads it (z the show/hide animator, A the animation state). */
public abstract class n_2 {
    public ValueAnimator z;
    public int A;
}
