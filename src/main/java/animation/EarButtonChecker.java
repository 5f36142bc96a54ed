package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animation listener, chosen by kind: 5 shows the guide dialog (view, hidden until then) once the
 * guide screen's fade-in has ended.
 */
public final class EarButtonChecker extends AnimatorListenerAdapter {
    public final Object owner;
    public final Object view;
    public final int kind;

    public EarButtonChecker(Object owner, Object view, int kind, boolean unused) {
        this.owner = owner;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (this.kind == 5) {
            ((View) this.view).setVisibility(View.VISIBLE);
        }
    }
}
