/*
 * Runs the app's main screen with five tabs. It routes deep links read from the shared
 * DeepLinkParser.DEFAULT, dialog button callbacks, back presses, service bindings and Play Billing
 * purchase updates. onCreate builds the header, the restore button and the tabs, picks a start
 * tab, and may leave a resume request in resumeMode. onResume acts on the pending deep link and
 * then either drops that request or binds the player services; onPlaybackChanged uses the request
 * up. The playContent, playFromList and onPlaybackChanged paths turn stored data into ContentEntry
 * lists and end in startPlayer, which passes the list to PlayerActivity through ResultCache. Most
 * dialog and service callbacks are handled here by request code and then passed on to the
 * BaseFragment shown in the current tab.
 */
package jp.co.pelrono.gogakuplayer.core;

import android.view.Gravity;
import app.bookmarks.ClickDispatcher;
import app.bookmarks.ContentEntry;
import app.bookmarks.PlayerMessageHandler;

import app.billing.PurchaseConsumer;
import app.billing.PurchaseListener;
import app.billing.PurchaseManager;
import app.billing.PurchaseResult;
import app.billing.PurchaseVerifier;

import app.contentdetail.ContentList;
import app.contentdetail.MultiClickListener;

import app.dialogs.AlertDialogFragment;
import app.dialogs.AppUtils;
import app.dialogs.EmptyTracklistDialog;
import app.dialogs.ResultCache;

import app.link.DeepLinkParser;

import app.account.FlagCallbackTask;
import app.account.ContentsLoader;

import app.playlist2.AudioLibrary;
import app.playlist2.Song;

import app.database.ContentStore;
import app.database.ContentsDatabase;
import app.database.ItemTable;

import app.measure.PlayListRunnable;
import app.measure.PlayerServiceConnection;

import app.model.Category;
import app.model.ContentItem;
import app.model.TrackData;

import app.task2.TaskRunner;

import app.billing.sync.BackgroundTask;
import app.billing.sync.ForceUpdateAction;
import app.billing.sync.LoginResultCallback;
import app.billing.sync.LibDownloadAction;
import app.billing.sync.MenuAction;
import app.billing.sync.MenuActionItem;
import app.billing.sync.MainHost;
import app.billing.sync.NavigationAction;
import app.billing.sync.PlaybackMode;
import app.billing.sync.PurchaseController;
import app.billing.sync.RestoreEcAction;
import app.billing.sync.RootTabFragment;
import app.billing.sync.StartupTask;
import app.billing.sync.TabChangeListener;
import app.billing.sync.TabType;
import app.billing.sync.ToolbarClickListener;

import androidx.core.content.res.ResourcesCompat;
import app.base.BaseFragment;
import app.emoji.RefreshListener;
import app.observers.AppStateObserver;
import app.lesson.CategoryFragment;
import app.util.PlaybackStatus;
import app.text.StringUtils;
import app.rx.disposables.CompositeDisposable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Messenger;
import android.os.PersistableBundle;
import android.os.StatFs;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PendingPurchasesParams;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ConnectPlayerActivity;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;
import jp.co.pelrono.gogakuplayer.start.StartActivity;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;
import jp.co.pelrono.gogakuplayer.tools.UpdateDlgActivity;

import org.json.JSONException;

public class MainActivity extends ConnectPlayerActivity implements MainHost, PurchasesUpdatedListener {
    public static final int NO_VALUE;
    /**
     * Tag of the selected tab. The dialog handlers compare it with "tab1" and "tab4" before moving
     * to the library tab, and each check tests it for null first.
     */
    public String currentTab;
    /**
     * Pending resume request, where 1 means none. onCreate and deep-link case 9 store 2, 3 or 4.
     * onPlaybackChanged and onResume both reset it to 1, so a request is acted on at most once.
     */
    public int resumeMode = 1;
    public EmptyTracklistDialog notifier;
    /**
     * Set to true only by negative action 1003, which also moves to the settings tab.
     */
    public boolean openedSettings = false;
    /**
     * Together with loggedOut, this is written by onSaveInstanceState under is_on_sale and
     * logged_out and read back by onRestoreInstanceState.
     */
    public boolean isOnSale = true;
    public boolean loggedOut = false;
    public boolean pendingRestart = false;
    /**
     * Replaced on each startPurchaseService call and unbound in onPause, where any failure to
     * unbind is ignored.
     */
    public PlayerServiceConnection playerConnection;
    /**
     * Disposed in onDestroy.
     */
    public CompositeDisposable subscriptions = new CompositeDisposable(0);
    /**
     * Created in onCreate around a BillingClient that reports to onPurchasesUpdated. While it is
     * null, runPlayList returns false and purchase updates are ignored.
     */
    public PurchaseManager billingManager;
    /**
     * Together with category, this is copied from deep-link case 10 and reused by negative actions
     * 103 and 104 to rebuild the link or start the library download.
     */
    public String contents;
    public String category;
    /**
     * Set to true by deep-link case 10. It chooses the message of the 104 positive dialog and the
     * openLibrary flag of the 104 negative action.
     */
    public boolean downloadRequested;
    /**
     * Wrapped in a new Messenger each time startPurchaseService binds the service.
     */
    public final PlayerMessageHandler messageHandler = new PlayerMessageHandler(7, this);
    public Messenger messenger;
    public ContentList fragmentHost;

    /**
     * Passes the bound-services event to the BaseFragment shown in the current tab. Nothing
     * happens when there is no RootTabFragment or its current fragment is not a BaseFragment.
     */
    @Override
    public final void onServicesBound() {
        RootTabFragment rootTabFragment = this.getCurrentTabFragment();
        if (rootTabFragment != null) {
            Fragment baseFragment = rootTabFragment.getCurrentFragment();
            if (baseFragment instanceof BaseFragment) {
                ((BaseFragment) baseFragment).onServicesBound();
            }
        }
    }

