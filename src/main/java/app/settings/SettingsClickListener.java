/*
 * One OnItemClickListener class serves several list screens. The selector given at construction
 * picks a branch, and inside that branch owner and host are cast to the fragment and helper it
 * expects: a FragmentManager, ListView, RootTabFragment or MainActivity. Settings branches store
 * the tapped position and then redraw, either by calling the owner's refreshState or by
 * invalidating the host list and posting a TaskRunnable2. Navigation branches build a fragment
 * with a Bundle and hand it to RootTabFragment.replaceFragment. Where a toggle is gated, expiry is
 * tested first, then the u0_2.J value against 0 and 3, then device support where it is checked.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.bookmarks.DeferredTask;
import app.bookmarks.TaskRunnable2;
import app.billing.sync.RootTabFragment;
import app.model.Category;
import app.contentdetail.CategoryTextbookFragment;
import app.contentdetail.ContentsAdapter;
import app.contentdetail.TextbookListFragment;
import app.dialogs.AlertDialogFragment;
import app.dialogs.AppUtils;
import app.lesson.CategoryFragment;
import app.lesson.ContentListAdapter;
import app.lesson.TrackListFragment;
import app.notice.NoticeItem;
import app.tasks.TaskRunnable;
import app.base.BaseFragment;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public final class SettingsClickListener implements AdapterView.OnItemClickListener {
  /**
   * Chooses the branch in onItemClick: 0 ear button, 1 speech speed, 2 playback list, 3 notices, 4
   * about, 5 text size, 6 textbook list, 7 category, and any other value the track list.
   */
  public final int selector;
  public final BaseFragment owner;
  /**
   * Typed as Object because its class depends on selector. A mismatched pair fails with
   * ClassCastException only when a row is tapped, and branch 4 never reads it.
   */
  public final Object host;

  public SettingsClickListener(BaseFragment owner, Object host, int selector) {
    this.selector = selector;
    this.owner = owner;
    this.host = host;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {
    switch (this.selector) {
      case 0: {
        FragmentManager fragmentManager = (FragmentManager) host;
        EarButtonFragment fragment = (EarButtonFragment) owner;
        // Positions 1 to 3 break out to the shared save below. Position 5 and every other position
        // return before the save, so they never change the stored level.
        switch (position) {
          case 1:// 標準の場合
            F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "効果の程度（耳ボタン）", "標準");
            break;
          case 2:// やや強の場合
            F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "効果の程度（耳ボタン）", "やや強");
            break;
          case 3:// 強くの場合
            F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "効果の程度（耳ボタン）", "/強く");
            // After the break, the position is saved minus one: tapping row 2 stores 1, and
            // refreshState turns that back into selectedPosition 2.
            break;
          // Position 5 toggles only when every check passes. Each failed check shows one dialog
          // under the tag DIALOG_UTILS_TAG and stops there.
          case 5:// 耳ボタン効果の切り替え
            F1_2.s(fragment.context).v(fragment.context.getString(R.string.dimension_ga_category_play_B), "効果（耳ボタン）");
            FragmentActivity activity = fragment.getActivity();
            // A detached fragment ends the click here, before any dialog or toggle.
            if (activity == null) return;
            MainActivity mainActivity = (MainActivity) activity;

            if (AppUtils.isExpired(fragment.context)) {
              app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, fragment.context.getString(R.string.common_speech_speed_menu), fragment.context.getString(R.string.common_no_premium_regist_msg), fragment.context.getString(R.string.common_ok), null, true));
              F1_2.s(fragment.context).v(fragment.context.getString(R.string.dimension_ga_category_utility), "event_a_40");
            } else if (u0_2.J(fragment.context) == 0) {
              // 未登録
              app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, fragment.context.getString(R.string.contact_title_billing), fragment.context.getString(R.string.contact_msg_billing_status_unregistered), fragment.context.getString(R.string.common_ok), null, true));
              F1_2.s(fragment.context).v(fragment.context.getString(R.string.dimension_ga_category_billing), "error_a_37");
            } else if (u0_2.J(fragment.context) == 3) {
              // 解約
              app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, fragment.context.getString(R.string.common_speech_speed_menu), fragment.context.getString(R.string.contact_msg_billing_status_cancelled), fragment.context.getString(R.string.common_ok), null, true));
              F1_2.s(fragment.context).v(fragment.context.getString(R.string.dimension_ga_category_utility), "event_a_39");
            } else {
              // Reached only when the account is not expired and u0_2.J returned neither 0 nor 3.
              if (app.device.DeviceUtils.isEarButtonSupported(fragment.context)) {
                // 設定値を保存
                boolean settings = u0_2.G(fragment.context).getBoolean("isEarButtonEffect_key", false);
                // The negation of the current isEarButtonEffect_key value is passed to u0_2.W, and
                // refreshState then re-reads that key for the checkbox.
                u0_2.W(fragment.context, !settings);
                fragment.refreshState();
              } else {
                app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, fragment.context.getString(R.string.common_ios_support), fragment.context.getString(R.string.common_ios_support_msg), fragment.context.getString(R.string.common_ok), null, true));
                F1_2.s(fragment.context).v(fragment.context.getString(R.string.dimension_ga_category_utility), "event_a_35");
              }
            }
            return;
          default:
            return;
        }

        // 設定を保存
        AppUtils.getPlayerPreferences(fragment.context).edit().putInt(fragment.getString(R.string.player_preferences_received_ruo), position - 1).commit();

        // リストを再描画
        fragment.refreshState();
        return;
      }
      case 1: {
        FragmentManager fragmentManager = (FragmentManager) host;
        SpeechSpeedFragment fragment = (SpeechSpeedFragment) owner;
        // Row 0 tests only expiry before toggling, while row 1 also tests the u0_2.J value. Rows
        // from 2 on return without any action.
        switch (position) {
          case 0:// 話速変換機能の場合
          {
            // ログを送信
            if (u0_2.N(fragment.context)) {
              F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "話速変換機能", fragment.context.getString(R.string.event_premium_regist));
            } else {
              F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "話速変換機能", fragment.context.getString(R.string.event_premium_unregist));
            }

            if (AppUtils.isExpired(fragment.context)) {
              app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, fragment.context.getString(R.string.common_speech_speed_menu), fragment.context.getString(R.string.common_no_premium_regist_msg), fragment.context.getString(R.string.common_ok), null, true));
              F1_2.s(fragment.context).v(fragment.context.getString(R.string.dimension_ga_category_utility), "event_a_40");
            } else {
              // 設定値を保存
              Context context = fragment.context;
              // The negated u0_2.u result is passed to u0_2.Z. SpeechSpeedFragment.refreshState
              // reads u0_2.u for its first toggle, so the call below shows the new state.
              u0_2.Z(context, !u0_2.u(context));
              fragment.refreshState();
            }
          }
          break;
          case 1:// 無段階設定の場合
          {
            // ログを送信
            if (u0_2.N(fragment.context)) {
              F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "無段階設定", fragment.context.getString(R.string.event_premium_regist));
            } else {
              F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "無段階設定", fragment.context.getString(R.string.event_premium_unregist));
            }

            if (AppUtils.isExpired(fragment.context)) {
              app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, fragment.context.getString(R.string.common_speech_speed_menu), fragment.context.getString(R.string.common_no_premium_regist_msg), fragment.context.getString(R.string.common_ok), null, true));
              F1_2.s(fragment.context).v(fragment.context.getString(R.string.dimension_ga_category_utility), "event_a_40");
            } else if (u0_2.J(fragment.context) == 0) {
              // 未登録
              app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, fragment.context.getString(R.string.contact_title_billing), fragment.context.getString(R.string.contact_msg_billing_status_unregistered), fragment.context.getString(R.string.common_ok), null, true));
              F1_2.s(fragment.context).v(fragment.context.getString(R.string.dimension_ga_category_billing), "error_a_37");
            } else if (u0_2.J(fragment.context) == 3) {
              // 解約
              app.base.AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(0, fragment.context.getString(R.string.common_speech_speed_menu), fragment.context.getString(R.string.contact_msg_billing_status_cancelled), fragment.context.getString(R.string.common_ok), null, true));
              F1_2.s(fragment.context).v(fragment.context.getString(R.string.dimension_ga_category_utility), "event_a_39");
            } else {
              // 変更
              Context context = fragment.context;
              // Same toggle pattern on the isSettingNonStep_key flag, this time passed to u0_2.i0.
              boolean settings = u0_2.G(context).getBoolean("isSettingNonStep_key", false);
              u0_2.i0(context, !settings);
              fragment.refreshState();
            }
          }
          break;
          default:
            return;
        }
        return;
      }
      case 2: {
        ListView listView = (ListView) host;
        PlaybackListFragment fragment = (PlaybackListFragment) owner;
        // Rows 0 and 6 are section headers. Rows 1 to 5 are speeds, and rows from 7 on are play
        // orders.
        if (position == 0 || position == 6) {
          // ヘッダーはなにもしない。
          return;
        }

        // 区分（再生速度/（押下毎サイクル再生）)
        if (position >= 1 && position <= 5) {
          SharedPreferences.Editor editor = AppUtils.getPlayerPreferences(fragment.context).edit();
          // The raw list position is stored, not an index within its section. Tapping row 3 stores
          // 3 as the speed, and tapping row 8 stores 8 as the order, so anything reading these
          // keys must assume the same row layout.
          editor.putInt(fragment.getString(R.string.player_preferences_playback_speed), position);
          editor.commit();
        } else if (position >= 7) {
          SharedPreferences.Editor editor = AppUtils.getPlayerPreferences(fragment.context).edit();
          editor.putInt(fragment.getString(R.string.player_preferences_playback_order), position);
          editor.commit();
        }

        // リストを再描画
        listView.invalidateViews();
        // Unlike branches 0 and 1 there is no refreshState here. The list is redrawn directly, and
        // a TaskRunnable2 with selector 9 and this listener is queued.
        listView.post(new TaskRunnable2(9, this));
        return;
      }
      case 3: {
        // 選択されたアイテムを取得
        NoticeItem item = (NoticeItem) parent.getItemAtPosition(position);
        NoticeListFragment fragment = (NoticeListFragment) owner;
        F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_info), "お知らせ詳細", item.news);

        RootTabFragment rootTabFragment = (RootTabFragment) host;
        Fragment detailFragment = new NoticeDetailFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("info_item", item);
        detailFragment.setArguments(arguments);
        rootTabFragment.replaceFragment(detailFragment);
        return;
      }
      case 4: {
        AboutFragment fragment = (AboutFragment) owner;
        if (position == 0) {
          // 先頭項目は何もしない
          return;
        }

        // メッセージを表示
        fragment.showMessageDialog();

        // 別スレッドで実行
        DeferredTask changeTask = new DeferredTask(this, position, 2);

        // The message dialog is shown on the UI thread first, and the change then runs off it.
        // Each tap makes a new single-thread executor and passes it into a TaskRunnable with
        // selector 11, together with a DeferredTask built from this listener, the position and 2.
        Executor executor = Executors.newSingleThreadExecutor();
        executor.execute(new TaskRunnable(changeTask, 11, executor));
        return;
      }
      case 5: {
        ListView listView = (ListView) host;
        TextSizeFragment fragment = (TextSizeFragment) owner;
        // Row 0 is not saved; other rows are stored as their raw position. The F1_2 chain below
        // matches only rows 1 to 3, so tapping row 2 stores 2 and hits the 中 call, while row 0 and
        // any row past 3 match nothing there.
        if (position != 0) {
          // 設定を保存
          SharedPreferences.Editor editor = AppUtils.getPlayerPreferences(fragment.context).edit();
          editor.putInt(fragment.getString(R.string.player_preferences_text_size), position);
          editor.commit();

          // リストを再描画
          listView.invalidateViews();
          listView.post(new TaskRunnable2(14, this));
        }

        // ログを送信
        if (position == 1) {
          F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "テキストサイズ", "大");
        } else if (position == 2) {
          F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "テキストサイズ", "中");
        } else if (position == 3) {
          F1_2.s(fragment.context).w(fragment.context.getString(R.string.dimension_ga_category_play_B), "テキストサイズ", "小");
        }
        return;
      }
      case 6: {
        TextbookListFragment fragment = (TextbookListFragment) owner;
        ContentsAdapter adapter = fragment.adapter;
        if (adapter != null) {
          // The category is fetched before the activity check. A finishing or destroyed activity
          // ends the click without navigating.
          Category category = adapter.itemAt(position);
          if (fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed()) {
            // 破棄済みの可能性があるのでチェック
            return;
          }

          RootTabFragment rootTabFragment = (RootTabFragment) host;
          // カテゴリーIDを設定
          String categoryId = category.categoryId;
          Fragment detailFragment = new CategoryTextbookFragment();
          Bundle arguments = new Bundle();
          // Only the category id string is passed, under category_id, unlike branch 3, which
          // passes the whole item.
          arguments.putString("category_id", categoryId);
          detailFragment.setArguments(arguments);
          rootTabFragment.replaceFragment(detailFragment);
        }
        return;
      }
      case 7: {
        MainActivity mainActivity = (MainActivity) host;
        CategoryFragment fragment = (CategoryFragment) owner;
        ContentListAdapter adapter = fragment.adapter;
        if (adapter != null) {
          // In selection mode the tap is handled directly, with no storage-permission check.
          if (adapter.selectionMode) {
            // 選択モード
            CategoryFragment.onItemClicked(fragment, position);
          } else {
            // Without storage permission the tap is not handled now. If never_ask_again is false,
            // the position is kept in savedPosition and a dialog with code 1007 is shown. If it is
            // true, requestStoragePermission is called at once with no callback.
            if (mainActivity.hasStoragePermission() == false) {
              // パーミッションなしの場合、許可ダイアログを表示する
              if (!u0_2.G(fragment.context).getBoolean("never_ask_again", false)) {

                // ポジション保持
                fragment.savedPosition = position;

                app.base.AppUtils.showDialog(fragment.getFragmentManager(), "DIALOG_UTILS_TAG", AlertDialogFragment.newInstance(1007, null, fragment.getString(R.string.permission_message), fragment.context.getString(R.string.common_ok), fragment.context.getString(R.string.common_cancel), true));
              } else {
                // 「今後表示しない」がチェックされている場合
                mainActivity.requestStoragePermission(false, null);
              }
            } else {
              CategoryFragment.onItemClicked(fragment, position);
            }
          }
        }
        return;
      }
      default: {
        TrackListFragment fragment = (TrackListFragment) owner;
        // Called with "library" on every tap in this branch, before the API-level check.
        u0_2.y0(fragment.context, "library");
        // From API level 29 the track plays directly. Below that, the position and this listener
        // go into a p_2 callback passed to requestStoragePermission, which requires host to be a
        // MainActivity.
        if (Build.VERSION.SDK_INT >= 29) {
          TrackListFragment.playTrackAt(fragment, position);
        } else {
          ((MainActivity) host).requestStoragePermission(false, new com.android.billingclient.api.p_2(position, this));
        }
        return;
      }
    }
  }
}
