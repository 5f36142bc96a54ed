/*
 * Shows a list screen from an inflated layout. It sets the header title, fills an ItemAdapter with
 * four SettingItems whose titles come from string resources, and attaches the adapter to the
 * ListView. It then posts a TaskRunnable2 to the list and registers a SettingsClickListener for
 * taps; both receive this fragment, which keeps the adapter in a public field.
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

import com.google.android.gms.internal.measurement.F1_2;

import java.util.ArrayList;

import app.bookmarks.TaskRunnable2;
import app.dialogs.AppUtils;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

import app.base.BaseFragment;

public class TextSizeFragment extends BaseFragment {
    public ItemAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        // The layout is inflated with no parent and returned as this fragment's view.
        RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(2131427458, null);
        getResources();
        HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setTitle(this.context.getString(2131755637));
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }
        F1_2.s(this.context).A(getActivity(), "View_テキストサイズ画面", TextSizeFragment.class);
        Resources resources2 = getResources();
        // The ListView comes from the inflated layout; its divider height is set from a dimension
        // resource.
        ListView listView = (ListView) relativeLayout.findViewById(2131231048);
        listView.setDividerHeight(resources2.getDimensionPixelSize(2131099813));

        // The first title uses the same string resource as the header title, and the array order
        // fixes the row positions 0 to 3.
        String[] strArr = {getString(2131755637), getString(2131755238), getString(2131755339), getString(2131755579)};
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        for (int i = 0; i < 4; i++) {
            SettingItem settingItem = new SettingItem();
            settingItem.title = strArr[i];
            arrayList.add(settingItem);
        }
        Context context = this.context;
        ItemAdapter settingsAdapter = new ItemAdapter(context, 2131427473, arrayList, 2);
        // The adapter's fields are assigned directly after construction, and count starts at 0.
        settingsAdapter.count = 0;
        settingsAdapter.context = context;
        settingsAdapter.layoutResource = 2131427473;
        settingsAdapter.items = arrayList;
        settingsAdapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppUtils.getScreenDensity(context);
        AppUtils.isTabletLayout(context);
        this.adapter = settingsAdapter;
        listView.setAdapter(settingsAdapter);
        // post queues the task to run later on the UI thread, after the list has been attached.
        listView.post(new TaskRunnable2(13, this));
        // The list itself and the value 5 are passed to the listener along with this fragment.
        listView.setOnItemClickListener(new SettingsClickListener(this, listView, 5));
        return relativeLayout;
    }
}
