package app.anim;

import android.graphics.drawable.Drawable;
import android.util.Property;

import app.indicator.LinearIndeterminateAnimator;

/**
 * Stand-in: material's animation-fraction property of an indicator animator; kind 8 is
 * LinearIndeterminateAnimator's fraction, and setting it redraws the animated drawable.
 */
public final class FractionProperty extends Property<Object, Float> {
    public final int kind;

    public FractionProperty(Class<Float> type, String name, int kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public Float get(Object target) {
        return ((LinearIndeterminateAnimator) target).fraction;
    }

    @Override
    public void set(Object target, Float value) {
        LinearIndeterminateAnimator animator = (LinearIndeterminateAnimator) target;
        animator.fraction = value;
        if (animator.drawable != null) {
            ((Drawable) animator.drawable).invalidateSelf();
        }
    }
}
