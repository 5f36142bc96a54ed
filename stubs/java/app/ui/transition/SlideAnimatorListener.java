/* Stand-in: material's end listener of the side-sheet slide; puts the view back in place. */
package app.ui.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class SlideAnimatorListener extends AnimatorListenerAdapter {

    public final SlideTransitionHelper helper;
    public final boolean predictiveBack;
    public final int gravity;

    public SlideAnimatorListener(SlideTransitionHelper helper, boolean predictiveBack, int gravity) {
        this.helper = helper;
        this.predictiveBack = predictiveBack;
        this.gravity = gravity;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        helper.view.setTranslationX(0f);
        helper.view.setScaleX(1f);
        helper.view.setScaleY(1f);
    }
}
