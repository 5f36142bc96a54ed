// Stand-in for a Firebase Analytics (measurement) internal: its screen tracker.
package app.measure;

import android.os.Bundle;

public class ScreenTracker extends Component {
    public ScreenInfo current;

    public void onScreenChange(ScreenInfo screen, ScreenInfo previous, long time, boolean log, Bundle params) {
        current = screen;
    }
}
