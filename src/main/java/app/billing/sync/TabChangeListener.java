/*
 * Handles a tab switch on the main screen. It saves the new tab tag, hides the music root view and
 * records the current tab. While a playlist sync is active, it either starts a background sync
 * behind a loading dialog or updates the header's right button. Unless the new tab is MUSIC, it
 * then clears the music and playlist selections and runs per-tab logic: first-visit flags, a
 * screen-view report through F1_2 and, for some tabs, the how-to screen. A tag that matches no
 * TabType does nothing beyond being saved.
 */
package app.billing.sync;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import app.base.AppUtils;
import app.dialogs.AlertDialogFragment;
import app.dialogs.EmptyTracklistDialog;
import app.dialogs.MessageDialogFragment;
import app.menu.PlaylistSync;
import app.messaging2.MessagingTask;
import app.playlist2.MusicSelection;
import app.playlist2.PlaylistSelection;
import app.task.TaskRunnable;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.guide.HowToUseActivity;

public final class TabChangeListener implements TabHost.OnTabChangeListener
{
    public final MainActivity activity;
    public final FragmentTabHost tabHost;

    public TabChangeListener(final MainActivity activity, final FragmentTabHost tabHost) {
        this.activity = activity;
        this.tabHost = tabHost;
    }

    @Override
    public void onTabChanged(final String str) {
        final int no_VALUE = MainActivity.NO_VALUE;
        final MainActivity activity = this.activity;
        // The tag is stored under tab_position_key before any matching, so even a tag that matches
        // no TabType is saved.
        u0_2.A(activity.context).edit().putString("tab_position_key", str).commit();
        for (final TabType tab : TabType.values()) {
            // The first TabType whose tag matches is handled, and every path inside that branch
            // returns, so later types are never checked.
            if (str.equals(tab.tag)) {
                if (tab != null) {
                    ((RelativeLayout)activity.findViewById(R.id.music_root_view)).setVisibility(View.GONE);
                    activity.currentTab = tab.tag;
                    // Sync handling runs only while PlaylistSync.active is set.
                    if (PlaylistSync.active) {
                        final FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
                        // One loading dialog is created up front, but only the branches that start
                        // background work show it.
                        final MessageDialogFragment instance = MessageDialogFragment.newInstance(null);
                        if (activity.currentTab != null) {
                            // Tabs other than tab1 and tab5 run the sync on a new thread through
                            // BackgroundTask mode 0, which passes the dialog and header back to
                            // the UI thread; without a header, nothing is shown or started.
                            if (!activity.currentTab.equalsIgnoreCase("tab1") && !activity.currentTab.equalsIgnoreCase("tab5")) {
                                final HeaderLayout headerLayout = activity.getHeaderLayout();
                                if (headerLayout != null) {
                                    AppUtils.showDialog(supportFragmentManager, "DIALOG_UTILS_LOADING_TAG", instance);
                                    new Thread(new BackgroundTask(this, supportFragmentManager, instance, headerLayout, 0)).start();
                                }
                            }
                            else if (activity.currentTab.equalsIgnoreCase("tab1")) {
                                AppUtils.showDialog(supportFragmentManager, "DIALOG_UTILS_LOADING_TAG", instance);
                                // tab1 runs MessagingTask mode 3 on a new thread instead.
                                new Thread(new MessagingTask((Object)this, (Object)supportFragmentManager, (Object)instance, 3)).start();
                            }
                            else if (activity.currentTab.equalsIgnoreCase("tab5")) {
                                final HeaderLayout headerLayout2 = activity.getHeaderLayout();
                                if (headerLayout2 == null) {
                                    // A missing header on tab5 ends the whole handler early,
                                    // skipping the selection reset and all per-tab logic.
                                    return;
                                }
                                // With nothing dirty, sync is switched off and the right button
                                // enabled; otherwise the button is enabled only when pending
                                // tracks exist, so 0 pending tracks leaves it disabled.
                                if (!PlaylistSync.dirty) {
                                    PlaylistSync.setActive(false);
                                    headerLayout2.setRightButtonEnabled(true);
                                }
                                else {
                                    headerLayout2.setRightButtonEnabled(PlaylistSync.pendingTracks.size() > 0);
                                }
                            }
                        }
                    }
                    // Leaving the music tab discards any music and playlist selection in progress.
                    if (tab != TabType.MUSIC) {
                        MusicSelection.reset();
                        PlaylistSelection.clear();
                    }
                    // Branches on the enum ordinal, so reordering TabType changes which branch
                    // each tab gets; ordinal 3 and any later ordinal fall to default.
                    switch (tab.ordinal()) {
                        case 0: {
                            ((Button)activity.findViewById(R.id.restoreButton)).setVisibility(View.VISIBLE);
                            // Once the library how-to flag is set, a visit only runs
                            // checkContentsUpdate and returns without the how-to screen.
                            if (u0_2.G(activity.context).getBoolean("pref_key_read_howto_library", false)) {
                                activity.checkContentsUpdate();
                                return;
                            }
                            // On a first visit, u0_2.C0 is called and a screen view reported, then
                            // the break leads to opening HowToUseActivity.
                            u0_2.C0(activity.context, true);
                            if (u0_2.N(activity.getApplicationContext())) {
                                // The on or off selector sent with the screen name depends on
                                // u0_2.N for the application context; the same choice recurs in
                                // each branch below.
                                F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u8a9e\u5b66\u30e9\u30a4\u30d6\u30e9\u30ea\u753b\u9762", activity.context.getString(R.string.selector_on));
                            }
                            else {
                                F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u8a9e\u5b66\u30e9\u30a4\u30d6\u30e9\u30ea\u753b\u9762", activity.context.getString(R.string.selector_off));
                            }
                            break;
                        }
                        case 1: {
                            ((Button)activity.findViewById(R.id.restoreButton)).setVisibility(View.VISIBLE);
                            // A pending restart is consumed here: the flag is cleared, and
                            // TaskRunnable mode 19 with the tab2 child manager is posted to the
                            // tab host, so it runs later on the UI thread.
                            if (activity.pendingRestart) {
                                final FragmentTabHost fragmentTabHost = (FragmentTabHost)activity.findViewById(R.id.tabHost);
                                final FragmentManager supportFragmentManager2 = activity.getSupportFragmentManager();
                                activity.pendingRestart = false;
                                final RootTabFragment rootTabFragment = (RootTabFragment)supportFragmentManager2.findFragmentByTag("tab2");
                                if (rootTabFragment != null) {
                                    final FragmentManager childFragmentManager = rootTabFragment.getChildFragmentManager();
                                    fragmentTabHost.post((Runnable)new TaskRunnable(19, (Object)childFragmentManager));
                                }
                            }
                            // The store how-to appears once: the flag is checked here and set
                            // before the screen opens.
                            if (u0_2.G(activity.context).getBoolean("pref_key_read_howto_store", false)) {
                                return;
                            }
                            u0_2.G(activity.context).edit().putBoolean("pref_key_read_howto_store", true).commit();
                            // When u0_2.t passes, switching the tab host to tab1 fires this
                            // listener again for tab1 before the how-to screen for this tab opens.
                            if (u0_2.t(activity.context)) {
                                u0_2.C0(activity.context, true);
                                this.tabHost.setCurrentTabByTag("tab1");
                            }
                            if (u0_2.N(activity.getApplicationContext())) {
                                F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u8cfc\u5165\u30da\u30fc\u30b8\u753b\u9762", activity.context.getString(R.string.selector_on));
                            }
                            else {
                                F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u8cfc\u5165\u30da\u30fc\u30b8\u753b\u9762", activity.context.getString(R.string.selector_off));
                            }
                            break;
                        }
                        case 2: {
                            activity.hideRestoreButton();
                            // Once the music how-to has been read, a visit only checks storage
                            // permission and returns; a stored never_ask_again skips the dialog
                            // and calls requestStoragePermission directly.
                            if (u0_2.G(activity.context).getBoolean("pref_key_read_howto_music", false)) {
                                if (!activity.hasStoragePermission()) {
                                    if (!u0_2.G(activity.context).getBoolean("never_ask_again", false)) {
                                        AppUtils.showDialog(activity.getSupportFragmentManager(), "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(1005, null, activity.getString(R.string.music_permission_message), activity.context.getString(R.string.prompt_yes), activity.context.getString(R.string.button_no), true));
                                    }
                                    else {
                                        activity.requestStoragePermission(false, null);
                                    }
                                }
                                return;
                            }
                            else {
                                // On a first visit the flag is set and the screen view reported,
                                // then the how-to screen opens for a result.
                                u0_2.G(activity.context).edit().putBoolean("pref_key_read_howto_music", true).commit();
                                if (u0_2.N(activity.getApplicationContext())) {
                                    F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u30df\u30e5\u30fc\u30b8\u30c3\u30af\u753b\u9762", activity.context.getString(R.string.selector_on));
                                }
                                else {
                                    F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u30df\u30e5\u30fc\u30b8\u30c3\u30af\u753b\u9762", activity.context.getString(R.string.selector_off));
                                }
                            }
                            break;
                        }
                        case 4: {
                            activity.hideRestoreButton();
                            // The playlist tutorial and how-to screen are skipped once
                            // pref_key_read_howto_playlist is set.
                            if (u0_2.G(activity.context).getBoolean("pref_key_read_howto_playlist", false)) {
                                return;
                            }
                            final float density = activity.density;
                            final EmptyTracklistDialog notifier = new EmptyTracklistDialog();
                            final Bundle arguments = new Bundle();
                            // The screen density reaches the dialog as message_scale, and the
                            // dialog is kept on activity.notifier before it is shown.
                            arguments.putFloat("message_scale", density);
                            notifier.setArguments(arguments);
                            activity.notifier = notifier;
                            AppUtils.showDialog(activity.getSupportFragmentManager(), "DIALOG_UTILS_TUTORIAL_TAG", activity.notifier);
                            u0_2.z0(activity.context, true);
                            if (u0_2.N(activity.getApplicationContext())) {
                                F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u30d7\u30ec\u30a4\u30ea\u30b9\u30c8\u753b\u9762", activity.context.getString(R.string.selector_on));
                            }
                            else {
                                F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u30d7\u30ec\u30a4\u30ea\u30b9\u30c8\u753b\u9762", activity.context.getString(R.string.selector_off));
                            }
                            break;
                        }
                        default: {
                            // Remaining tabs only hide the restore button and report the screen
                            // view; they never open the how-to screen.
                            activity.hideRestoreButton();
                            if (u0_2.N(activity.getApplicationContext())) {
                                F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u60c5\u5831/\u8a2d\u5b9a\u753b\u9762", activity.context.getString(R.string.selector_on));
                            }
                            else {
                                F1_2.s(activity.context).w(activity.context.getString(R.string.name_screenview_key), "\u60c5\u5831/\u8a2d\u5b9a\u753b\u9762", activity.context.getString(R.string.selector_off));
                            }
                            return;
                        }
                    }
                    final Intent intent = new Intent(activity.context, (Class)HowToUseActivity.class);
                    // The tab tag is passed to the how-to screen as the tabid extra.
                    intent.putExtra("tabid", str);
                    // MUSIC is the only tab started for a result, so its result returns to the
                    // activity under request code 100.
                    if (tab != TabType.MUSIC) {
                        activity.startActivity(intent);
                    }
                    else {
                        activity.startActivityForResult(intent, 100);
                    }
                    return;
                }
            }
        }
    }
}
