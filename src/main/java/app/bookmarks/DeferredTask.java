/*
 * Runs one of several deferred UI or player actions, chosen by the integer kind given at
 * construction, each using the stored payload and an integer argument. A caller builds the task
 * and posts it, and run() casts the payload to the type that kind expects, so a mismatched payload
 * fails with ClassCastException. Kinds 0 to 5 have fixed meanings, and any other value treats the
 * payload as a music tabs fragment and selects tab number argument.
 */
package app.bookmarks;

import app.dialogs.StageLabel;
import app.playlist2.MusicTabsFragment;
import app.settings.AboutFragment;
import app.settings.DeferredAction;
import app.settings.SettingsClickListener;
import app.task.TaskHandler;

import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.material.bottomappbar.c_2;
import com.google.android.material.navigation.e_2;

import java.util.ArrayList;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

import app.dialogs.AppUtils;

import androidx.core.content.res.ResourcesCompat.FontCallback;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final int argument;

    public DeferredTask(final Object payload, final int argument, final int kind) {
        this.kind = kind;
        this.payload = payload;
        this.argument = argument;
    }

    /**
     * Shortcut for kind 4: the task later smooth-scrolls this RecyclerView to adapter position
     * argument.
     */
    public DeferredTask(final int argument, final RecyclerView payload) {
        this.kind = 4;
        this.argument = argument;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 5: {
                ((e_2)payload).h(argument);
                return;
            }
            case 4: {
                ((RecyclerView)payload).smoothScrollToPosition(argument);
                return;
            }
            case 3: {
                ((TaskHandler)payload).dispatch(argument);
                return;
            }
            case 2: {
                // Argument is read as a 1-based choice, so argument 1 reads stage label 0; a value
                // of 0 or past the list size throws IndexOutOfBoundsException, which the catch
                // below turns into a dialog refresh.
                final AboutFragment fragment = (AboutFragment)((SettingsClickListener)payload).owner;
                try {
                    final FragmentActivity activity = fragment.getActivity();
                    // A fragment that is no longer attached has no activity, so the step is
                    // skipped without touching preferences.
                    if (activity != null) {
                        final ArrayList<StageLabel> labels = AppUtils.getStageLabels();
                        final int stage = labels.get(argument - 1).stage;
                        // apply() updates the in-memory preferences at once, so the action posted
                        // next already sees the stored stage.
                        u0_2.A(activity).edit().putInt("android.permission-group.STORAGE", stage).apply();
                        fragment.handler.post(new DeferredAction(stage, 1, this, labels));
                    }
                }
                catch (Exception ex) {
                    AboutFragment.updateDialog(fragment);
                }
                return;
            }
            case 1: {
                final FontCallback callback = (FontCallback)((c_2)payload).k;
                if (callback != null) {
                    callback.onFontRetrievalFailed(argument);
                }
                return;
            }
            case 0: {
                final F1_2 analytics = ((SpeechRateErrorListener)payload).player.session;
                // Fails fast with NullPointerException when the player has no session, before any
                // service state changes.
                analytics.getClass();
                final SpeechRatePlayerService instance = (SpeechRatePlayerService)analytics.l;
                // Both flags are cleared before the error is reported, so anything reacting to the
                // report sees the service as neither ready nor seekable.
                instance.isReady = false;
                instance.seekable = false;
                instance.reportError(argument, (String)analytics.k);
                return;
            }
            default: {
                final MusicTabsFragment musicTabsFragment = (MusicTabsFragment)payload;
                // Skips the tab switch when the fragment has no view or activity, since both are
                // needed to find the tab host and the screen width.
                if (musicTabsFragment.getView() == null || musicTabsFragment.getActivity() == null) {
                    return;
                }
                final View view = musicTabsFragment.getView();
                // A current tab of -1 means none is selected; only when a tab is selected and
                // equals argument does the task return without scrolling.
                if (view != null && ((FragmentTabHost)view.findViewById(R.id.tabhost)).getCurrentTab() != -1) {
                    final View view2 = musicTabsFragment.getView();
                    if ((view2 != null ? ((FragmentTabHost)view2.findViewById(R.id.tabhost)).getCurrentTab() : -1) == argument) {
                        return;
                    }
                }
                final View root = musicTabsFragment.getView();
                final FragmentTabHost tabHost = (FragmentTabHost)root.findViewById(R.id.tabhost);
                final HorizontalScrollView horizontalScrollView = (HorizontalScrollView)root.findViewById(R.id.activity_download_tabs_horizontal_scroll_view);
                tabHost.setCurrentTab(argument);
                final int width = musicTabsFragment.getActivity().getWindowManager().getDefaultDisplay().getWidth();
                // Center the selected tab horizontally in the scroll view
                final int n2 = tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getLeft() + tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).getWidth() / 2 - width / 2;
                int n3;
                // Example: tab left 600 px, width 200, screen 720 gives 600 + 100 - 360 = 340; a
                // tab at left 100 gives -160, clamped to 0 so the scroll never goes before the
                // start.
                if ((n3 = n2) < 0) {
                    n3 = 0;
                }
                horizontalScrollView.scrollTo(n3, 0);
            }
        }
    }
}
