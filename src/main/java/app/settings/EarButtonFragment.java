/*
 * Builds the ear-button settings screen. It sets the shared header's title and a back-style left
 * button, fills a six-row list from string resources, and attaches a SettingsClickListener with
 * selector 0; that listener saves the tapped choice and calls back into refreshState. refreshState
 * reads the stored level and the ear-button flag into the adapter's selectedPosition and
 * checkedState, then redraws the list. It runs at creation, on every resume and after each change
 * the listener saves. The listView and adapter fields are shared with the listener and must be set
 * before refreshState can act.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.bookmarks.TaskRunnable2;
import app.dialogs.AppUtils;
import app.base.BaseFragment;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class EarButtonFragment extends BaseFragment {

    /**
     * Both fields stay null until onCreateView gets past its activity check; refreshState tests
     * them and does nothing while either is null.
     */
    public ListView listView;
    public SettingsAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A detached fragment returns no view, which leaves listView null so refreshState becomes
        // a no-op. The host must be a MainActivity, or the cast below throws ClassCastException.
        FragmentActivity activity = getActivity();
        if (activity == null) return null;
        MainActivity mainActivity = (MainActivity) activity;

        Resources resources = getResources();
        // The layout is inflated without a parent, and its root is cast to RelativeLayout, so the
        // root element of this layout must stay a RelativeLayout.
        final View view = inflater.inflate(R.layout.fragment_settings_options, null);
        RelativeLayout relativeLayout = (RelativeLayout) view;

        // ヘッダレイアウトを表示、メインアクティビティでヘッダーを初期化
        HeaderLayout mHeaderLayout = mainActivity.getHeaderLayout();
        if (mHeaderLayout != null) {
            mHeaderLayout.setTitle(context.getString(R.string.contact_msg_achead_ear_button));
            /**
             * 左ボタンのサイズを調節する
             */
            int leftButtonWidth = resources.getDimensionPixelSize(R.dimen.header_left_button_width);
            int leftButtonHeight = resources.getDimensionPixelSize(R.dimen.header_left_button_height);
            View buttonView = mHeaderLayout.findViewById(R.id.header_button_left);

            if (buttonView != null) {
                buttonView.setVisibility(View.VISIBLE);
                buttonView.setBackgroundResource(R.drawable.arrow_back_selector);
                // The left button must sit inside a RelativeLayout for this cast. Its width and
                // height are set on the existing params object before the header buttons are set
                // up.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
                layoutParams.width = leftButtonWidth;
                layoutParams.height = leftButtonHeight;
            }
            // ヘッダー更新
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }

        F1_2.s(context).A(activity, "View_耳ボタンについて画面", EarButtonFragment.class);
        Resources res = getResources();
        FragmentManager fragmentManager = getFragmentManager();
        // リストを表示
        listView = (ListView) relativeLayout.findViewById(R.id.list);
        // 区切り線
        listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.text_list_divider_height));
        // リストのタイトルを設定
        String titles[] = {getString(R.string.player_earbutton_disable), getString(R.string.player_earbutton_little_weak), getString(R.string.player_earbutton_weak), getString(R.string.player_earbutton_strong), "", getString(R.string.contact_msg_achead_ear_button_short)};
        // 設定を表示
        ArrayList<SettingItem> list = new ArrayList<>();

        Context appContext = this.context;
        // titles has six entries, with index 4 blank. The row order is tied to the click positions
        // of selector 0 in SettingsClickListener: rows 1 to 3 are the levels and row 5 is the
        // on/off toggle. Reordering the array changes what each tap saves.
        SettingsAdapter settingsAdapter = new SettingsAdapter(appContext, R.layout.list_item_check, list);
        // アダプターの初期状態を設定
        settingsAdapter.count = 0;
        // selectedPosition -1 and checkedState false mark nothing at first; refreshState replaces
        // them with the stored values.
        settingsAdapter.selectedPosition = -1;
        settingsAdapter.checkedState = false;
        settingsAdapter.context = appContext;
        settingsAdapter.resource = R.layout.list_item_check;
        // The adapter holds this same list, so rows added below appear without building a new
        // adapter.
        settingsAdapter.items = list;
        settingsAdapter.inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = settingsAdapter;
        // アイテムを追加
        list.clear();
        // The bound of 6 must equal titles.length. A shorter array would throw
        // ArrayIndexOutOfBoundsException, and a longer one would drop rows.
        for (int i = 0; i < 6; i++) {
            SettingItem listItem = new SettingItem();
            listItem.title = titles[i];
            list.add(listItem);
        }
        listView.setAdapter(adapter);

        // Called after setAdapter so that the stored level and flag are shown on first display.
        refreshState();
        // fragmentManager is passed as host because selector 0 needs it to show its dialogs.
        listView.setOnItemClickListener(new SettingsClickListener(this, fragmentManager, 0));

        return view;
    }

    @Override
    public final void onPause() {
        super.onPause();
        FragmentActivity activity = getActivity();
        Resources resources = getResources();
        if (activity == null || resources == null) return;

        MainActivity mainActivity = (MainActivity) activity;
        HeaderLayout mHeaderLayout = mainActivity.getHeaderLayout();
        // Only the separator is hidden on pause; nothing in this class shows it again.
        if (mHeaderLayout != null) {
            mHeaderLayout.hideSeparator();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads the state on each resume, so changes made while the screen was paused are
        // shown.
        refreshState();
    }

    /**
     * 設定項目を更新
     */
    public final void refreshState() {
        // The stored level is kept one lower than its row. A saved 0, which is also the default
        // when the key is absent, selects row 1, and a saved 2 selects row 3.
        if (listView != null && this.adapter != null) {
            SharedPreferences preferences = AppUtils.getPlayerPreferences(this.context);
            // 効果の程度
            int position = preferences.getInt(getString(R.string.player_preferences_received_ruo), 0) + 1;
            // 耳ボタン
            boolean isEarButtonEffect = u0_2.G(this.context).getBoolean("isEarButtonEffect_key", false);

            // アダプターを更新
            this.adapter.selectedPosition = position;
            // checkedState comes from the isEarButtonEffect_key flag, which is false when unset.
            this.adapter.checkedState = isEarButtonEffect;

            // リストを再描画
            this.listView.invalidateViews();
            // invalidateViews redraws the visible rows at once. The TaskRunnable2 with selector 6
            // and this fragment is queued to run later on the UI thread.
            this.listView.post(new TaskRunnable2(6, this));
        }
    }
}
