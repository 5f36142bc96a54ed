package viewcompat;

import android.view.View;

/**
 * Soft-keyboard controller of a view below API 30.
 */
public final class HostActivity {
    public final View view;

    public HostActivity(View view) {
        this.view = view;
    }
}
