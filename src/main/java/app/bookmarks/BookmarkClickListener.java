/*
 * Handles taps for many screens through one listener: the integer action picks a branch, and the
 * three Object slots carry that branch's inputs, cast per case. Action 0 builds and places the
 * edit and delete popup for a bookmark row, 1 toggles the player's ear effect, and 2 saves a
 * bookmark at the current repeat end. Action 3 records agreement and starts startup init, 4 saves
 * an edited bookmark title and reopens the bookmark list, 5 to 11 leave the guide pages, and 12
 * toggles a content's tracks in the pending playlist. Any other value pops the track list back
 * stack. A caller must fill the slots with objects of exactly the types its action casts to, or
 * onClick throws ClassCastException.
 */
package app.bookmarks;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.material.bottomappbar.c_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.custom.OriginalSeekBar;
import jp.co.pelrono.gogakuplayer.guide.HowToUseActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;

import library.version.ContentAdapter;
import app.database.ContentStore;
import app.device.DeviceUtils;
import app.dialogs.AlertDialogFragment;
import app.dialogs.AppUtils;
import app.dialogs.BookmarkEditFragment;
import app.guide.GuideBillingPageFragment;
import app.guide.GuideFirstPageFragment;
import app.guide.GuideStepFiveFragment;
import app.guide.GuideStepFourFragment;
import app.guide.GuideStepThreeFragment;
import app.guide.GuideStepTwoFragment;
import app.guide.GuideThirdPageFragment;
import app.guide.TabsFragment;
import app.lesson.CategoryFragment;
import app.lesson.ContentListAdapter;
import app.lesson.ContentState;
import app.lesson.RowViewHolder;
import app.lesson.TrackListFragment;
import app.model.Bookmark;
import app.model.TrackData;
import app.menu.PlaylistSync;
import app.startup.AgreementFragment;
import app.startup.StartupInitTask;
import app.billing.sync.RootTabFragment;

