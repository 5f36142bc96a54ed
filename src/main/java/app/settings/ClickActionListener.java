/*
 * Routes click events from many unrelated screens through one View.OnClickListener. The
 * constructor stores an integer kind and a target object. onClick switches on kind, casts target
 * to the type that kind expects and acts on it. Kinds 0 to 15 each do one small job, such as
 * opening a link, dismissing a dialog, finishing an activity, starting the login screen or popping
 * the back stack. Kind 16 and every other value toggle song selection for a playlist row: kind 16
 * stores the selection in PlaylistSelection, and the rest store it in MusicSelection. A kind
 * paired with the wrong target type fails with ClassCastException only when the click arrives, not
 * at construction.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.material.datepicker.r_2;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.internal.m_2;
import com.google.android.material.internal.u_2;
import com.google.android.material.navigation.e_2;
import com.google.android.material.navigation.g;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.AppUtils;
import app.bookmarks.TaskRunnable3;
import app.dialogs.AlertDialogFragment;
import app.dialogs.BookmarkEditFragment;
import app.dialogs.MessageDialogFragment;
import app.dialogs.TrackListFragment;
import app.guide.TabsFragment;
import app.lesson.CategoryFragment;
import app.lesson.LibraryFragment;
import app.lesson.SelectionListAdapter;
import app.lesson.ViewRefreshCallback;
import app.account.LoginFormFragment;
import app.account.PreRegisterFragment;
import app.playlist.PlaylistFragment;
import app.playlist2.AudioLibrary;
import app.playlist2.MusicSelection;
import app.playlist2.PlaylistAdapter;
import app.playlist2.PlaylistItemViewHolder;
import app.playlist2.PlaylistSelection;
import app.playlist2.Song;
import app.menu.TaskRunnable;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.guide.HowToPlayActivity;
import jp.co.pelrono.gogakuplayer.guide.HowToUseActivity;
import jp.co.pelrono.gogakuplayer.info.InfoDialog;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;

public final class ClickActionListener implements View.OnClickListener {   public final int kind;

   /**
    * Stores both values without checking them. A null target passes construction, and every case
    * later dereferences it when a click arrives.
    */
   public ClickActionListener(int kind, Object o) {
      this.kind = kind;
      this.target = o;
   }

   @Override
   public final void onClick(View v) {
      // Each case returns or breaks after its own work, so only one branch runs per click. Any
      // kind not listed, including negative values and values above 16, falls to the default
      // selection logic.
      switch (kind) {
         case 0: {
            NoticeDetailFragment noticeDetailFragment = (NoticeDetailFragment) target;
            // The link opens only when linkUrl is both non-null and non-empty; otherwise the click
            // does nothing.
            if (noticeDetailFragment.item.linkUrl != null && !noticeDetailFragment.item.linkUrl.equals("")) {
                Uri uri = Uri.parse(noticeDetailFragment.item.linkUrl);
                // The action string equals Intent.ACTION_VIEW, so the system picks an app that can
                // show the parsed URI. startActivity throws ActivityNotFoundException when no app
                // can handle it.
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                noticeDetailFragment.startActivity(intent);
                return;
            } else {
                return;
            }
        }
         case 1: {
            PurchaseReloadFragment contAdapter = (PurchaseReloadFragment) target;
             // The two calls differ only in their third argument. The boolean from u0_2.N for the
             // fragment's context decides which of two string resources is passed, while the first
             // two arguments stay the same.
             if (u0_2.N(contAdapter.context)) {
                 F1_2.s(contAdapter.context).w(contAdapter.context.getString(R.string.basicinfo_gogakuplayer), "購入ページの再読み込み", contAdapter.context.getString(R.string.system_user_sub_login));
             } else {
                 F1_2.s(contAdapter.context).w(contAdapter.context.getString(R.string.basicinfo_gogakuplayer), "購入ページの再読み込み", contAdapter.context.getString(R.string.system_user_not_logged_in));
             }
             FragmentManager fm = contAdapter.getFragmentManager();
             // Shows the reload confirmation under the tag DIALOG_UTILS_TAG. It passes code 1, a
             // null second argument, three strings taken from the fragment's own resources and a
             // final true.
             AppUtils.showDialog(fm, "DIALOG_UTILS_TAG", AlertDialogFragment
                     .newInstance(1,
                             null,
                             contAdapter.getString(R.string.msg_reload_alert),
                             contAdapter.getString(R.string.button_label_reload),
                             contAdapter.getString(R.string.msg_touch_continue), true));
             // This second F1_2 call runs after the dialog has been requested, on every click,
             // with a different resource and a fixed event string.
             F1_2.s(contAdapter.context).v(contAdapter.context.getString(R.string.screenview_series_list), "event_a_33");
             return;
         }
         case 2: {
            // Cases 2 and 3 only dismiss their dialog fragment. No value is handed back to any
            // caller here.
            TrackListFragment trackListFragment = (TrackListFragment) target;
            trackListFragment.dismiss();
            return;
         } case 3: {
             BookmarkEditFragment bookmarkEditFragment = (BookmarkEditFragment) target;
            bookmarkEditFragment.dismiss();
            return;
        }
         case 4: {
             r_2 picker = (r_2) target;
             // Flips p between 1 and 2 by calling n with the other value. For example, when p is
             // 2, n(1) runs. Any other value of p leaves the picker untouched.
             int i = picker.p;
             if (i == 2) {
                 picker.n(1);
             } else if (i == 1) {
                 picker.n(2);
             }
             return;
         }
         case 5: {
             // The clicked view itself must be a NavigationMenuItemView, because its item data is
             // what gets performed.
             NavigationMenuItemView v_1 = (NavigationMenuItemView) v;
             u_2 presenter = (u_2) target;
             m_2 menuPresenterCallback = presenter.o;
             // o.d is set to true before the item action and reset to false after it, so d is true
             // only while performItemAction and o.i run. Both writes skip a null o.
             if (menuPresenterCallback != null) {
                 menuPresenterCallback.d = true;
             }
             MenuItemImpl itemData = v_1.getItemData();
             // groupId is only a flag. It becomes 1 when the item is non-null, checkable and its
             // action was performed, and that triggers updateMenuView at the end.
             int groupId = 0;
             boolean invoked = presenter.m.performItemAction(itemData, presenter, 0);
             if (itemData != null && itemData.isCheckable() && invoked) {
                 presenter.o.i(itemData);
                 groupId = 1;
             }
             menuPresenterCallback = presenter.o;
             if (menuPresenterCallback != null) {
                 menuPresenterCallback.d = false;
             }
             if (groupId != 0) {
                 // The menu view is refreshed only after d has been reset, and only when o.i was
                 // called for the item.
                 presenter.updateMenuView(false);
             }
             return;
         }
         case 6: {
             // The view must be an e_2, because its item data supplies the clicked MenuItem.
             MenuItem item = ((e_2) v).getItemData();
             g navigationBarPresenter = (g) target;
             // The item is checked here only when performItemAction on N returns false. A true
             // result leaves the item's checked state untouched by this code.
             if (!navigationBarPresenter.N.performItemAction(item, navigationBarPresenter.M, 0)) {
                 item.setChecked(true);
             }
             return;
         }
         case 7: {
             ExecutorService svc = ((PlaylistFragment) target).executor;
             // A new job starts only when no executor exists or the previous one has been shut
             // down. Clicks that arrive while the current executor is still alive are ignored.
             if (svc == null || svc.isShutdown()) {
                 FragmentManager fm2 = ((PlaylistFragment) target).getFragmentManager();
                 MessageDialogFragment dialogFragment2 = MessageDialogFragment.newInstance(null);
                 // The message dialog is shown before the work is queued, and the same fragment
                 // manager and dialog are handed to the task along with code 28 and false.
                 AppUtils.showDialog(fm2, "DIALOG_UTILS_LOADING_TAG", dialogFragment2);
                 ((PlaylistFragment) target).executor = Executors.newSingleThreadExecutor();
                 // A fresh single-thread executor replaces the old reference. The Thread wrapper
                 // is submitted as a Runnable, so the executor calls its run method on the
                 // executor's own worker; the Thread object is never started itself.
                 TaskRunnable3 task = new TaskRunnable3((PlaylistFragment) target, fm2, dialogFragment2, 28, false);
                 ((PlaylistFragment) target).executor.submit(new Thread(task));
             }
             return;
         }
         case 8: {
             HowToPlayActivity howToPlayActivity = (HowToPlayActivity) target;
             // The flag is stored before the UI-thread dispatch. app.task.TaskRunnable receives this
             // listener with kind 21.
             u0_2.z0(howToPlayActivity.context, true);
             howToPlayActivity.runOnUiThread(new app.task.TaskRunnable(21, this));
             return;
         }
         // Creates a new TabsFragment instance on every click and passes it to showFragment.
         case 9:
             ((HowToUseActivity) target)
                     .showFragment(new TabsFragment());
             return;
         case 10: {
             InfoDialog infoDialog = (InfoDialog) target;
             // Opens MainActivity with an explicit intent built from the dialog's context, then
             // finishes the InfoDialog activity so it leaves the back stack.
             infoDialog.startActivity(new Intent(infoDialog.context, MainActivity.class));
             infoDialog.finish();
             return;
         }
         case 11: {
             SelectionListAdapter selectionListAdapter = (SelectionListAdapter) target;
             // The same fixed string is sent twice: once with the app-name resource and once with
             // resource id 2131755554.
             F1_2.s(selectionListAdapter.context).v(selectionListAdapter.context
                     .getString(R.string.basicinfo_gogakuplayer), "ログイン / 会員登録（語学ライブラリ）");
             F1_2.s(selectionListAdapter.context).v(selectionListAdapter.context
                     .getString(2131755554), "ログイン / 会員登録（語学ライブラリ）");
             ViewRefreshCallback viewRefreshCallback = selectionListAdapter.onSelectionChange;
             // Relies on selectionListAdapter.onSelectionChange and its fragment both being non-null at
             // click time.
             LibraryFragment libraryFragment = viewRefreshCallback.fragment;
             Context context = libraryFragment.context;
             // The login screen is launched from the LibraryFragment reached through the adapter's
             // callback, using that fragment's context rather than the adapter's.
             libraryFragment.startActivity(new Intent(context, LoginActivity.class));
             return;
         }
         case 12: {
             ((CategoryFragment) target).updateButtonState();
             return;
         }
         case 13: {
             LoginFormFragment loginFormFragment = (LoginFormFragment) target;
             // The F1_2 call comes before validateAndSubmit, so it runs on every tap whether or
             // not the form passes validation.
             F1_2.s(loginFormFragment.context).v(loginFormFragment.context
                     .getString(R.string.basicinfo_gogakuplayer), "ログイン");
             loginFormFragment.validateAndSubmit();
             return;
         }
         case 14: {
             FragmentManager fm3 = ((PreRegisterFragment) target).getFragmentManager();
             // getFragmentManager returns null once the fragment is no longer attached; the click
             // then does nothing.
             if (fm3 != null) {
                 fm3.popBackStack();
             }
             return;
         }
         case 15:
             ((LoginActivity) target).finish();
             return;
          case 16: {
              TaskRunnable t1 = (TaskRunnable) target;
              // target is a TaskRunnable that carries one row. owner is the PlaylistAdapter,
              // context is the Song and payload is the row's PlaylistItemViewHolder.
              PlaylistAdapter listAdapter = (PlaylistAdapter) t1.owner;
              // mode decides how the row is treated. In modes 1, 2 and 4, a non-null albumKey
              // makes the row stand for a group of songs loaded through AudioLibrary; mode 3
              // always toggles the single song. Any other mode changes no selection but still
              // reaches dragHelper.h.
              switch (listAdapter.mode) {
                  case 1: {
                      // A null albumKey marks a single song. It is toggled on its own, and
                      // postUpdate receives the new state, which is true when the song has just
                      // been selected.
                      if (((Song) t1.context).albumKey == null) {
                          if (PlaylistSelection.isSelected((Song) t1.context)) {
                              PlaylistSelection.deselect((Song) t1.context);
                              PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, false);
                          } else {
                              PlaylistSelection.select((Song) t1.context);
                              PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, true);
                          }
                      } else if (PlaylistSelection.hasSelectedInList(listAdapter.context, ((Song) t1.context).albumKey)) {
                          // A key of zero or below skips the load but still posts a deselected
                          // state for the row.
                          if (((Song) t1.context).albumKey > 0L) {
                              ArrayList<Song> taskList2 = AudioLibrary.loadAlbumSongs(listAdapter.context, ((Song) t1.context).albumKey);
                              if (taskList2 != null) {
                                  for (Song song : taskList2) {
                                      // The loop iterates over a copy so deselect can change the
                                      // live selected list while it runs. Songs are matched by
                                      // mediaId rather than by object identity.
                                      ArrayList<Song> selected = new ArrayList<>(PlaylistSelection.selected);
                                      for (Song tmp : selected) {
                                          if (song.mediaId == tmp.mediaId) {
                                              PlaylistSelection.deselect(tmp);
                                          }
                                      }
                                  }
                              }
                          }
                          PlaylistAdapter.postUpdate(listAdapter, ((PlaylistItemViewHolder) t1.payload), false);
                      } else {
                          ArrayList<Song> taskList2 = AudioLibrary.loadAlbumSongs(listAdapter.context, ((Song) t1.context).albumKey);
                          // A null or empty group returns before dragHelper.h, so neither the
                          // selection nor the row changes.
                          if (taskList2 != null && taskList2.size() > 0) {
                              for (Song song : taskList2) {
                                  PlaylistSelection.select(song);
                              }
                              PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, true);
                          } else {
                              return;
                          }
                      }
                      break;
                   }
                   case 2: {
                       // Mode 2 follows the same steps as mode 1, but it checks the key with
                       // hasSelectedInGroup and loads the songs with loadArtistSongs.
                       if (((Song) t1.context).albumKey == null) {
                           if (PlaylistSelection.isSelected((Song) t1.context)) {
                               PlaylistSelection.deselect((Song) t1.context);
                               PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, false);
                           } else {
                               PlaylistSelection.select((Song) t1.context);
                               PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, true);
                           }
                       } else if (PlaylistSelection.hasSelectedInGroup(listAdapter.context, ((Song) t1.context).albumKey)) {
                           if (((Song) t1.context).albumKey > 0L) {
                               ArrayList<Song> taskList2 = AudioLibrary.loadArtistSongs(listAdapter.context, ((Song) t1.context).albumKey);
                               if (taskList2 != null) {
                                   for (Song song : taskList2) {
                                       ArrayList<Song> selected = new ArrayList<>(PlaylistSelection.selected);
                                       for (Song tmp : selected) {
                                           if (song.mediaId == tmp.mediaId) {
                                               PlaylistSelection.deselect(tmp);
                                           }
                                       }
                                   }
                               }
                           }
                           PlaylistAdapter.postUpdate(listAdapter, ((PlaylistItemViewHolder) t1.payload), false);
                       } else {
                           ArrayList<Song> taskList2 = AudioLibrary.loadArtistSongs(listAdapter.context, ((Song) t1.context).albumKey);
                           if (taskList2 != null && taskList2.size() > 0) {
                               for (Song song : taskList2) {
                                   PlaylistSelection.select(song);
                               }
                               PlaylistAdapter.postUpdate(listAdapter, ((PlaylistItemViewHolder) t1.payload), true);
                           } else {
                               return;
                           }
                       }
                       break;
                   }
                   case 3: {
                       // Mode 3 ignores albumKey and always toggles the single song.
                       if (PlaylistSelection.isSelected((Song) t1.context)) {
                           PlaylistSelection.deselect((Song) t1.context);
                           PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, false);
                       } else {
                           PlaylistSelection.select((Song) t1.context);
                           PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, true);
                       }
                       break;
                   }
                   case 4: {
                       // Mode 4 follows the same steps, using hasSelectedInSet for the check and
                       // loadPlaylistSongs to load the group.
                       if (((Song) t1.context).albumKey == null) {
                           if (PlaylistSelection.isSelected((Song) t1.context)) {
                               PlaylistSelection.deselect((Song) t1.context);
                               PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, false);
                           } else {
                               PlaylistSelection.select((Song) t1.context);
                               PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, true);
                           }
                       } else if (PlaylistSelection.hasSelectedInSet(listAdapter.context, ((Song) t1.context).albumKey)) {
                           if (((Song) t1.context).albumKey > 0L) {
                               ArrayList<Song> taskList2 = AudioLibrary.loadPlaylistSongs(listAdapter.context, ((Song) t1.context).albumKey);
                               for (Song song : taskList2) {
                                   ArrayList<Song> selected = new ArrayList<>(PlaylistSelection.selected);
                                   for (Song tmp : selected) {
                                       if (song.mediaId == tmp.mediaId) {
                                           PlaylistSelection.deselect(tmp);
                                       }
                                   }
                               }
                           }
                           PlaylistAdapter.postUpdate(listAdapter, ((PlaylistItemViewHolder) t1.payload), false);
                       } else {
                           ArrayList<Song> taskList2 = AudioLibrary.loadPlaylistSongs(listAdapter.context, ((Song) t1.context).albumKey);
                           if (taskList2.size() > 0) {
                               for (Song song : taskList2) {
                                   PlaylistSelection.select(song);
                               }
                               PlaylistAdapter.postUpdate(listAdapter, (PlaylistItemViewHolder) t1.payload, true);
                           } else {
                               return;
                           }
                       }
                       break;
                   }
               }
               // Runs after every handled mode and after unmatched modes, but not after the early
               // returns for an empty group.
               listAdapter.dragHelper.h();
               break;
           }
           default:
               // Follows the same flow as kind 16, but the selection lives in MusicSelection. The
               // group checks are hasSelectedInAlbum in mode 1, hasSelectedInPlaylist in mode 2
               // and hasSelectedInFavorites in mode 4, and each mode uses the same loader as in
               // kind 16.
               TaskRunnable t2 = (TaskRunnable) target;
               PlaylistAdapter ad_tmp = (PlaylistAdapter) t2.owner;
               switch (ad_tmp.mode) {
                   case 1: {
                       if (((Song) t2.context).albumKey == null) {
                           if (MusicSelection.isSelected((Song) t2.context)) {
                               MusicSelection.removeSelected((Song) t2.context);
                               PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, false);
                           } else {
                               MusicSelection.addSelected((Song) t2.context);
                               PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, true);
                           }
                       } else if (MusicSelection.hasSelectedInAlbum(ad_tmp.context, ((Song) t2.context).albumKey)) {
                           if (((Song) t2.context).albumKey > 0L) {
                               ArrayList<Song> taskList2 = AudioLibrary.loadAlbumSongs(ad_tmp.context, ((Song) t2.context).albumKey);
                               if (taskList2 != null) {
                                   for (Song song : taskList2) {
                                       // Copied for the same reason as in kind 16, since
                                       // removeSelected can change selectedTracks during the loop;
                                       // songs are again matched by mediaId.
                                       ArrayList<Song> selected = new ArrayList<>(MusicSelection.selectedTracks);
                                       for (Song tt : selected) {
                                           if (song.mediaId == tt.mediaId) {
                                               MusicSelection.removeSelected(tt);
                                           }
                                       }
                                   }
                               }
                           }
                           PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, false);
                       } else {
                           ArrayList<Song> taskList2 = AudioLibrary.loadAlbumSongs(ad_tmp.context, ((Song) t2.context).albumKey);
                           // An empty or null group returns here without calling dragHelper.h.
                           if (taskList2 != null && taskList2.size() > 0) {
                               for (Song song : taskList2) {
                                   MusicSelection.addSelected(song);
                               }
                               PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, true);
                           } else {
                               return;
                           }
                       }
                       break;
                    }
                    case 2: {
                        if (((Song) t2.context).albumKey == null) {
                            if (MusicSelection.isSelected((Song) t2.context)) {
                                MusicSelection.removeSelected((Song) t2.context);
                                PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, false);
                            } else {
                                MusicSelection.addSelected((Song) t2.context);
                                PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, true);
                            }
                        } else if (MusicSelection.hasSelectedInPlaylist(ad_tmp.context, ((Song) t2.context).albumKey)) {
                            if (((Song) t2.context).albumKey > 0L) {
                                ArrayList<Song> taskList2 = AudioLibrary.loadArtistSongs(ad_tmp.context, ((Song) t2.context).albumKey);
                                if (taskList2 != null) {
                                    for (Song song : taskList2) {
                                        ArrayList<Song> selected = new ArrayList<>(MusicSelection.selectedTracks);
                                        for (Song tt : selected) {
                                            if (song.mediaId == tt.mediaId) {
                                                MusicSelection.removeSelected(tt);
                                            }
                                        }
                                    }
                                }
                            }
                            PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, false);
                        } else {
                            ArrayList<Song> taskList2 = AudioLibrary.loadArtistSongs(ad_tmp.context, ((Song) t2.context).albumKey);
                            if (taskList2 != null && taskList2.size() > 0) {
                                for (Song song : taskList2) {
                                    MusicSelection.addSelected(song);
                                }
                                PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, true);
                            } else {
                                return;
                            }
                        }
                        break;
                    }
                    case 3: {
                        // Mode 3 toggles only the clicked song, whatever its albumKey.
                        if (MusicSelection.isSelected((Song) t2.context)) {
                            MusicSelection.removeSelected((Song) t2.context);
                            PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, false);
                        } else {
                            MusicSelection.addSelected((Song) t2.context);
                            PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, true);
                        }
                        break;
                    }
                    case 4: {
                        if (((Song) t2.context).albumKey == null) {
                            if (MusicSelection.isSelected((Song) t2.context)) {
                                MusicSelection.removeSelected((Song) t2.context);
                                PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, false);
                            } else {
                                MusicSelection.addSelected((Song) t2.context);
                                PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, true);
                            }
                        } else if (MusicSelection.hasSelectedInFavorites(ad_tmp.context, ((Song) t2.context).albumKey)) {
                            if (((Song) t2.context).albumKey > 0L) {
                                ArrayList<Song> taskList2 = AudioLibrary.loadPlaylistSongs(ad_tmp.context, ((Song) t2.context).albumKey);
                                for (Song song : taskList2) {
                                    ArrayList<Song> selected = new ArrayList<>(MusicSelection.selectedTracks);
                                    for (Song tt : selected) {
                                        if (song.mediaId == tt.mediaId) {
                                            MusicSelection.removeSelected(tt);
                                        }
                                    }
                                }
                            }
                            PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, false);
                        } else {
                            ArrayList<Song> taskList2 = AudioLibrary.loadPlaylistSongs(ad_tmp.context, ((Song) t2.context).albumKey);
                            if (taskList2.size() > 0) {
                                for (Song song : taskList2) {
                                    MusicSelection.addSelected(song);
                                }
                                PlaylistAdapter.postUpdate(ad_tmp, (PlaylistItemViewHolder) t2.payload, true);
                            } else {
                                return;
                            }
                        }
                        break;
                    }
                }
                // Reached in the same cases as the dragHelper.h call in kind 16.
                ad_tmp.dragHelper.h();
                break;
         }
   }

   /**
    * Read only inside onClick, and cast there to a different type for each kind.
    */
   public final Object target;
}
