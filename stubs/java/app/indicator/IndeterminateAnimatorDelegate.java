package app.indicator;

/**
 * Stand-in: material's indeterminate-indicator animator base, as the copy in
 * LinearIndeterminateAnimator extends it: the drawable it animates and one colour per segment.
 */
public abstract class IndeterminateAnimatorDelegate {
    public Object drawable;
    public Object segmentColors;

    public IndeterminateAnimatorDelegate(int indicatorCount) {
        this.segmentColors = new int[indicatorCount];
    }

    public abstract void cancelAnimation();

    public abstract void resetSegments();

    public abstract void setEndListener(AnimationListener listener);

    public abstract void requestStop();

    public abstract void startAnimation();

    public abstract void clearEndListener();
}
