/*
 * Builds the playback speed screen: it inflates the list layout, sets the header title and
 * buttons, then fills a ListView with twelve SettingItem rows drawn by an ItemAdapter in mode 0.
 * The rows form two sections, each a header followed by five speed labels, and clicks go to a
 * SettingsClickListener bound to this fragment.
 */
package app.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.bookmarks.TaskRunnable2;
import app.dialogs.AppUtils;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.ArrayList;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class PlaybackListFragment extends BaseFragment {
    public ItemAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        FragmentActivity activity = getActivity();
        // With no attached activity there is nothing to cast or to host the header, so no view is
        // created.
        if (activity == null) {
            return null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.playback_list, (ViewGroup) null);
        HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setTitle(this.context.getString(R.string.menu_playback_list));
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }
        F1_2.s(this.context).A(activity, "View_早戻し、早送り画面", PlaybackListFragment.class);
        Resources resources = getResources();
        ListView listView = (ListView) relativeLayout.findViewById(R.id.listView);
        listView.setDividerHeight(resources.getDimensionPixelSize(R.dimen.listDividerSize));
        ArrayList arrayList = new ArrayList();
        // Positions 0 and 6 are headers, while 1 to 5 and 7 to 11 repeat the same five speeds, so
        // only the row position tells which section a choice belongs to.
        for (String str : new String[]{getString(R.string.quick_review), getString(R.string.playback_speed_1_5x), getString(R.string.playback_speed_1_2x), getString(R.string.playback_speed_1_0x), getString(R.string.playback_speed_0_7x), getString(R.string.playback_speed_0_5x), getString(R.string.quick_forward), getString(R.string.playback_speed_1_5x), getString(R.string.playback_speed_1_2x), getString(R.string.playback_speed_1_0x), getString(R.string.playback_speed_0_7x), getString(R.string.playback_speed_0_5x)}) {
            SettingItem settingItem = new SettingItem();
            settingItem.title = str;
            arrayList.add(settingItem);
        }
        ItemAdapter itemAdapter = new ItemAdapter(this.context, R.layout.setting_list_item, arrayList, 0);
        // count starts at 0, so the list shows no rows until notifyDataSetChanged is called on the
        // adapter.
        itemAdapter.count = 0;
        itemAdapter.context = this.context;
        itemAdapter.layoutResource = R.layout.setting_list_item;
        itemAdapter.items = arrayList;
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE; ItemAdapter uses this
        // inflater whenever a row has no recycled view.
        itemAdapter.inflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        AppUtils.getScreenDensity(this.context);
        AppUtils.isTabletLayout(this.context);
        this.adapter = itemAdapter;
        listView.setAdapter(itemAdapter);
        listView.post(new TaskRunnable2(8, this));
        listView.setOnItemClickListener(new SettingsClickListener(this, listView, 2));
        return relativeLayout;
    }
}
