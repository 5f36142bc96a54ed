/* Stand-in: material's back-animation helper base that the copied SlideTransitionHelper extends. */
package app.ui.transition;

import android.animation.TimeInterpolator;
import android.view.View;

import androidx.activity.BackEventCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

public abstract class DialogUtils {

    public final View view;
    public final TimeInterpolator interpolator = PathInterpolatorCompat.create(0.1f, 0.1f, 0f, 1f);
    /**
     * Fixed here; material's helper reads these durations from the theme.
     */
    public final int startDuration = 300;
    public final int endDuration = 150;
    public final int resetDuration = 100;
    public BackEventCompat backEvent;

    public DialogUtils(View view) {
        this.view = view;
    }

    public BackEventCompat currentEvent() {
        return backEvent;
    }
}
