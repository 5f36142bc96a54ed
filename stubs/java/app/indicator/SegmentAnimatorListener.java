package app.indicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;

/**
 * Stand-in: material's listeners of the linear indicator's animators. Segment 0 (the looping
 * animator) moves to the next indicator colour on each repeat; segment 1 (the finishing pass)
 * stops the loop and reports the end.
 */
public final class SegmentAnimatorListener extends AnimatorListenerAdapter {
    public final LinearIndeterminateAnimator animator;
    public final int segment;

    public SegmentAnimatorListener(LinearIndeterminateAnimator animator, int segment) {
        this.animator = animator;
        this.segment = segment;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        if (this.segment == 0) {
            this.animator.segmentIndex = (this.animator.segmentIndex + 1) % this.animator.spec.indicatorColors.length;
            this.animator.restartRequested = true;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.segment == 1) {
            this.animator.cancelAnimation();
            if (this.animator.endListener != null) {
                this.animator.endListener.onAnimationEnd((Drawable) this.animator.drawable);
            }
        }
    }
}
