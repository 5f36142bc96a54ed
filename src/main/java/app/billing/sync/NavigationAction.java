/*
 * Selects a tab on the main screen: execute finds the FragmentTabHost in the activity's layout and
 * switches it to the tab whose tag is tab.tag.
 */
package app.billing.sync;

import androidx.fragment.app.FragmentTabHost;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * MOVE_TAB: switches the main tab host to tab.
 */
public final class NavigationAction {
    public TabType tab;

    public final void execute(MainActivity activity) {
        FragmentTabHost tabHost = (FragmentTabHost) activity.findViewById(R.id.tabHost);
        // Nothing happens when the layout has no tab host or no tab was set.
        if (tabHost != null && this.tab != null) {
            tabHost.setCurrentTabByTag(this.tab.tag);
        }
    }
}