public final class BookmarkClickListener implements View.OnClickListener {
    /**
     * Values 0 to 12 have their own case in onClick; every other value falls through to the
     * default branch.
     */
    public final int action;
    /**
     * Slot meaning depends on action; for action 0, for example, they hold the adapter, the
     * bookmark and its view holder.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public BookmarkClickListener(Object first, Object second, Object third, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                BookmarkAdapter bookmarkAdapter = (BookmarkAdapter) this.first;
                Bookmark bookmark = (Bookmark) this.second;
                BookmarkViewHolder bookmarkViewHolder = (BookmarkViewHolder) this.third;
                // Position of the tapped row at click time; it drives the popup lift below and is
                // handed to the delete listener.
                int itemPosition = bookmarkViewHolder.getAbsoluteAdapterPosition();
                Context context = view.getContext();
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                Button button = new Button(context);
                // Fixed 200 by 100 px size; the x offset and every lift amount below are derived
                // from these two numbers.
                button.setLayoutParams(new LinearLayout.LayoutParams(200, 100));
                button.setText(R.string.bottom_menu_edit);
                button.setPadding(20, 10, 20, 10);
                button.setMinWidth(0);
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is applied
                // as is.
                button.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.text_size_popup_view));
                button.setBackgroundResource(R.drawable.account_popup_normal);
                button.setTextColor(context.getResources().getColor(R.color.common_color_b_bold));
                button.setGravity(Gravity.CENTER);
                AppUtils.applyButtonTypeface(button);
                linearLayout.addView(button);
                Button button2 = new Button(context);
                // The delete button copies the edit button's size, and the hw_rp18 dimension is
                // subtracted from a zero top margin, so the margin becomes negative and pulls the
                // button up toward the edit button.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(button.getLayoutParams().width, button.getLayoutParams().height);
                layoutParams.topMargin -= context.getResources().getDimensionPixelSize(R.dimen.hw_rp18);
                button2.setLayoutParams(layoutParams);
                button2.setPadding(20, 10, 20, 10);
                button2.setMinWidth(0);
                button2.setTextSize(0, context.getResources().getDimensionPixelSize(R.dimen.text_size_popup_view));
                button2.setBackgroundResource(R.drawable.account_popup_normal);
                button2.setTextColor(context.getResources().getColor(R.color.common_color_b_bold));
                button2.setText(R.string.bottom_menu_delete);
                button2.setGravity(Gravity.CENTER);
                AppUtils.applyButtonTypeface(button2);
                linearLayout.addView(button2);
                PopupWindow popupWindow = new PopupWindow(context);
                popupWindow.setContentView(linearLayout);
                // -2 is WRAP_CONTENT, so the popup takes the size of the two stacked buttons.
                popupWindow.setWidth(-2);
                popupWindow.setHeight(-2);
                // Focusable and outside-touchable, so a tap elsewhere closes the popup without
                // choosing either button.
                popupWindow.setOutsideTouchable(true);
                popupWindow.setFocusable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                // Half the button width gives 100 px; this is passed negated, so the popup starts
                // 100 px left of the menu icon.
                int offSet = button.getLayoutParams().width / 2;
                // Rows near the bottom of the visible list get the popup shifted upwards
                int yOffset;
                // Lift amounts with the 100-px button height: position 3 while the first visible position
                // is 0 gives 100. The last item past position 3 gives 200. A position past 3 equal
                // to the last visible one gives 220. One less than that, when it is > 3, gives 120. Anything else
                // stays 0. A null layout manager counts as -1, so then only the last-item rule can
                // apply.
                if (itemPosition == 3 && (bookmarkAdapter.layoutManager == null ? -1 : bookmarkAdapter.layoutManager.findFirstVisibleItemPosition()) == 0) {
                    yOffset = button.getLayoutParams().height;
                } else {
                    if (itemPosition > 3 && itemPosition == bookmarkAdapter.items.size() - 1) {
                        yOffset = button.getLayoutParams().height * 2;
                    } else {
                        LinearLayoutManager linearLayoutManager = bookmarkAdapter.layoutManager;
                        // Reached only after the first two rules fail. For example, with rows 2 to
                        // 8 visible in a 12-item list, row 8 is the last visible row past 3 and
                        // lifts 220, while row 7 sits one above it and lifts 120.
                        if (!(linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == itemPosition && itemPosition > 3)) {
                            linearLayoutManager = bookmarkAdapter.layoutManager;
                            if ((linearLayoutManager == null ? -1 : linearLayoutManager.findLastVisibleItemPosition()) > 3) {
                                linearLayoutManager = bookmarkAdapter.layoutManager;
                                if (itemPosition == (linearLayoutManager == null ? -1 : linearLayoutManager.findLastVisibleItemPosition()) - 1) {
                                    yOffset = button.getLayoutParams().height + 20;
                                } else {
                                    yOffset = 0;
                                }
                            } else {
                                yOffset = 0;
                            }
                        } else {
                            yOffset = button.getLayoutParams().height * 2 + 20;
                        }
                    }
                }
                // A non-zero lift is negated so the popup moves up from the anchor's bottom edge;
                // zero leaves it dropping below the menu icon.
                popupWindow.showAsDropDown(view, -offSet, yOffset != 0 ? -yOffset : 0);
                // The edit button uses BookmarkEditClickListener action 1 to open the edit dialog.
                // The delete button gets the popup so it can dismiss it, plus the row position
                // captured above.
                button.setOnClickListener(new BookmarkEditClickListener(bookmarkAdapter, bookmark, 1));
                button2.setOnClickListener(new BookmarkDeleteClickListener(bookmarkAdapter, popupWindow, bookmark, itemPosition));
                break;
            }
            case 1: {
                // Ear button: support is checked on every tap. When supported, the effect flag
                // flips, the button image follows the new state, and the seek mode becomes the
                // stored preference when on or -1 when off.
                Button earButton = (Button) this.second;
                PlayerActivity playerActivity = (PlayerActivity) this.first;
                boolean support = DeviceUtils.isEarButtonSupported(playerActivity.getApplicationContext());
                if (support) {
                    boolean effectOn = playerActivity.isEarButtonEffect = !playerActivity.isEarButtonEffect;
                    u0_2.W(playerActivity.context, effectOn);
                    if (playerActivity.isEarButtonEffect) {
                        earButton.setBackgroundResource(R.drawable.sound_effects_ear_btn_on);
                        // Falls back to 0 if no seek mode was saved under that key.
                        playerActivity.savedSeekMode = playerActivity.preferences.getInt(playerActivity.getString(R.string.seek_mode_saved_key), 0);
                    } else {
                        earButton.setBackgroundResource(R.drawable.sound_effects_ear_btn_off);
                        playerActivity.savedSeekMode = -1;
                    }
                    // Sends the current playback speed together with the seek mode just chosen.
                    PlayerActivity.sendSpeechRate(playerActivity, playerActivity.playbackSpeed, playerActivity.savedSeekMode);
                } else {
                    // Unsupported devices get an alert dialog instead, so for this action third
                    // must be a FragmentManager.
                    FragmentManager fragmentManager = (FragmentManager) this.third;
                    boolean restart = PlayerActivity.restartRequested;
                    app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG",
                            AlertDialogFragment.newInstance(0, playerActivity.context.getString(R.string.utils_common_dialog_title), playerActivity.context.getString(R.string.utils_common_dialog_message), playerActivity.context.getString(R.string.utils_apps_settings_ear_button_title), null, true));
                    F1_2.s(playerActivity.context).v(playerActivity.context.getString(R.string.utils_video_control_dialog_category), "event_a_35");
                }
                // Runs after both the supported and the unsupported branch.
                F1_2.s(playerActivity.context).v(playerActivity.context.getString(R.string.utils_apps_menu_action), "効果（耳ボタン）");
                break;
            }
            case 2: {
                // Saves a bookmark at repeatEnd. It stops early when the playing track or content
                // id is null or empty.
                ImageView imageView = (ImageView) this.second;
                PlayerActivity playerActivity = (PlayerActivity) this.first;
                boolean restart = PlayerActivity.restartRequested;
                ContentStore contentStore = ContentStore.getBookmarkStore(playerActivity.context);
                String playTrackId = playerActivity.playItem.trackId;
                if (playTrackId == null || playTrackId.isEmpty()) {
                    return;
                }
                String playContentId = playerActivity.playItem.contentId;
                if (playContentId == null || playContentId.isEmpty()) {
                    return;
                }
                // Duplicates are found by the formatted time string, so any stored bookmark for
                // this track whose time formats the same prevents the save.
                String savedTime = AppUtils.formatDuration(playerActivity.repeatEnd);
                for (Bookmark b : (ArrayList<Bookmark>) contentStore.getBookmarks(playerActivity.playItem.contentId, playerActivity.playItem.trackId)) {
                    if (Objects.equals(AppUtils.formatDuration(b.saveTime), savedTime)) {
                        return;
                    }
                }
                // new Handler() binds to the calling thread's Looper. TaskRunnable2(0) runs there
                // one second later, while the icon is disabled now.
                new Handler().postDelayed(new TaskRunnable2(0, this), 1000L);
                // The bookmark icon is disabled and the label in third shown before the save
                // starts.
                imageView.setEnabled(false);
                imageView.setImageResource(R.drawable.player_bookmark_reset_off);
                ((TextView) this.third).setVisibility(View.VISIBLE);
                int repeatEndNew = playerActivity.repeatEnd;
                RelativeLayout relativeLayout = (RelativeLayout) playerActivity.findViewById(R.id.progressTextFrame);
                OriginalSeekBar seekBar = (OriginalSeekBar) playerActivity.findViewById(R.id.progressBar);
                // While playing, the seek bar's range is set to repeatCount and its progress to
                // repeatEnd, so the thumb is moved before its position is measured.
                if (!playerActivity.isPaused) {
                    seekBar.setMax(playerActivity.repeatCount);
                    seekBar.setProgress(playerActivity.repeatEnd);
                }
                // The marker x is the thumb's left bound plus half the knob width minus 1; for
                // example, left 300 and knob 40 give 319. It is stored as savePosition, and the
                // delete listener later removes the marker whose left margin equals it.
                int markerX = seekBar.getThumb().getBounds().left + seekBar.getWidthKnob() / 2 - 1;
                playerActivity.addSeparator(relativeLayout, markerX);
                contentStore = ContentStore.getBookmarkStore(playerActivity.context);
                Bookmark bookmark = new Bookmark();
                bookmark.trackId = playerActivity.playItem.trackId;
                bookmark.trackNumber = playerActivity.playItem.trackNumber;
                bookmark.contentId = playerActivity.playItem.contentId;
                bookmark.contentTitle = playerActivity.playItem.localPath;
                bookmark.trackTitle = playerActivity.playItem.trackTitle;
                // A new bookmark starts with an empty title; the edit dialog is where a name is
                // set later.
                bookmark.title = "";
                bookmark.saveTime = repeatEndNew;
                bookmark.savePosition = markerX;
                bookmark.categoryTitle = playerActivity.playItem.thumbnailUrl;
                bookmark.subCategoryTitle = playerActivity.playItem.mediaUrl;
                // Creation time is stored as epoch milliseconds in string form.
                bookmark.createAt = String.valueOf(Calendar.getInstance().getTimeInMillis());
                // A fresh single-thread executor is made per save and handed to TaskRunnable3 together
                // with itself, so the write runs off the UI thread.
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new TaskRunnable3(contentStore, bookmark, executor, 0));
                break;
            }
            case 3: {
                // Agreement: the button is disabled first so further taps are ignored. The current
                // app version name is then stored under "agreement", and StartupInitTask runs only
                // while the start activity is neither finishing nor destroyed.
                Button button3 = (Button) this.second;
                button3.setEnabled(false);
                Context context = ((AgreementFragment) this.first).context;
                u0_2.A(context).edit().putString("agreement", AppUtils.getAppVersionName(context)).commit();
                StartActivity startActivity = (StartActivity) this.third;
                if (!startActivity.isFinishing() && !startActivity.isDestroyed()) {
                    new StartupInitTask(startActivity).execute(new Void[0]);
                }
                break;
            }
            case 4: {
                // Edit dialog save: the typed text becomes the fragment's title.
                BookmarkEditFragment bookmarkEditFragment = (BookmarkEditFragment) this.first;
                String title = ((EditText) this.second).getText().toString();
                if (title.isEmpty()) {
                    bookmarkEditFragment.title = "";
                } else {
                    bookmarkEditFragment.title = title;
                }
                // The update is handed to the fragment's own executor along with this listener.
                // The dialog is then dismissed, and a new track list dialog for the same content
                // and track ids is shown.
                bookmarkEditFragment.executor.submit(new TaskRunnable2(26, this));
                bookmarkEditFragment.dismiss();
                FragmentManager fragmentManager = (FragmentManager) this.third;
                String contentId = bookmarkEditFragment.contentId;
                String trackId = bookmarkEditFragment.trackId;
                ContentAdapter holder = bookmarkEditFragment.sharedConfig;
                app.dialogs.TrackListFragment fragment = new app.dialogs.TrackListFragment();
                Bundle bundle = new Bundle();
                bundle.putString("content_id", contentId);
                bundle.putString("track_id", trackId);
                fragment.setArguments(bundle);
                // TrackListFragment.sharedConfig is static and is replaced only when the edit
                // fragment has one; otherwise the previous value stays.
                if (holder != null) {
                    app.dialogs.TrackListFragment.sharedConfig = holder;
                }
                app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_BOOKMARK_LIST_TAG", fragment);
                break;
            }
            case 5: {
                // Guide pages 5 to 11 share one rule: when the check on the page's context passes,
                // the how-to activity shows a fresh TabsFragment; otherwise the activity in third
                // is finished.
                GuideStepTwoFragment guideStepTwoFragment = (GuideStepTwoFragment) this.first;
                if (u0_2.t(guideStepTwoFragment.context)) {
                    HowToUseActivity guideActivity = (HowToUseActivity) this.second;
                    guideActivity.showFragment(new TabsFragment());
                } else {
                    ((FragmentActivity) this.third).finish();
                }
                break;
            }
            case 6: {
                GuideStepThreeFragment guideStepThreeFragment = (GuideStepThreeFragment) this.first;
                if (u0_2.t(guideStepThreeFragment.context)) {
                    HowToUseActivity guideActivity2 = (HowToUseActivity) this.second;
                    guideActivity2.showFragment(new TabsFragment());
                } else {
                    ((FragmentActivity) this.third).finish();
                }
                break;
            }
            case 7: {
                GuideStepFourFragment guideStepFourFragment = (GuideStepFourFragment) this.first;
                if (u0_2.t(guideStepFourFragment.context)) {
                    HowToUseActivity guideActivity3 = (HowToUseActivity) this.second;
                    guideActivity3.showFragment(new TabsFragment());
                } else {
                    ((FragmentActivity) this.third).finish();
                }
                break;
            }
            case 8: {
                GuideStepFiveFragment guideStepFiveFragment = (GuideStepFiveFragment) this.first;
                if (u0_2.t(guideStepFiveFragment.context)) {
                    HowToUseActivity guideActivity4 = (HowToUseActivity) this.second;
                    guideActivity4.showFragment(new TabsFragment());
                } else {
                    ((FragmentActivity) this.third).finish();
                }
                break;
            }
            case 9: {
                GuideFirstPageFragment guideFirstPageFragment = (GuideFirstPageFragment) this.first;
                if (u0_2.t(guideFirstPageFragment.context)) {
                    HowToUseActivity guideActivity5 = (HowToUseActivity) this.second;
                    guideActivity5.showFragment(new TabsFragment());
                } else {
                    ((FragmentActivity) this.third).finish();
                }
                break;
            }
            case 10: {
                GuideBillingPageFragment guideBillingPageFragment = (GuideBillingPageFragment) this.first;
                if (u0_2.t(guideBillingPageFragment.context)) {
                    HowToUseActivity guideActivity6 = (HowToUseActivity) this.second;
                    guideActivity6.showFragment(new TabsFragment());
                } else {
                    ((FragmentActivity) this.third).finish();
                }
                break;
            }
            case 11: {
                GuideThirdPageFragment guideThirdPageFragment = (GuideThirdPageFragment) this.first;
                if (u0_2.t(guideThirdPageFragment.context)) {
                    HowToUseActivity guideActivity7 = (HowToUseActivity) this.second;
                    guideActivity7.showFragment(new TabsFragment());
                } else {
                    ((FragmentActivity) this.third).finish();
                }
                break;
            }
            case 12: {
                // Toggles a content in the pending playlist; removedTracks holds the content ids
                // already added. If the id is present, every pending track whose trackContents
                // matches it ignoring case is dropped, along with the id. Otherwise all of the
                // content's tracks from the track store are added, and the id is recorded once.
                ContentListAdapter contentListAdapter = (ContentListAdapter) this.first;
                RowViewHolder viewHolder = (RowViewHolder) this.third;
                ContentState contentState = (ContentState) this.second;
                String contentId = contentState.content.contentsId;
                ArrayList<TrackData> tracks;
                if (PlaylistSync.removedTracks.contains(contentId)) {
                    String id = contentState.content.contentsId;
                    int i = 0;
                    while (i < PlaylistSync.pendingTracks.size()) {
                        tracks = PlaylistSync.pendingTracks;
                        if (tracks.get(i).trackContents.equalsIgnoreCase(id)) {
                            // After a removal, i is stepped back so the next element, which shifts
                            // into slot i, is not skipped; for example, matches at 2 and 3 are
                            // both removed.
                            tracks.remove(i);
                            i--;
                        }
                        i++;
                    }
                    PlaylistSync.removedTracks.remove(id);
                    viewHolder.menuView.setBackgroundResource(R.drawable.track_playlist_add);
                } else {
                    Iterator<TrackData> trackStore = ContentStore.getTrackStore(contentListAdapter.context).getTracksByContents(contentState.content.contentsId).iterator();
                    while (trackStore.hasNext()) {
                        PlaylistSync.addTrack(trackStore.next());
                    }
                    String addedId = contentState.content.contentsId;
                    ArrayList<String> playlistSyncTrackArray = PlaylistSync.removedTracks;
                    if (!playlistSyncTrackArray.contains(addedId)) {
                        playlistSyncTrackArray.add(addedId);
                    }
                    viewHolder.menuView.setBackgroundResource(R.drawable.track_playlist_remove);
                }
                // Without a bottom bar nothing is updated; otherwise its header's right button is
                // enabled only while pending tracks remain.
                c_2 bottomSheetDialog = contentListAdapter.bottomBar;
                if (bottomSheetDialog != null) {
                    HeaderLayout headerLayout = (HeaderLayout) bottomSheetDialog.k;
                    if (PlaylistSync.pendingTracks.size() > 0) {
                        headerLayout.setRightButtonEnabled(true);
                    } else {
                        headerLayout.setRightButtonEnabled(false);
                    }
                }
                break;
            }
            default: {
                // Any other action leaves the track list: it clears restartRequested and pops the
                // back stack. When isBackCategory is set and the activity is still alive, it also
                // replaces the root tab content with the category screen for categoryId.
                Activity tracksActivity = (MainActivity) this.second;
                TrackListFragment trackListFragment = (TrackListFragment) this.first;
                try {
                    PlayerActivity.restartRequested = false;
                    FragmentManager fragmentManager2 = trackListFragment.getFragmentManager();
                    fragmentManager2.popBackStack();
                    if (trackListFragment.isBackCategory && !tracksActivity.isFinishing() && !tracksActivity.isDestroyed()) {
                        ((RootTabFragment) this.third).replaceFragment(CategoryFragment.newInstance(trackListFragment.categoryId));
                    }
                } catch (Exception exception) {
                    // Failures while leaving the screen are ignored
                }
                break;
            }
        }
    }
}
