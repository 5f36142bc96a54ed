/*
 * Shows a four-row menu list and opens the matching web page when a link dialog raised from that
 * list is answered. onCreateView builds the list in code, fills a MyPageMenuAdapter and wires a
 * MenuItemClickListener. That listener holds this fragment, the adapter, the fragment manager and
 * the parent RootTabFragment. The listener shows dialogs with ids 403 to 405, and onNegativeAction
 * maps those same ids to URL string resources and starts an ACTION_VIEW intent. onResume resets
 * the activity header each time the screen comes back.
 */
package app.settings;

import jp.co.pelrono.gogakuplayer.R;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.billing.sync.RootTabFragment;
import app.base.BaseFragment;
import com.google.android.gms.internal.measurement.F1_2;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class MyPageMenuFragment extends BaseFragment {
    @Override
    public final void onNegativeAction(int dialogId, FragmentActivity activity) {
        // Ids other than 403, 404 and 405 fall through the switch and do nothing.
        switch (dialogId) {
            case 403:
            case 404:
            case 405:
                Uri uri = null;
                if (dialogId == 403) {
                    uri = Uri.parse(context.getString(R.string.url_mypage));
                } else if (dialogId == 404) {
                    uri = Uri.parse(context.getString(R.string.url_edit_mypage));
                } else {
                    uri = Uri.parse(context.getString(R.string.url_withdraw_formality));
                }
                // The intent names no target, so the system picks an activity that handles the
                // URL; startActivity throws ActivityNotFoundException if none can.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fragment parent = this.getParentFragment();
        Resources res = getResources();

        // The screen needs a RootTabFragment parent because the click listener uses it for the
        // LOGOUT row. Without one, no view is created.
        if (res == null || parent == null || !(parent instanceof RootTabFragment)) {
            return null;
        }

        RootTabFragment rootTabFragment = (RootTabFragment) parent;
        FragmentManager fragmentManager = getFragmentManager();
        ViewGroup contentView = new RelativeLayout(context);

        MyPageMenuAdapter menuAdapter = new MyPageMenuAdapter(context);
        // The order of rows here sets the position each item gets, and MenuItemClickListener reads
        // that position back through getMenuItem.
        List<MyPageMenuItem> items = new ArrayList<>();
        items.add(MyPageMenuItem.MY_PAGE);
        items.add(MyPageMenuItem.MEMBER_INFORMATION_EDIT);
        items.add(MyPageMenuItem.MEMBER_WITHDRAW);
        items.add(MyPageMenuItem.LOGOUT);
        // items is assigned straight to the field, so the notifyDataSetChanged call below is what
        // tells the list that the data is in place.
        menuAdapter.items = items;

        ListView listView = new ListView(context);
        listView.setVerticalScrollBarEnabled(false);
        listView.setHorizontalScrollBarEnabled(false);

        // The height is WRAP_CONTENT, so the list takes only the height of its rows inside the
        // RelativeLayout.
        android.widget.RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listView.setBackgroundColor(res.getColor(R.color.whole_background));
        // Using the background color as the cache color hint keeps the list's background during
        // scrolling the same as its fill.
        listView.setCacheColorHint(res.getColor(R.color.whole_background));
        listView.setDivider(new ColorDrawable(res.getColor(R.color.horizontal_divider)));
        listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.item_menu_list_view_divider_height));
        listView.setAdapter(menuAdapter);
        contentView.addView(listView, layoutParams);

        listView.setOnItemClickListener(new MenuItemClickListener(this, menuAdapter, fragmentManager, rootTabFragment));

        menuAdapter.notifyDataSetChanged();
        listView.invalidateViews();

        // log the screen view
        F1_2.s(context).A(getActivity(), "View_ログアウト", MyPageMenuFragment.class);

        return contentView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            HeaderLayout headerLayout = mainActivity.getHeaderLayout();
            if (headerLayout != null) {
                headerLayout.setTitle(context.getString(R.string.menu));
                mainActivity.setupHeaderLeftButton();
                mainActivity.setupHeaderRightButton();
            }
        }
    }
}
