/*
 * Builds the speech-speed settings screen: the header title and buttons, a three-row list, and a
 * SettingsClickListener with selector 1 that toggles two features and calls refreshState. The last
 * row's text depends on the expiry check and the u0_2.J value. refreshState copies the u0_2.u
 * result and the isSettingNonStep_key flag into the adapter and queues a TaskRunnable2. It runs on
 * creation, on each resume and after each toggle the listener makes.
 */
package app.settings;

import android.content.Context;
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

public class SpeechSpeedFragment extends BaseFragment {

    /**
     * Null until onCreateView gets past its activity check, which keeps refreshState from acting
     * before the view exists.
     */
    public ListView listView;
    public SpeechSpeedAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        if (activity == null) return null;
        MainActivity mainActivity = (MainActivity) activity;

        // The layout's root is cast to RelativeLayout, so its root element must stay a
        // RelativeLayout.
        final View view = inflater.inflate(R.layout.fragment_settings_options, null);
        RelativeLayout relativeLayout = (RelativeLayout) view;

        // ヘッダレイアウトを表示、メインアクティビティでヘッダーを初期化
        HeaderLayout mHeaderLayout = mainActivity.getHeaderLayout();
        if (mHeaderLayout != null) {
            mHeaderLayout.setTitle(context.getString(R.string.common_speech_speed_menu));

            // ヘッダー更新
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }

        F1_2.s(context).A(activity, "View_話速変換機能について画面", SpeechSpeedFragment.class);
        Resources res = getResources();
        FragmentManager fragmentManager = getFragmentManager();

        // サブスクリプション状態を取得
        int regiserStatus = u0_2.J(this.context);
        // リストを表示
        listView = (ListView) relativeLayout.findViewById(R.id.list);
        // 区切り線
        listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.text_list_divider_height));

        // リストのタイトルを設定
        String titles[];
        // Expiry is tested before the u0_2.J value, so an expired account gets the no-premium text
        // whatever that value is. A value of 2 picks the canceled text, and anything else picks
        // the premium text. Only the third row changes; rows 0 and 1 stay matched to click
        // positions 0 and 1 of selector 1.
        if (AppUtils.isExpired(this.context)) {
            titles = new String[]{getString(R.string.common_speech_rate_method), getString(R.string.player_settings_on_off_description), getString(R.string.common_speech_rate_no_premium_description)};
        } else if (regiserStatus == 2) {
            titles = new String[]{getString(R.string.common_speech_rate_method), getString(R.string.player_settings_on_off_description), getString(R.string.common_speech_rate_canceled_premium_description)};
        } else {
            titles = new String[]{getString(R.string.common_speech_rate_method), getString(R.string.player_settings_on_off_description), getString(R.string.common_speech_rate_premium_description)};
        }

        // 設定を表示
        ArrayList<SettingItem> list = new ArrayList<>();

        Context appContext = this.context;
        SpeechSpeedAdapter speechSpeedAdapter = new SpeechSpeedAdapter(appContext, R.layout.list_item_speech_speed, list);
        // アダプターの初期状態を設定
        speechSpeedAdapter.count = 0;
        // Both flags start false and are overwritten by refreshState before first display.
        speechSpeedAdapter.speechRateEnabled = false;
        speechSpeedAdapter.settingNonStep = false;
        speechSpeedAdapter.context = appContext;
        speechSpeedAdapter.resource = R.layout.list_item_speech_speed;
        speechSpeedAdapter.items = list;
        speechSpeedAdapter.inflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        adapter = speechSpeedAdapter;
        // アイテムを追加
        list.clear();
        // Iterates over the array itself, so the row count follows titles.length, which is three
        // in every case above.
        for (String title : titles) {
            SettingItem listItem = new SettingItem();
            listItem.title = title;
            list.add(listItem);
        }
        listView.setAdapter(adapter);

        // Called after setAdapter so that the first display shows the stored values.
        refreshState();
        // fragmentManager is passed as host so that selector 1 can show its dialogs.
        listView.setOnItemClickListener(new SettingsClickListener(this, fragmentManager, 1));

        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-reads both settings on each resume.
        refreshState();
    }

    /**
     * 設定項目を更新
     */
    public final void refreshState() {
        // Only the adapter fields change here, with no invalidateViews call. The TaskRunnable2
        // with selector 7 and this fragment is then queued on the list's UI thread.
        if (listView != null && this.adapter != null) {
            // 話速変換機能
            boolean isSpeechRateEnable = u0_2.u(this.context);
            // 無段階設定
            boolean isOn = u0_2.G(this.context).getBoolean("isSettingNonStep_key", false);

            // アダプターを更新
            this.adapter.speechRateEnabled = isSpeechRateEnable;
            this.adapter.settingNonStep = isOn;

            this.listView.post(new TaskRunnable2(7, this));
        }
    }
}
