/* Stand-in: the transition that the copied DispatchTask branch starts between two frames. */
package app.ui.transition;

import android.widget.FrameLayout;

public interface TransitionRunner {

    void start(TransitionTarget from, FrameLayout to, boolean animate);
}