    /**
     * Acts on the request left in resumeMode. Mode 1 returns at once. Any other mode is cleared
     * before the permission check, so a missing storage permission drops the request. When
     * isPaused is true, PlayerActivity opens as it is, whatever the mode. Otherwise mode 2 replays
     * the last content, mode 3 reloads a music list through AudioLibrary, and mode 4 rebuilds a
     * saved playlist. None of these start playback automatically, because each passes false.
     */
    @Override
    public final void onPlaybackChanged(boolean isPaused, boolean startPlayer) {
        // The pending resume request is consumed once, whatever happens below.
        int mode = this.resumeMode;
        if (mode == 1) {
            return;
        } else {
            this.resumeMode = 1;
            if (!this.hasStoragePermission()) {
                return;
            } else {
                if (isPaused) {
                    Intent intent = new Intent(this.context, PlayerActivity.class);

                    this.startActivity(intent);
                } else if (mode == 2) {
                    // playContent gets the stored file name and no track number, so the track is
                    // picked by file name. When the map lacks the keys, both values are null and
                    // playContent returns false.
                    String lastCategory = u0_2.v(this.context);
                    if (!TextUtils.isEmpty(lastCategory)) {
                        LinkedHashMap lastContent = u0_2.w(this.context, lastCategory);
                        this.playContent(lastCategory, (String) lastContent.get("play_last_content_id"), null, (String) lastContent.get("play_last_content_file"), false);
                    }
                } else if (mode == 3) {
                    // All three stored values default to -1 when absent. They are passed unchanged
                    // as the list id, item id and position to AudioLibrary.loadLibrary and
                    // playFromList.
                    int int1 = u0_2.G(this.context).getInt("last_play_music_key", -1);
                    long long1 = u0_2.G(this.context).getLong("last_play_music_id_key", -1L);
                    int int2 = u0_2.G(this.context).getInt("last_play_music_position_key", -1);
                    ArrayList songs = AudioLibrary.loadLibrary(this, int1, long1);
                    this.playFromList(int1, long1, songs, int2, false);
                } else if (mode == 4) {
                    Context context = this.context;
                    LinkedHashMap<String, String> hashMap = new LinkedHashMap<>();
                    SharedPreferences preferences = u0_2.G(context);
                    try {
                        // The value is stored as "playlistId,itemId", so "7,42" fills the map with
                        // 7 and 42. A value without a comma fails at split[1] after the id is
                        // already stored. The exception is swallowed, and the missing item id then
                        // stops the resume below.
                        String string = preferences.getString("last_play_playlist_key", null);
                        if (!TextUtils.isEmpty(string)) {
                            String[] split = string.split(",");
                            String s = split[0];
                            if (s == null) {
                                s = "";
                            }
                            hashMap.put("play_last_playlist_id", s);
                            String s2 = split[1];
                            if (s2 == null) {
                                s2 = "";
                            }
                            hashMap.put("play_last_playlist_item_id", s2);
                        }
                    } catch (Exception ignored) {}
                    String string;
                    String string2;
                    ArrayList<ContentEntry> tracksByPlaylist;
                    int i;
                    int j, size;
                    ContentEntry e;
                    string = hashMap.get("play_last_playlist_id");
                    string2 = hashMap.get("play_last_playlist_item_id");
                    if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(string2)) {
                        tracksByPlaylist = ItemTable.forPlaylistItems(this.context).getTracksByPlaylist(string);
                        if (tracksByPlaylist.size() != 0) {
                            // Matching compares each entry's downloadId with the saved item id.
                            // For example, downloadIds [a, b, c] with item id c give j = 2.
                            i = 0;
                            j = 0;
                            size = tracksByPlaylist.size();
                            // Position of the last played item, or 0 when it is no longer in the playlist.
                            while (true) {
                                if (i >= size) {
                                    j = 0;
                                    break;
                                }
                                e = tracksByPlaylist.get(i);
                                i++;
                                if (e.downloadId != null && e.downloadId.equals(string2)) {
                                    break;
                                }
                                j++;
                            }
                            // A copy of the fetched list is handed to the player.
                            this.startPlayer(new ArrayList<>(tracksByPlaylist), j, false);
                        }
                    }
                }
            }
        }

    }

    /**
     * Passes the item result to the current tab's BaseFragment, or does nothing when there is
     * none.
     */
    @Override
    public final void onItemResult(int i, int i2, Bundle bundle) {
        RootTabFragment rootTabFragment = this.getCurrentTabFragment();
        if (rootTabFragment != null) {
            Fragment baseFragment = rootTabFragment.getCurrentFragment();
            if (baseFragment instanceof BaseFragment) {
                ((BaseFragment) baseFragment).onItemResult(i, i2, bundle);
            }
        }
    }

    /**
     * Passes the item action to the current tab's BaseFragment, or does nothing when there is
     * none.
     */
    @Override
    public final void onItemAction(int i, int i2, FragmentActivity fragmentManager) {
        RootTabFragment rootTabFragment = this.getCurrentTabFragment();
        if (rootTabFragment != null) {
            Fragment baseFragment = rootTabFragment.getCurrentFragment();
            if (baseFragment instanceof BaseFragment) {
                ((BaseFragment) baseFragment).onItemAction(i, i2, fragmentManager);
            }
        }
    }

    /**
     * Handles positive dialog buttons by request code. Every code, handled here or not, is then
     * also passed to the current tab's BaseFragment.
     */
    @Override
    public final void onPrimaryAction(int i, FragmentActivity fragmentManager) {
        FragmentManager manager = this.getSupportFragmentManager();
        switch (i) {
            case 11 -> {
                // Moves to the library tab and rechecks contents only when tab4 or tab1 is
                // current. checkContentsUpdate itself acts only if the tab host then reports tab1.
                if (this.currentTab != null && (this.currentTab.equals("tab4") || this.currentTab.equals("tab1"))) {
                    NavigationAction navigationAction = MenuAction.MOVE_TAB;
                    navigationAction.tab = TabType.LIB;
                    navigationAction.execute(this);
                    checkContentsUpdate();
                }
            }
            case 13 -> {
                // Same as code 11, but the restore view is removed first, whatever the tab.
                MenuAction.REMOVE_RESTORE_VIEW.execute(this);
                if (this.currentTab != null && (this.currentTab.equals("tab4") || this.currentTab.equals("tab1"))) {
                    NavigationAction navigationAction = MenuAction.MOVE_TAB;
                    navigationAction.tab = TabType.LIB;
                    navigationAction.execute(this);
                    checkContentsUpdate();
                }
            }
            case 104 -> {
                // Answers with dialog 105. Its message, and the error code passed to F1_2, both
                // depend on whether the download came from a deep link.
                app.base.AppUtils.showDialog(manager, "DIALOG_UTILS_ALERT_TAG",
                        AlertDialogFragment.newInstance(105, null, context.getString(
                                this.downloadRequested ? R.string.dialog_message_libdownload_ok_msg : R.string.dialog_message_libdownload_ok_no_net_msg), context.getString(R.string.button_label_ok), null, true));
                if (this.downloadRequested) {
                    F1_2.s(context).v(context.getString(R.string.default_tracker_name), "error_a_35");
                } else {
                    F1_2.s(context).v(context.getString(R.string.default_tracker_name), "error_a_31");
                }
            }
        }

        RootTabFragment rootTabFragment = this.getCurrentTabFragment();
        if (rootTabFragment != null) {
            Fragment baseFragment = rootTabFragment.getCurrentFragment();
            if (baseFragment instanceof BaseFragment) {
                ((BaseFragment) baseFragment).onPrimaryAction(i, fragmentManager);
            }
        }
    }


    /**
     * Handles negative dialog buttons by request code. Every code except 10, which returns early,
     * is then passed to the current tab's BaseFragment.
     */
    @Override
    public final void onNegativeAction(int i, FragmentActivity fragmentManager) {
        switch (i) {
            case 10 -> {
                MenuAction.SPEECH_RATE_ALERT.execute(this);
                return;
            }
            case 11, 13 -> {
                // The shared RESTORE_GOOGLEPLAY_DATA controller is told to force the restore
                // before restore runs.
                PurchaseController purchaseController = MenuAction.RESTORE_GOOGLEPLAY_DATA;
                purchaseController.forceRestore = true;
                purchaseController.restore(this);
            }
            case 12 -> {
                MenuAction.REMOVE_RESTORE_VIEW.execute(this);
                // Removes the restore view. On tab4 or tab1 it also moves to the library tab and
                // starts the EC restore.
                if (this.currentTab != null && (this.currentTab.equals("tab4") || this.currentTab.equals("tab1"))) {
                    NavigationAction navigationAction = MenuAction.MOVE_TAB;
                    navigationAction.tab = TabType.LIB;
                    navigationAction.execute(this);
                    MenuAction.RESTORE_EC.restore(this);
                }
            }
            case 103 -> {
                DeepLinkParser parser = DeepLinkParser.DEFAULT;
                // Rebuilds a tracklist deep link with restart=true from the category and contents
                // kept by deep-link case 10, and reopens it through StartActivity after finishing
                // this activity.
                String uri = "gogakuplayer://tracklist?category=" + this.category + "&contents=" + this.contents + "&restart=true";
                Uri data = Uri.parse(uri);
                
                Intent intent = new Intent(context, StartActivity.class);
                intent.setAction("android.intent.action.VIEW");
                intent.setData(data);
                finish();
                startActivity(intent);
            }
            case 104 -> {
                // Starts the library download with the same kept category and contents. The
                // library opens afterwards only when downloadRequested is set.
                LibDownloadAction libDownloadAction = MenuAction.START_LIB_DOWNLOAD;
                libDownloadAction.categoryId = this.category;
                libDownloadAction.contentId = this.contents;
                libDownloadAction.openLibrary = this.downloadRequested;
                libDownloadAction.execute(this);
            }
            case 605 -> {
                // Loads contents with a LoginResultCallback of kind 0. The login hand-over in
                // onResume uses kind 1.
                ContentsLoader.getInstance(context).load(this, new LoginResultCallback(this, 0));
            }
            case 108 -> {
                Intent intent = new Intent(context, LoginActivity.class);
                startActivity(intent);
            }
            case 1001 -> {
                // Opens this app's system details screen. The result returns to onActivityResult
                // under 1001, which handles only request 100.
                Intent settingsIntent = new Intent();
                settingsIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                settingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
                this.startActivityForResult(settingsIntent, i);
            }
            case 1009, 1010 -> {
                this.openStoreForUpdate();
            }
            case 1003 -> {
                this.openedSettings = true;
                NavigationAction navigationAction = MenuAction.MOVE_TAB;
                navigationAction.tab = TabType.SETTINGS;
                navigationAction.execute(this);
            }
            case 1005 -> {
                // 1005 is the dialog that onActivityResult shows when storage permission is still
                // missing, so its negative button asks for the permission again.
                this.requestStoragePermission(false, null);
            }
            case 1102 -> {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, 
                        Uri.parse("https://www.publisher.example/mypage/mycontents.html?utm_source=gogakup&utm_medium=app&utm_campaign=app"));
                    this.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        }
        RootTabFragment rootTabFragment = this.getCurrentTabFragment();
        if (rootTabFragment != null) {
            Fragment baseFragment = rootTabFragment.getCurrentFragment();
            if (baseFragment instanceof BaseFragment) {
                ((BaseFragment) baseFragment).onNegativeAction(i, fragmentManager);
            }
        }
    }


    /**
     * Handles only request 100. If storage permission is still missing, it shows the 1005 dialog;
     * once never_ask_again is set, it skips the dialog and asks for the permission at once.
     */
    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        if (n == 100) {
            if (!this.hasStoragePermission()) {
                if (!u0_2.G(this.context).getBoolean("never_ask_again", false)) {
                    final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
                    app.base.AppUtils.showDialog(supportFragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(1005, null, this.getString(R.string.exporting_sdcard_error_message), this.context.getString(R.string.button_label_ok), this.context.getString(R.string.button_label_cancel), true));
                } else {
                    this.requestStoragePermission(false, null);
                }
            }
        }
    }

    /**
     * Builds the screen and adds the tabs, then chooses a start tab and a resume request from
     * stored flags, and finally sets up billing and two background executors. Order matters: the
     * tabs must exist before setCurrentTabByTag, and checkContentsUpdate reads the current tab
     * tag, so it runs after the tab is chosen.
     */
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        final FragmentManager supportFragmentManager = this.getSupportFragmentManager();
        // Stays true while this activity lives. onResume sets it again and onDestroy clears it.
        AppUtils.networkWarned = true;
        final Context ctx = this.context;
        // When speech rate is unsupported, the three calls get false on every start. Otherwise the
        // impossible_speechRate_key flag makes the mode check below run only once per install;
        // modes 1 and 2 set one dialog flag and mode 3 sets another.
        if (AppUtils.isSpeechRateUnsupported(ctx)) {
            u0_2.W(ctx, false);
            u0_2.Z(ctx, false);
            u0_2.i0(ctx, false);
        } else if (!u0_2.G(ctx).getBoolean("impossible_speechRate_key", false)) {
            u0_2.G(ctx).edit().putBoolean("impossible_speechRate_key", true).commit();
            int speechRateMode = u0_2.J(ctx);
            if (speechRateMode == 1 || speechRateMode == 2) {
                u0_2.G(ctx).edit().putBoolean("impossible_speechRate_dialog_key", true).commit();
                u0_2.Z(ctx, true);
            } else if (speechRateMode == 3) {
                u0_2.G(ctx).edit().putBoolean("decode_error_speechRate_dialog_key", true).commit();
                u0_2.W(ctx, false);
                u0_2.Z(ctx, false);
                u0_2.i0(ctx, false);
            }
        }
        this.setContentView(R.layout.activity_main);
        final HeaderLayout headerLayout = new HeaderLayout(this.context);
        headerLayout.setId(R.id.header_layout);
        final RelativeLayout relativeLayout = (RelativeLayout) this.findViewById(R.id.headerFrameLayout);
        relativeLayout.addView(headerLayout);
        final String string = this.context.getString(R.string.button_label_restore);
        // The two trailing spaces leave room for the icon span.
        final SpannableString text = new SpannableString(StringUtils.concat(string, "  "));
        final Drawable restoreIcon = ResourcesCompat.getDrawable(this.getResources(), R.drawable.ic_restore, null);
        restoreIcon.setBounds(0, 0, this.getResources().getDimensionPixelSize(R.dimen.size_20), this.getResources().getDimensionPixelSize(R.dimen.size_20));
        // The span covers only the second trailing space. For a 7-character label it runs from
        // index 8 to 9. ImageSpan alignment 2 is ALIGN_CENTER and flag 17 is
        // SPAN_INCLUSIVE_EXCLUSIVE.
        text.setSpan(new ImageSpan(restoreIcon, 2), string.length() + 1, string.length() + 2, 17);
        // Masks uiMode with UI_MODE_NIGHT_MASK. 16 is UI_MODE_NIGHT_NO and picks the light
        // background below; any other value picks the dark one, replacing the background set
        // earlier.
        final int n = this.getResources().getConfiguration().uiMode & 0x30;
        final Button restoreButton = new Button(this.context);
        restoreButton.setId(R.id.restoreButton);
        restoreButton.setTextSize(0, (float) this.getResources().getDimensionPixelSize(R.dimen.text_size_16));
        restoreButton.setTextColor(this.getColor(R.color.white_ffffffff_to_ffffffff));
        restoreButton.setAllCaps(false);
        restoreButton.setBackgroundResource(R.drawable.nav_menu_restore_button);
        // 4 is TEXT_ALIGNMENT_CENTER.
        restoreButton.setTextAlignment(4);
        restoreButton.setGravity(Gravity.CENTER);
        restoreButton.setPadding(0, 0, 0, this.getResources().getDimensionPixelSize(R.dimen.padding_bottom_10));
        restoreButton.setText((CharSequence) text);
        if (n == 16) {
            restoreButton.setBackgroundResource(R.drawable.nav_menu_restore_button_light);
        } else {
            restoreButton.setBackgroundResource(R.drawable.nav_menu_restore_button_dark);
        }
        // -1 is MATCH_PARENT. Rule 3 is BELOW, which stacks the button under the header and,
        // further down, the tab host under the button.
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, this.getResources().getDimensionPixelSize(R.dimen.height_48));
        layoutParams.addRule(3, R.id.header_layout);
        layoutParams.setMargins(this.getResources().getDimensionPixelSize(R.dimen.margin_48), 0, this.getResources().getDimensionPixelSize(R.dimen.margin_48), 0);
        restoreButton.setLayoutParams(layoutParams);
        restoreButton.setOnClickListener(new MultiClickListener(5, this));
        relativeLayout.addView(restoreButton);
        final FragmentTabHost tabHost = (FragmentTabHost) this.findViewById(R.id.tabHost);
        tabHost.setup(this, this.getSupportFragmentManager());
        final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(3, R.id.restoreButton);
        tabHost.setLayoutParams((ViewGroup.LayoutParams) layoutParams2);
        // Only the library tab passes true, so only it gets the hidden news badge.
        this.addTab(TabType.LIB, true);
        this.addTab(TabType.STORE, false);
        this.addTab(TabType.PLAY_LIST, false);
        this.addTab(TabType.MUSIC, false);
        this.addTab(TabType.SETTINGS, false);
        tabHost.setOnTabChangedListener((TabHost.OnTabChangeListener) new TabChangeListener(this, tabHost));
        final DeepLinkParser default1 = DeepLinkParser.DEFAULT;
        // A start tab is chosen here only when the pending destination is 1. If u0_2.t is true,
        // tab2 is shown. Otherwise the last_view flags set resumeMode: 3 for the music player
        // flag, which is checked first, and 4 or 2 for the playlist or plain player flags, but
        // only when u0_2.v gives text. u0_2.N then picks tab1 or tab3.
        if (default1.destination == 1) {
            if (u0_2.t(this.context)) {
                tabHost.setCurrentTabByTag("tab2");
            } else {
                if (u0_2.A(this.context).getBoolean("last_view_music_player_key", false)) {
                    this.resumeMode = 3;
                    F1_2.s(this.context).v(this.context.getString(R.string.event_type_openapp), "プレーヤー");
                } else if (u0_2.A(this.context).getBoolean("last_view_player_key", false) || u0_2.A(this.context).getBoolean("last_view_playlist_player_key", false)) {
                    F1_2.s(this.context).v(this.context.getString(R.string.event_type_openapp), "プレーヤー");
                    if (!TextUtils.isEmpty(u0_2.v(this.context))) {
                        if (u0_2.A(this.context).getBoolean("last_view_playlist_player_key", false)) {
                            this.resumeMode = 4;
                        } else {
                            this.resumeMode = 2;
                        }
                    }
                }
                if (u0_2.N(this.getApplicationContext())) {
                    F1_2.s(this.context).w(this.context.getString(R.string.event_type_openapp), "アプリ起動", this.context.getString(R.string.event_type_purchase));
                    F1_2.s(this.context).w(this.context.getString(R.string.event_type_openapp), "アプリ起動", "購入ページ");
                    tabHost.setCurrentTabByTag("tab1");
                } else {
                    F1_2.s(this.context).w(this.context.getString(R.string.event_type_openapp), "アプリ起動", this.context.getString(R.string.event_type_music));
                    F1_2.s(this.context).w(this.context.getString(R.string.event_type_openapp), "アプリ起動", "ミュージック");
                    tabHost.setCurrentTabByTag("tab3");
                }
            }
        }
        final FragmentManager supportFragmentManager2 = this.getSupportFragmentManager();
        final com.google.android.material.bottomappbar.c_2 lifecycleCallback = new com.google.android.material.bottomappbar.c_2(12, this);
        // false registers the callbacks for this manager's own fragments only, not for fragments
        // in child managers.
        supportFragmentManager2.registerFragmentLifecycleCallbacks(lifecycleCallback, false);
        androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppStateObserver(1, this));
        // The BillingClient delivers purchase updates to onPurchasesUpdated on this activity.
        // Pending purchases are enabled for one-time products.
        final BillingClient billingClient = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        this.billingManager = new PurchaseManager(billingClient, this.context, new RefreshListener(this, 12, supportFragmentManager));
        final RestoreEcAction restoreEc = MenuAction.RESTORE_EC;
        // An executor left on the shared RESTORE_EC action is shut down and dropped. Tasks already
        // submitted still finish, but it accepts no new ones.
        final ExecutorService restoreExecutor = restoreEc.executor;
        if (restoreExecutor != null && !restoreExecutor.isShutdown()) {
            restoreEc.executor.shutdown();
            restoreEc.executor = null;
        }
        this.checkContentsUpdate();
        ForceUpdateAction forceUpdate = MenuAction.FORCE_UPDATE;
        final Context applicationContext = this.getApplicationContext();
        final FragmentManager supportFragmentManager3 = this.getSupportFragmentManager();
        // FORCE_UPDATE keeps one executor. The previous one is shut down, letting its tasks
        // finish, before this activity's BackgroundTask is submitted on a new one.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        if (forceUpdate.executor != null) {
            forceUpdate.executor.shutdown();
        }
        forceUpdate.executor = executor;
        executor.submit(new BackgroundTask(forceUpdate, applicationContext, supportFragmentManager3, this));
    }

    /**
     * The close item gets id 1, which onOptionsItemSelected matches.
     */
    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 1, 0, this.getString(R.string.tabs_title_close)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
        return true;
    }

    /**
     * Tears down billing. It disposes the PurchaseManager's subscriptions, ends the BillingClient
     * connection and clears the receiver only when the client is ready, and nulls billingHelper so
     * a later handlePurchase does nothing.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppUtils.networkWarned = false;
        PurchaseManager manager = this.billingManager;
        if (manager != null) {
            manager.disposables.dispose();
            ContentsLoader helper = manager.billingHelper;
            if (helper != null) {
                BillingClient client = (BillingClient) helper.client;
                if (client != null && client.isReady()) {
                    ((BillingClient) helper.client).endConnection();
                    if ((PurchaseConsumer) helper.receiver != null) {
                        helper.receiver = null;
                    }
                }
                manager.billingHelper = null;
            }
        }
        if (this.subscriptions != null) {
            this.subscriptions.dispose();
        }
    }

    /**
     * Any key the current tab does not consume, not only back, reaches the release check. The
     * player is released when the back stack is empty, no service is bound and either player
     * service is running, and the key then goes to the superclass.
     */
    @Override
    public final boolean onKeyDown(final int n, final KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK. A CategoryFragment triggers the EC restore before the tab gets a
        // chance to consume the back press.
        if (n == 4) {
            final RootTabFragment currentTabFragment = this.getCurrentTabFragment();
            if (currentTabFragment != null) {
                final Fragment currentFragment = currentTabFragment.getCurrentFragment();
                if (currentFragment != null && currentFragment instanceof CategoryFragment) {
                    MenuAction.RESTORE_EC.restore(this);
                }
                if (currentTabFragment.handleBackPressed()) {
                    return true;
                }
            }
        }
        if (this.getSupportFragmentManager().getBackStackEntryCount() == 0 && !this.bound && (PlayerService.isServiceRunning || SpeechRatePlayerService.serviceRunning)) {
            this.release();
        }
        return super.onKeyDown(n, keyEvent);
    }

    /**
     * Item 1 is the close item from onCreateOptionsMenu. disconnecting is set before finish.
     */
    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        if (menuItem.getItemId() == 1) {
            this.disconnecting = true;
            this.finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Unbinds both player bindings and the PurchaseService connection. unbindService throws for a
     * connection that is not bound, and that exception is swallowed.
     */
    @Override
    public final void onPause() {
        super.onPause();
        this.unbindPlayer();
        this.unbindSpeechRate();
        try {
            if (this.playerConnection != null) {
                this.unbindService(this.playerConnection);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Missing keys read as false through getBoolean.
     */
    @Override
    public final void onRestoreInstanceState(final Bundle bundle, final PersistableBundle persistableBundle) {
        super.onRestoreInstanceState(bundle, persistableBundle);
        if (bundle != null) {
            this.isOnSale = bundle.getBoolean("is_on_sale");
            this.loggedOut = bundle.getBoolean("logged_out");
        }
    }

    /**
     * Acts on the pending deep link in DeepLinkParser.DEFAULT. A destination other than 1 without
     * restart finishes this activity and starts StartupTask on a new thread. Otherwise the status
     * from PlaybackStatus.fromState picks a tab or an action. Whether that was handled then
     * decides between dropping the resume request, binding services and running the startup checks
     * at the end.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AppUtils.networkWarned = true;
        // The three last_view flags are cleared on every resume, after onCreate has read them to
        // choose resumeMode.
        u0_2.A(this.context).edit().putBoolean("last_view_player_key", false).commit();
        u0_2.A(this.context).edit().putBoolean("last_view_music_player_key", false).commit();
        u0_2.A(this.context).edit().putBoolean("last_view_playlist_player_key", false).commit();
        // sslWarned is used once: it is reset here and the activity finishes without doing
        // anything else.
        if (AppUtils.sslWarned) {
            AppUtils.sslWarned = false;
            this.finish();
            return;
        }
        // Starts and binds PurchaseService with no content request, replacing playerConnection.
        this.startPurchaseService(null, false);
        final DeepLinkParser default1 = DeepLinkParser.DEFAULT;
        final int destination = default1.destination;
        boolean b;
        resolved:
        {
            if (destination != 1 && !default1.restart) {
                this.disconnecting = true;
                this.finish();
                new Thread(new StartupTask(this, 0)).start();
            } else {
                // A destination outside 1 to 14 throws before any tab changes.
                if (destination < 1 || destination > 14) {
                    throw new NullPointerException();
                }
                final FragmentTabHost tabHost = (FragmentTabHost) this.findViewById(R.id.tabHost);
                handled:
                {
                    // break handled jumps to b = true. Cases 11 and 12 leave only the switch and
                    // so run the login hand-over below it. default leaves with b false.
                    switch (PlaybackStatus.fromState(destination)) {
                        case 1:
                            tabHost.setCurrentTabByTag("tab3");
                            default1.reset();
                            break handled;
                        case 2:
                        case 3:
                        case 4:
                            tabHost.setCurrentTabByTag("tab1");
                            break handled;
                        case 5:
                        case 6:
                        case 7:
                            tabHost.setCurrentTabByTag("tab2");
                            break handled;
                        case 8:
                            tabHost.setCurrentTabByTag("tab4");
                            default1.reset();
                            break handled;
                        case 9:
                            // Plays track default1.track of the linked contents. On success the
                            // link is reset and resumeMode becomes 2; otherwise the link is kept
                            // and tab2 is shown.
                            if (this.playContent(default1.category, default1.contents, default1.track, null, true)) {
                                default1.reset();
                                this.resumeMode = 2;
                                break handled;
                            }
                            tabHost.setCurrentTabByTag("tab2");
                            break handled;
                        case 10: {
                            final String dl = default1.dl;
                            this.category = default1.category;
                            this.contents = default1.contents;
                            this.downloadRequested = true;
                            // Each missing parameter sets its own bit of the error code.
                            int n2 = TextUtils.isEmpty((CharSequence) dl) ? 1 : 0;
                            if (TextUtils.isEmpty((CharSequence) this.category)) {
                                n2 += 2;
                            }
                            if (TextUtils.isEmpty((CharSequence) this.contents)) {
                                n2 += 4;
                            }
                            // For example, missing category and contents give 2 + 4 = 6, shown as
                            // 0006 after the message.
                            if (n2 != 0) {
                                app.base.AppUtils.showDialog(this.getSupportFragmentManager(), "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(106, null, this.context.getString(R.string.dialog_message_direct_download_error_msg) + String.format("%04d", n2), this.context.getString(R.string.button_label_ok), null, true));
                                F1_2.s(this.context).v(this.context.getString(R.string.default_tracker_name), "error_a_8");
                            } else {
                                // "1" starts the library download and opens the library
                                // afterwards. For "2", StartupTask kind 1 runs when u0_2.N is
                                // true; otherwise tab1 is shown and dialog 108 appears, whose
                                // negative button opens LoginActivity. Other values do nothing.
                                switch (dl) {
                                    case "1": {
                                        final LibDownloadAction libDownloadAction = MenuAction.START_LIB_DOWNLOAD;
                                        libDownloadAction.categoryId = (this.category);
                                        libDownloadAction.contentId = (this.contents);
                                        libDownloadAction.openLibrary = true;
                                        libDownloadAction.execute(this);
                                        break;
                                    }
                                    case "2": {
                                        if (u0_2.N(this.context)) {
                                            new Thread(new StartupTask(this, 1)).start();
                                            break;
                                        }
                                        try {
                                            tabHost.onTabChanged("tab1");
                                        } catch (Exception ex) {
                                            ex.getMessage();
                                        }
                                        app.base.AppUtils.showDialog(this.getSupportFragmentManager(), "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(108, null, this.context.getString(R.string.dialog_message_not_subscribed_msg), this.context.getString(R.string.button_label_ok), this.context.getString(R.string.button_label_cancel), true));
                                        F1_2.s(this.context).v(this.context.getString(R.string.default_tracker_name), "error_a_9");
                                        break;
                                    }
                                }
                            }
                            // Every case-10 path ends by resetting the link and showing tab1.
                            default1.reset();
                            tabHost.setCurrentTabByTag("tab1");
                            break handled;
                        }
                        case 11:
                            F1_2.s(this.context).v("URLスキーム", "会員登録後のアプリ起動");
                            break;
                        case 12:
                            break;
                        case 13:
                            tabHost.setCurrentTabByTag("tab5");
                            default1.reset();
                            break handled;
                        default:
                            b = false;
                            break resolved;
                    }
                    // Login hand-over from the member site: all three values are required.
                    int n2 = 0;
                    if (TextUtils.isEmpty((CharSequence) default1.ecUserId)) {
                        n2 = 8;
                    }
                    int n3 = n2;
                    if (TextUtils.isEmpty((CharSequence) default1.accessToken)) {
                        n3 = (n2 | 0x10);
                    }
                    if (TextUtils.isEmpty((CharSequence) default1.email)) {
                        n3 |= 0x20;
                    }
                    // For example, missing token and email give 0x10 | 0x20 = 48, shown as 0048.
                    // These bits sit above the case-10 bits, so the two code ranges cannot
                    // overlap.
                    if (n3 != 0) {
                        app.base.AppUtils.showDialog(this.getSupportFragmentManager(), "DIALOG_UTILS_ALERT_TAG", AlertDialogFragment.newInstance(106, null, this.context.getString(R.string.dialog_message_direct_download_error_msg) + String.format("%04d", n3), this.context.getString(R.string.button_label_ok), null, true));
                        F1_2.s(this.context).v(this.context.getString(R.string.default_tracker_name), "error_a_8");
                    } else {
                        // Destination 12 also shows tab1 before the login is processed.
                        if (destination == 12) {
                            tabHost.setCurrentTabByTag("tab1");
                        }
                        final ContentsLoader contentsLoader = ContentsLoader.getInstance(this.context);
                        final FragmentManager fragmentManager = this.getSupportFragmentManager();
                        final String ecUserId = default1.ecUserId;
                        final String accessToken = default1.accessToken;
                        final String email = default1.email;
                        final LoginResultCallback callback = new LoginResultCallback(this, 1);
                        final Handler handler = (Handler) contentsLoader.receiver;
                        final Context loaderContext = contentsLoader.context;
                        if (!TextUtils.isEmpty(ecUserId) && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(email)) {
                            // The calls short-circuit. If g0 returns false, or h0 after it, or f0
                            // after both, all three are called again with null and the callback
                            // gets kind 1. When all succeed, login dialog 11 is shown and the
                            // callback gets kind 2. Both callbacks are posted to the loader's
                            // Handler and so do not run inside this call.
                            boolean saved = u0_2.g0(loaderContext, ecUserId);
                            if (saved) {
                                saved = u0_2.h0(loaderContext, accessToken);
                            }
                            if (saved ? !u0_2.f0(loaderContext, email) : !saved) {
                                u0_2.g0(loaderContext, null);
                                u0_2.h0(loaderContext, null);
                                u0_2.f0(loaderContext, null);
                                handler.post(new FlagCallbackTask(callback, 1));
                            } else {
                                app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_SELECT_TAG", AlertDialogFragment.newInstance(11, loaderContext.getString(R.string.ec_login_dialog_title), loaderContext.getString(R.string.ec_login_dialog_message), loaderContext.getString(R.string.button_label_ok), loaderContext.getString(R.string.button_label_cancel), true));
                                F1_2.s(loaderContext).v(loaderContext.getString(R.string.event_tracker_name), "event_a_41");
                                handler.post(new FlagCallbackTask(callback, 2));
                            }
                        } else {
                            handler.post(new FlagCallbackTask(callback, 0));
                        }
                    }
                    // The link is reset after the hand-over whether it succeeded or not.
                    default1.reset();
                }
            }
            b = true;
        }
        // After a handled deep link, a pending resume request is dropped without calling
        // bindServices. This includes the resumeMode of 2 set in case 9. Otherwise bindServices
        // runs.
        if (b) {
            if (this.resumeMode != 1) {
                this.resumeMode = 1;
            } else {
                this.bindServices();
            }
        } else {
            this.bindServices();
            if (AppUtils.initialized) {
                // initialized is used once per start. The update dialog opens with the count of
                // contents from getNonUpdateContentsIds, if there are any, and the flag is then
                // cleared.
                final ArrayList nonUpdateContentsIds = ContentsDatabase.getNonUpdateDatabase(this.context).getNonUpdateContentsIds();
                if (nonUpdateContentsIds.size() != 0) {
                    nonUpdateContentsIds.size();
                    final Intent intent = new Intent(this.context, UpdateDlgActivity.class);
                    intent.putExtra("update_count_key", nonUpdateContentsIds.size());
                    this.startActivity(intent);
                }
                AppUtils.initialized = false;
            }
            // Free space in MB; a failed query counts as enough space.
            long n4 = 601L;
            try {
                final StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
                // The long cast on the block size makes the product a long, so large volumes do
                // not overflow an int. For example, 150000 free blocks of 4096 bytes give
                // 614400000 / 1048576 = 585 MB, which is not above 600 and shows dialog 1002.
                n4 = statFs.getAvailableBlocks() * (long)statFs.getBlockSize() / 1048576L;
            } catch (Exception ignored) {
            }
            if (n4 <= 600L) {
                app.base.AppUtils.showDialog(this.getSupportFragmentManager(), "DIALOG_UTILS_LOW_STORAGE_TAG", AlertDialogFragment.newInstance(1002, this.context.getString(R.string.space_shortage_dialog_message_02), this.context.getString(R.string.space_shortage_dialog_message_01), this.context.getString(R.string.button_label_ok), null, true));
                F1_2.s(this.context).v(this.context.getString(R.string.default_tracker_name), "error_a_29");
            }
        }
    }

    /**
     * These keys are what onRestoreInstanceState reads back.
     */
    @Override
    public final void onSaveInstanceState(final Bundle bundle, final PersistableBundle persistableBundle) {
        bundle.putBoolean("is_on_sale", this.isOnSale);
        bundle.putBoolean("logged_out", this.loggedOut);
        super.onSaveInstanceState(bundle, persistableBundle);
    }

    /**
     * Builds a custom tab indicator. An outer layout with a fixed color holds an inner layout
     * using the tab type's background, an optional hidden badge with id news_badge, and a
     * single-line label. The tab hosts a RootTabFragment that receives tabType under
     * root_fragment. It returns silently when the tab host is missing.
     */
    public final void addTab(final TabType tabType, final boolean b) {
        final FragmentTabHost tabHost = (FragmentTabHost) this.findViewById(R.id.tabHost);
        if (tabHost == null) {
            return;
        }
        final TabHost.TabSpec setIndicator = tabHost.newTabSpec(tabType.tag);
        final Resources resources = this.getResources();
        final RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setBackgroundColor(resources.getColor(R.color.color_212341));
        final RelativeLayout relativeLayout2 = new RelativeLayout(this.context);
        relativeLayout2.setBackgroundResource(tabType.backgroundRes);
        // Duplicating the parent state lets the inner layout, and the label inside it, follow the
        // indicator's pressed and selected states, so their state-list backgrounds and colors
        // change with the tab.
        relativeLayout2.setDuplicateParentStateEnabled(true);
        final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.size_36), resources.getDimensionPixelSize(R.dimen.size_42));
        // Rule 14 is CENTER_HORIZONTAL.
        layoutParams.addRule(14);
        relativeLayout.addView((View) relativeLayout2, (ViewGroup.LayoutParams) layoutParams);
        if (b) {
            final TextView badgeView = new TextView(this.context);
            badgeView.setId(R.id.news_badge);
            badgeView.setBackgroundResource(R.drawable.tabicon_badge);
            badgeView.setTextColor(resources.getColor(R.color.color_ffffff));
            badgeView.setTextSize(0, (float) resources.getDimensionPixelSize(R.dimen.text_size_16));
            AppUtils.applyTextViewTypeface((TextView) badgeView);
            badgeView.setGravity(Gravity.CENTER);
            badgeView.setVisibility(View.GONE);
            final RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.size_14), resources.getDimensionPixelSize(R.dimen.size_12));
            // Rule 11 is ALIGN_PARENT_RIGHT, which puts the badge at the top right of the icon
            // area.
            layoutParams2.addRule(11);
            layoutParams2.setMargins(0, resources.getDimensionPixelSize(R.dimen.badge_margin_top), resources.getDimensionPixelSize(R.dimen.badge_margin_left), 0);
            relativeLayout2.addView((View) badgeView, (ViewGroup.LayoutParams) layoutParams2);
        }
        final TextView textView = new TextView(this.context);
        textView.setTextColor(resources.getColorStateList(tabType.colorRes));
        textView.setTextSize(0, (float) resources.getDimensionPixelSize(R.dimen.text_size_10));
        AppUtils.applyTextViewTypeface(textView);
        textView.setText(tabType.label);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setDuplicateParentStateEnabled(true);
        final RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rules 12 and 14 are ALIGN_PARENT_BOTTOM and CENTER_HORIZONTAL.
        layoutParams3.addRule(12);
        layoutParams3.addRule(14);
        layoutParams3.setMargins(0, 0, 0, resources.getDimensionPixelSize(R.dimen.size_34));
        relativeLayout2.addView((View) textView, (ViewGroup.LayoutParams) layoutParams3);
        final TabHost.TabSpec setIndicator2 = setIndicator.setIndicator((View) relativeLayout);
        final Bundle bundle = new Bundle();
        bundle.putSerializable("root_fragment", tabType);
        tabHost.addTab(setIndicator2, RootTabFragment.class, bundle);
    }

    /**
     * A non-empty pkg gives one id prefixed with the package name: "basic" becomes the package
     * name plus ".basic". An empty or null pkg gives an empty list. It returns false only when
     * billing is not set up; otherwise it hands PlayListRunnable to the UI thread and returns
     * true, whether or not the runnable has run yet.
     */
    public final boolean runPlayList(String pkg, final int n, final PurchaseListener purchaseListener) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty((CharSequence)pkg)) {
            list = new ArrayList<>();
            pkg = this.getPackageName() + "." + pkg;
            list.add(pkg);
        }
        if (this.billingManager == null) {
            return false;
        }
        this.runOnUiThread(new PlayListRunnable(this, list, n, purchaseListener));
        return true;
    }

    /**
     * Starts PurchaseService and binds it with a new connection whose Messenger wraps
     * messageHandler. With a contentItem, the intent gets the PurchaseService action and a request
     * under download_content_key built from the item's fields, with b stored as selected.
     */
    public final void startPurchaseService(final ContentItem contentItem, final boolean b) {
        final Messenger messenger = new Messenger(this.messageHandler);
        this.playerConnection = new PlayerServiceConnection(this, 1, messenger);
        final Intent intent = new Intent(this.context, PurchaseService.class);
        if (contentItem != null) {
            intent.setAction("PurchaseService");
            final app.contentdetail.ContentEntry downloadRequest = new app.contentdetail.ContentEntry();
            downloadRequest.category = contentItem.contentsCategoryTitle;
            downloadRequest.contentId = contentItem.contentsId;
            downloadRequest.title = contentItem.contentsCategory;
            downloadRequest.description = contentItem.contentsUrl;
            downloadRequest.thumbnailUrl = contentItem.contentsTitle;
            downloadRequest.selected = b;
            intent.putExtra("download_content_key", downloadRequest);
        }
        this.startService(intent);
        this.bindService(intent, this.playerConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Acts only while tab1 is current. When u0_2.N is true, the EC restore runs. Otherwise a
     * TaskRunner is submitted on a new single-thread executor, but only when the shared action has
     * none that is still accepting work, so repeated calls do not queue a second update.
     */
    public final void checkContentsUpdate() {
        final String currentTabTag = ((FragmentTabHost)this.findViewById(R.id.tabHost)).getCurrentTabTag();
        if (!TextUtils.isEmpty((CharSequence)currentTabTag) && currentTabTag.equals("tab1")) {
            if (u0_2.N(this.context)) {
                MenuAction.RESTORE_EC.restore(this);
            }
            else {
                final MenuActionItem executeContentsDownload = MenuAction.UPDATE_CONTENTS_DOWNLOADED;
                ExecutorService executor;
                if ((executor = executeContentsDownload.executor) == null || executor.isShutdown()) {
                    (executeContentsDownload.executor = Executors.newSingleThreadExecutor()).submit(new TaskRunner(executeContentsDownload, 23, this));
                }
            }
        }
    }

    /**
     * Returns the fragment in realtabcontent when it is a RootTabFragment and null otherwise.
     * Every dispatch method here checks for that null.
     */
    public final RootTabFragment getCurrentTabFragment() {
        final Fragment fragment = this.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
        if (!(fragment instanceof RootTabFragment)) {
            return null;
        }
        return (RootTabFragment) fragment;
    }

    /**
     * Finds the HeaderLayout that onCreate added under header_layout. Both header setup methods
     * return early when it is null.
     */
    public final HeaderLayout getHeaderLayout() {
        return (HeaderLayout) this.findViewById(R.id.header_layout);
    }

    static {
        NO_VALUE = 0;
    }

    // Returns the entries of agg that are also contained in update, in agg's order.
    public static ArrayList retainCommon(ArrayList agg, ArrayList update) {
        ArrayList result = new ArrayList<>();
        int size = agg.size();
        int i = 0;
        while (i < size) {
            Object item = agg.get(i);
            i++;
            String s = (String) item;
            // Matching uses equals. For example, agg [a, b, c] and update [c, a] give [a, c];
            // duplicates in agg are kept, and a non-String element fails the cast.
            if (update.contains(s)) {
                result.add(s);
            }
        }
        return result;
    }

    /**
     * Shows and enables the header's right button, with a ClickDispatcher that holds this
     * activity's fragment manager.
     */
    public final void setupHeaderRightButton() {
        HeaderLayout headerLayout = this.getHeaderLayout();
        FragmentManager manager = this.getSupportFragmentManager();
        if (headerLayout == null) {
            return;
        }
        headerLayout.showRightButton();
        headerLayout.setRightButtonEvent(new ClickDispatcher(this, 6, manager));
        headerLayout.setRightButtonEnabled(true);
    }

    /**
     * The close text is set only when the left button is a TextView, but the click listener is
     * attached either way.
     */
    public final void setupHeaderLeftButton() {
        HeaderLayout headerLayout = this.getHeaderLayout();
        if (headerLayout == null) {
            return;
        }
        View leftButton = headerLayout.findViewById(R.id.header_button_left);
        if (leftButton instanceof TextView) {
            ((TextView)leftButton).setVisibility(View.VISIBLE);
            ((TextView)leftButton).setText(R.string.header_close);
        }
        headerLayout.setLeftButtonEvent(new ToolbarClickListener(this, 0));
    }

    /**
     * Turns a song list into player entries. Nothing happens for a null or empty list or a
     * position past its end. A new list is built when no player service runs, the stored speech
     * rate setting differs from the current one, nothing is loaded, or the list id i or the
     * selected song's path differs from the loaded entry.
     */
    public final void playFromList(int i, long j, ArrayList<Song> songs, int position, boolean autoPlay) {
        if (songs == null || songs.size() == 0 || position >= songs.size()) {
            return;
        }
        
        Song selectedSong = songs.get(position);
        boolean currentSpeechRateMode = u0_2.u(this.context);
        boolean savedSpeechRateMode = u0_2.A(this.context)
            .getBoolean("last_play_speech_rate__key", true);
        
        boolean isPlayerRunning = PlayerService.isServiceRunning || SpeechRatePlayerService.serviceRunning;
        // For example, a running service with a stored value of true and a current value of false
        // still forces a new list.
        boolean needsReset = !isPlayerRunning || savedSpeechRateMode != currentSpeechRateMode;
        
        // An empty list is handed on when the selected track is already loaded.
        ContentEntry playingContent = this.connection;
        boolean shouldCreatePlaylist = needsReset || playingContent == null || 
            i != playingContent.index || !selectedSong.path.equals(playingContent.lastModified);
        
        ArrayList<ContentEntry> playlist = new ArrayList<>();
        if (shouldCreatePlaylist) {
            int index = 1;
            for (int k = 0, size = songs.size(); k < size; k++) {
                Song song = songs.get(k);
                // Songs with genre playImpossible are left out, and trackNumber counts only the
                // kept songs. For songs [x, y(playImpossible), z], z gets "2". pendingDelete is
                // true only when i is 0.
                if (song != null && (TextUtils.isEmpty(song.genre) || 
                    song.genre == null || !song.genre.equals("playImpossible"))) {
                    
                    ContentEntry content = new ContentEntry();
                    content.index = i;
                    content.timestamp = j;
                    content.fullTitle = song.album;
                    content.title = content.subtitleUrl = song.title;
                    content.artist = song.artist;
                    content.lastModified = song.path;
                    content.trackNumber = Integer.toString(index++);
                    content.pendingDelete = (i == 0);
                    playlist.add(content);
                }
            }
        }
        
        // position indexes songs, not the built list. When it is at or past the list's size, which
        // includes every empty list, it becomes 0.
        if (position >= playlist.size()) {
            position = 0;
        }
        
        this.startPlayer(playlist, position, autoPlay);
    }

    /**
     * Builds the track list of one downloaded content and starts it. It returns false without
     * starting when external storage is not mounted, str or str2 is empty, both str3 and str4 are
     * empty, str2 has no download record, the category is not found, the contents have no tracks,
     * or every track is null.
     */
    public final boolean playContent(String str, String str2, String str3, String str4, boolean b) {
        ArrayList<ContentEntry> list = new ArrayList<>();
        if (!AppUtils.isExternalStorageMounted() || 
            TextUtils.isEmpty(str) || 
            TextUtils.isEmpty(str2) || 
            (TextUtils.isEmpty(str3) && TextUtils.isEmpty(str4)) || 
            !ItemTable.forDownloads(this.context).hasDownloaded(str2)) {
            return false;
        }
        
        Category category = ContentStore.getCategoryStore(this.context).findCategory(str, null);
        if (category == null) {
            return false;
        }
        
        ArrayList<TrackData> tracks = ContentStore.getTrackStore(this.context).getTracksByContents(str2);
        if (tracks.size() == 0) {
            return false;
        }
        
        // str3 is a 1-based track number.
        int index = 0;
        if (!TextUtils.isEmpty(str3)) {
            try {
                // For str3 "3" with five tracks, index is 2. "0", "9" and "x" all fall back to 0.
                index = Integer.parseInt(str3) - 1;
            } catch (Exception e) {
                index = 0;
            }
            
            if (index >= tracks.size() || index < 0) {
                index = 0;
            }
        }
        
        String basePath = category.categoryName + category.categorySubtitle;
        for (int j = 0, size = tracks.size(); j < size; j++) {
            TrackData track = tracks.get(j);
            if (track == null) {
                continue;
            }
            
            // A track whose sound name equals str4 overrides the index from str3. The index is the
            // entry's place in list, which skips null tracks, and the last match wins.
            if (!TextUtils.isEmpty(str4) && track.trackSoundName != null && track.trackSoundName.equals(str4)) {
                index = list.size();
            }
            
            ContentEntry entry = new ContentEntry();
            entry.title = entry.categoryId = track.trackCategory;
            entry.contentId = track.trackContents;
            entry.fullTitle = basePath;
            entry.artist = entry.localPath = track.trackContentsName;
            entry.trackTitle = track.trackTitle;
            entry.subtitle = track.trackSubTitle;
            entry.trackNumber = track.trackName;
            entry.checksum = track.trackTextName;
            entry.lastModified = track.trackSoundName;
            entry.trackId = track.trackId;
            entry.pendingDelete = false;
            list.add(entry);
        }
        
        if (list.size() == 0) {
            return false;
        }
        
        // b is passed on as the autoPlay flag.
        startPlayer(list, index, b);
        return true;
    }

    /**
     * Stores position under key_playing_position, then opens PlayerActivity. For a non-empty
     * playlist, the current player is released first, the mode follows u0_2.u, and the list goes
     * through the shared ResultCache under set_play_item after every earlier entry is cleared; the
     * intent itself carries only the mode, autoPlay and position. A null or empty list opens the
     * activity with no extras. Any exception, including a failed startActivity, is swallowed.
     */
    public final void startPlayer(ArrayList<ContentEntry> playlist, int position, boolean autoPlay) {
        try {
            u0_2.y(this.context)
                .edit()
                .putInt("key_playing_position", position)
                .commit();
            
            Intent intent = new Intent(this.context, PlayerActivity.class);
            if (playlist != null && playlist.size() != 0) {
                this.release();
                
                PlaybackMode mode = u0_2.u(this.context) ? 
                    PlaybackMode.SPEECH_RATE : PlaybackMode.NORMAL;
                intent.putExtra("play_function", mode);
                
                ResultCache resultCache = ResultCache.instance;
                resultCache.map.clear();
                resultCache.map.put("set_play_item", playlist);
                intent.putExtra("start_play", autoPlay);
                intent.putExtra("play_position", position);
            }
            
            this.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Opens the URL held by FORCE_UPDATE. When no activity handles it, it falls back to this
     * package's store page; that second startActivity is outside the try, so its failure reaches
     * the caller.
     */
    public final void openStoreForUpdate() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(MenuAction.FORCE_UPDATE.url));
            this.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse("market://details?id=jp.co.pelrono.gogakuplayer"));
            this.startActivity(intent);
        }
    }

    /**
     * Converts a Play Billing result into an app.billing.BillingResult for the PurchaseConsumer in
     * helper.receiver. Nothing is delivered when billingHelper is null, as after onDestroy, or
     * when no receiver is set. A null purchase passes the response code on. Response 0 re-parses
     * the purchase and yields -1002 on a parse failure, -1003 on a bad signature, 9 for a pending
     * purchase, or 0 with the purchase. Any other response passes its code and debug message.
     */
    public final void handlePurchase(BillingResult billingResult, Purchase purchase) {
        ContentsLoader helper = this.billingManager.billingHelper;
        if (helper != null) {
            int responseCode = billingResult.getResponseCode();
            if (purchase == null) {
                app.billing.BillingResult result = new app.billing.BillingResult(responseCode, "Null data in IAB result");
                PurchaseConsumer consumer = (PurchaseConsumer) helper.receiver;
                if (consumer != null) {
                    consumer.onPurchaseResult(result, null);
                    return;
                }
            } else if (responseCode == 0) {
                Purchase verifiedPurchase = null;
                try {
                    String originalJson;
                    String signature;
                    verifiedPurchase = new Purchase(originalJson = purchase.getOriginalJson(), signature = purchase.getSignature());
                    // The first product id is used only in the failure messages.
                    String sku = verifiedPurchase.getProducts().get(0);
                    // The signature is checked over the original JSON with the key held by the
                    // helper.
                    if (!PurchaseVerifier.verify((String) helper.key, originalJson, signature)) {
                        app.billing.BillingResult result = new app.billing.BillingResult(-1003, "Signature verification failed for sku " + sku);
                        PurchaseConsumer consumer = (PurchaseConsumer) helper.receiver;
                        if (consumer != null) {
                            consumer.onPurchaseResult(result, verifiedPurchase);
                            return;
                        }
                        return;
                    }
                    // State 2 is Purchase.PurchaseState.PENDING. It is reported as code 9 together
                    // with the purchase.
                    if (verifiedPurchase.getPurchaseState() == 2) {
                        app.billing.BillingResult result = new app.billing.BillingResult(9, "Signature verification failed for sku " + sku);
                        PurchaseConsumer consumer = (PurchaseConsumer) helper.receiver;
                        if (consumer != null) {
                            consumer.onPurchaseResult(result, verifiedPurchase);
                            return;
                        }
                        return;
                    }
                } catch (JSONException e) {
                    app.billing.BillingResult result = new app.billing.BillingResult(-1002, "Failed to parse purchase data.");
                    PurchaseConsumer consumer = (PurchaseConsumer) helper.receiver;
                    if (consumer != null) {
                        consumer.onPurchaseResult(result, null);
                    }
                    return;
                }
                PurchaseConsumer consumer = (PurchaseConsumer) helper.receiver;
                if (consumer != null) {
                    consumer.onPurchaseResult(new app.billing.BillingResult(0, "Billing success"), verifiedPurchase);
                }
            } else if ((PurchaseConsumer) helper.receiver != null) {
                app.billing.BillingResult result = new app.billing.BillingResult(responseCode, billingResult.getDebugMessage());
                ((PurchaseConsumer) helper.receiver).onPurchaseResult(result, null);
            }
        }
    }

    /**
     * GONE, not INVISIBLE, so the button no longer takes space in the layout.
     */
    public final void hideRestoreButton() {
        ((Button) this.findViewById(R.id.restoreButton)).setVisibility(View.GONE);
    }

    /**
     * A null or empty list still makes one handlePurchase call with a null purchase, so the
     * consumer hears the response code. Otherwise each purchase is handled with the same
     * BillingResult. Updates are ignored while billingManager is null.
     */
    public final void onPurchasesUpdated(BillingResult billingResult, List list) {
        if (this.billingManager != null) {
            if (list == null || list.size() <= 0) {
                this.handlePurchase(billingResult, null);
                return;
            }
            for (Purchase purchase : (List<Purchase>) list) {
                this.handlePurchase(billingResult, purchase);
            }
        }
    }

}
