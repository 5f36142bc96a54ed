/*
 * Animates a view for a back gesture. applyProgress shrinks or widens the view toward its gravity
 * edge as the gesture moves and rescales children so they keep their proportions. slideIn animates
 * the view off toward that edge, and showEnter animates the scales back to 1. The view,
 * interpolator, current event and durations come from DialogUtils.
 */
package app.ui.transition;

import com.google.android.material.animation.AnimationUtils;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.BackEventCompat;

import java.util.WeakHashMap;

public final class SlideTransitionHelper extends DialogUtils {
    /**
     * The three distances are in pixels; applyProgress divides them by the view's width or height
     * to turn them into scale fractions.
     */
    public final float edgeDistance;
    public final float edgeDistanceShort;
    public final float verticalDistance;

    public SlideTransitionHelper(View root) {
        super(root);
        Resources res = root.getResources();
        this.edgeDistance = res.getDimension(2131099884);
        this.edgeDistanceShort = res.getDimension(2131099883);
        this.verticalDistance = res.getDimension(2131099885);
    }

    public final void showEnter() {
        if (currentEvent() == null) return;

        AnimatorSet animatorSet = new AnimatorSet();
        View view = this.view;
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1.0f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.0f));

        // Children get only their vertical scale animated back to 1, over the same resetDuration
        // as the view.
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View child = viewGroup.getChildAt(i);
                animatorSet.playTogether(ObjectAnimator.ofFloat(child, View.SCALE_Y, 1.0f));
            }
        }
        animatorSet.setDuration(resetDuration);
        animatorSet.start();
    }

    public final void slideIn(BackEventCompat backEvent, int gravity, AnimatorListenerAdapter onStartEnd, ValueAnimator.AnimatorUpdateListener onUpdate) {

        // True when the swipe edge is BackEventCompat.EDGE_LEFT, which is 0; the value is passed
        // on to SlideAnimatorListener.
        boolean isPredictiveBack = backEvent.getSwipeEdge() == 0;
        View view = this.view;

        int newGravity = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection());
        boolean isToLeft = (newGravity & Gravity.LEFT) == Gravity.LEFT;

        float viewWidth = (float) view.getWidth();
        // The distance covers the scaled width plus the margin on the exit side. For width 300,
        // scaleX 0.9 and a left margin of 16 with left gravity, translationX is -286.
        float translationX = viewWidth * view.getScaleX();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int margin = 0;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            margin = isToLeft ? marginParams.leftMargin : marginParams.rightMargin;
        }
        translationX += (float) margin;
        if (isToLeft) {
            translationX = -translationX;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_X,
                translationX
        );

        if (onUpdate != null) {
            animator.addUpdateListener(onUpdate);
        }
        animator.setInterpolator(new FastOutSlowInInterpolator());
        // The duration follows how far the gesture got: progress 0.5 gives the midpoint of
        // startDuration and endDuration.
        animator.setDuration(AnimationUtils.lerp(this.startDuration, this.endDuration, backEvent.getProgress()));
        // SlideAnimatorListener is added before the caller's listener, so it is registered first.
        animator.addListener(new SlideAnimatorListener(this, isPredictiveBack, gravity));
        animator.addListener(onStartEnd);
        animator.start();
    }

    public final void applyProgress(float progress, int gravity, boolean isPredictiveBack) {
        progress = this.interpolator.getInterpolation(progress);
        View view = this.view;
        int adjustedGravity = Gravity.getAbsoluteGravity(gravity, view.getLayoutDirection());
        boolean isToLeft = (adjustedGravity & 3) == 3;
        // isToRight is true exactly when isPredictiveBack equals isToLeft; in that case the view
        // widens by edgeDistanceShort instead of narrowing by edgeDistance.
        boolean isToRight = !isPredictiveBack != isToLeft;

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        // Zero-sized views are skipped, which also keeps the divisions below from dividing by
        // zero.
        if (!(((float) viewWidth) <= 0.0f || ((float) viewHeight) <= 0.0f)) {
            // For example, 24 px over a 480 px width is 0.05, so at full progress on the narrowing
            // side scaleX reaches 0.95.
            float edgeDistance = this.edgeDistance / ((float) viewWidth);
            float edgeDistanceShort = this.edgeDistanceShort / ((float) viewWidth);
            float verticalDistance = this.verticalDistance / ((float) viewHeight);

            // The pivot sits on the gravity edge, so that edge stays in place while the view
            // scales.
            view.setPivotX(isToLeft ? 0.0f : (float) viewWidth);

            float progressX = AnimationUtils.lerp(0.0f, isToRight ? edgeDistanceShort : -edgeDistance, progress);
            float scaleX = 1.0f + progressX;
            view.setScaleX(scaleX);

            float progressY = AnimationUtils.lerp(0.0f, verticalDistance, progress);
            float scaleY = 1.0f - progressY;
            view.setScaleY(scaleY);

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    if (isToLeft) {
                        // Child pivots go to the parent's edge opposite the parent's pivot
                        // (viewWidth minus left for left gravity, minus left otherwise) and to the
                        // parent's top, all in child coordinates.
                        child.setPivotX((float) (child.getWidth() + (viewWidth - child.getRight())));
                    } else {
                        child.setPivotX((float) (-child.getLeft()));
                    }
                    child.setPivotY((float) (-child.getTop()));

                    float childScaleX = isToRight ? 1.0f - progressX : 1.0f;
                    // Multiplied by the parent's scaleY, this makes each child's height change by
                    // the same factor as its width, scaleX times childScaleX. For example, scaleX
                    // 0.95 and scaleY 0.98 give about 0.969; a scaleY of 0 falls back to 1.
                    float childScaleY = scaleY == 0.0f ? 1.0f : scaleX / scaleY * childScaleX;
                    child.setScaleX(childScaleX);
                    child.setScaleY(childScaleY);
                }
            }
        }

    }
}
