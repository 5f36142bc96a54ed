/*
 * Drives a two-segment indeterminate linear progress animation by animating a single fraction on
 * this object through animationFractionProperty. A looping primary animator sweeps 0 to 1 every
 * 1800 ms. A one-shot secondary animator plays out the rest of the current cycle when a stop is
 * requested. Both animators are created on first start and reused. Each gets a
 * SegmentAnimatorListener with its own index, 0 or 1. Segment colors and the segment index are
 * reset each time the animation starts.
 */
package app.indicator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import com.google.android.material.progressindicator.LinearProgressIndicatorSpec;

import app.anim.FractionProperty;
import com.google.android.material.color.MaterialColors;
import jp.co.pelrono.gogakuplayer.R;

public final class LinearIndeterminateAnimator extends IndeterminateAnimatorDelegate {
    public static final FractionProperty animationFractionProperty = new FractionProperty(Float.class, "animationFraction", 8);
    public static final int[] primaryDelays = {533, 567, 850, 750};
    public static final int[] secondaryDelays = {1267, 1000, 333, 0};
    public final Interpolator[] interpolators;
    public final LinearProgressIndicatorSpec spec;
    public ObjectAnimator primaryAnimator;
    public ObjectAnimator secondaryAnimator;
    public int segmentIndex = 0;
    /**
     * Current position in the cycle; requestStop resumes the finishing pass from this value.
     */
    public float fraction;
    public boolean restartRequested;
    public AnimationListener endListener = null;

    public LinearIndeterminateAnimator(Context context, LinearProgressIndicatorSpec linearProgressIndicatorSpec) {
        super(2);
        this.spec = linearProgressIndicatorSpec;
        this.interpolators = new Interpolator[]{AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line1_head_interpolator), AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line1_tail_interpolator), AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line2_head_interpolator), AnimationUtils.loadInterpolator(context, R.anim.linear_indeterminate_line2_tail_interpolator)};
    }

    @Override
    public final void cancelAnimation() {
        // Only the looping animator is cancelled here; a finishing pass already under way keeps
        // running.
        Animator animator = this.primaryAnimator;
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public final void resetSegments() {
        this.segmentIndex = 0;
        // Both segment colors start as the first indicator color with the drawable's alpha applied,
        // so segmentColors needs at least two entries.
        int[] iArr = (int[]) this.segmentColors;
        int blend = MaterialColors.compositeARGBWithAlpha(this.spec.indicatorColors[0], ((IndicatorDrawable) this.drawable).getAlpha());
        iArr[1] = blend;
        iArr[0] = blend;
    }

    @Override
    public final void setEndListener(AnimationListener animationListener) {
        this.endListener = animationListener;
    }

    // Stops the looping animation and lets the remaining part of the cycle play out once.
    @Override
    public final void requestStop() {
        Animator animator = this.secondaryAnimator;
        // Does nothing before startAnimation has created the animators, or while a finishing pass
        // is already running, so repeated stop requests don't restart it.
        if (animator != null && !animator.isRunning()) {
            cancelAnimation();
            // When the drawable is hidden, the loop is cancelled but no finishing pass is played.
            if (((IndicatorDrawable) this.drawable).isVisible()) {
                this.secondaryAnimator.setFloatValues(this.fraction, 1.0f);
                // Keeps the speed of a full cycle: at fraction 0.25 the pass runs 0.25 to 1 over
                // 0.75 * 1800 = 1350 ms.
                this.secondaryAnimator.setDuration((long) ((1.0f - this.fraction) * 1800.0f));
                this.secondaryAnimator.start();
            }
        }
    }

    @Override
    public final void startAnimation() {
        if (this.primaryAnimator == null) {
            this.primaryAnimator = ObjectAnimator.ofFloat(this, animationFractionProperty, 0.0f, 1.0f);
            this.primaryAnimator.setDuration(1800);
            // A null interpolator makes ValueAnimator fall back to linear timing, so the fraction
            // advances evenly.
            this.primaryAnimator.setInterpolator(null);
            // -1 is ValueAnimator.INFINITE, so this animator loops until cancelled.
            this.primaryAnimator.setRepeatCount(-1);
            this.primaryAnimator.addListener(new SegmentAnimatorListener(this, 0));
        }
        if (this.secondaryAnimator == null) {
            // With a single value the animator starts from the property's current value;
            // requestStop replaces the values before each use anyway.
            this.secondaryAnimator = ObjectAnimator.ofFloat(this, animationFractionProperty, 1.0f);
            this.secondaryAnimator.setDuration(1800);
            this.secondaryAnimator.setInterpolator(null);
            this.secondaryAnimator.addListener(new SegmentAnimatorListener(this, 1));
        }
        // Colors are reset before starting so every run begins at segment 0 with the current
        // alpha.
        resetSegments();
        this.primaryAnimator.start();
    }

    @Override
    public final void clearEndListener() {
        this.endListener = null;
    }
}
