/*
 * Acts only when an animation ends, using the BackgroundTask it was given. It hides the
 * RelativeLayout in the task's payload and stops the executor of the RestoreEcAction held as its
 * target. The cancel, repeat and start callbacks do nothing.
 */
package app.billing.sync;

import android.view.View;
import android.animation.Animator;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;

import app.report.BackgroundTask;

public final class AnimationEndListener implements Animator.AnimatorListener {
    public final BackgroundTask host;

    public AnimationEndListener(BackgroundTask host) {
        this.host = host;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        ExecutorService executor;
        RelativeLayout relativeLayout = (RelativeLayout) this.host.payload;
        // A missing payload is allowed; only the executor cleanup then runs.
        if (relativeLayout != null) {
            relativeLayout.setVisibility(View.GONE);
        }
        RestoreEcAction controller = (RestoreEcAction) this.host.target;
        executor = controller.executor;
        // The field is set to null after shutdown, so a later end callback finds null and does
        // nothing. An executor that is already shut down is left in the field.
        if (executor != null) {
            if (!executor.isShutdown()) {
                RestoreEcAction controller3 = (RestoreEcAction) this.host.target;
                controller3.executor.shutdown();
                RestoreEcAction controller4 = (RestoreEcAction) this.host.target;
                controller4.executor = null;
            }
        }
    }
}
