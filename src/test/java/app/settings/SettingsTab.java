package app.settings;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;

import app.billing.sync.RootTabFragment;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

/** The settings tab (tab4) of the main screen, as a person opens it and taps its rows. */
final class SettingsTab {
    private SettingsTab() {
    }

    static AccountMenuFragment open(MainActivity activity) {
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab4");
        shadowOf(Looper.getMainLooper()).idle();
        return (AccountMenuFragment) current(activity);
    }

    static Fragment current(MainActivity activity) {
        return ((RootTabFragment) activity.getSupportFragmentManager().findFragmentByTag("tab4")).getCurrentFragment();
    }

    /** Taps a row of the menu and returns what the tab shows then. */
    static Fragment tap(MainActivity activity, AccountMenuFragment menu, AccountMenuFragment.Action action) {
        return tapRow(activity, list(menu), menu.adapter.actions.indexOf(action));
    }

    static ListView list(Fragment fragment) {
        return find(fragment.getView());
    }

    /** Taps row position of the list and returns what the tab shows then. */
    static Fragment tapRow(MainActivity activity, ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return current(activity);
    }

    private static ListView find(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
