/*
 * Lists the stored notices from the local table infos, or shows a message when there are none.
 * onCreateView first sets the header. Then, only when the parent is a RootTabFragment, it reads
 * every row into NoticeItem objects, hands them to an ItemAdapter and wires a
 * SettingsClickListener. The adapter is kept in the public adapter field, and a TaskRunnable2 with
 * code 10 is posted to the list view. Without a RootTabFragment parent, no view is returned.
 */
package app.settings;

import jp.co.pelrono.gogakuplayer.R;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.bookmarks.TaskRunnable2;
import app.database.GogakuDatabaseHelper;
import app.dialogs.AppUtils;
import app.billing.sync.RootTabFragment;
import app.base.BaseFragment;
import app.notice.NoticeItem;
import com.google.android.gms.internal.measurement.F1_2;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class NoticeListFragment extends BaseFragment {

    /**
     * Holds the adapter built in onCreateView. It stays null until a view has been created under a
     * RootTabFragment.
     */
    public ItemAdapter adapter;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        getFragmentManager();

        // Passing null as the root inflates the layout without attaching it; the fragment
        // framework attaches the view this method returns.
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.item_notice, null);

        HeaderLayout header = mainActivity.getHeaderLayout();
        if (header != null) {
            header.setTitle(context.getString(R.string.notice));
            header.setRightButtonVisibility(View.INVISIBLE);
            mainActivity.setupHeaderLeftButton();
        }

        // log the screen view
        F1_2.s(context).A(activity, "View_お知らせ一覧画面", NoticeListFragment.class);

        Fragment parent = getParentFragment();
        if (parent != null && parent instanceof RootTabFragment) {
            RootTabFragment rootTabFragment = (RootTabFragment) parent;

            Resources res = getResources();
            ListView listView = (ListView) contentView.findViewById(R.id.listView);
            listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.item_menu_list_view_divider_height));

            TextView textView = (TextView) contentView.findViewById(R.id.textView);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.notice_textsize));
            AppUtils.applyTextViewTypeface(textView);

            ArrayList<NoticeItem> nitems = new ArrayList<>();
            nitems.clear();
            SQLiteDatabase db = GogakuDatabaseHelper.readableDb(context);
            // Columns are read by position from SELECT *. Reordering or inserting columns in infos
            // shifts every field below. Indices 2 to 8 must stay news, date, link label, link
            // URL, second link URL, image blob and advertise.
            Cursor c = db.rawQuery("SELECT * FROM infos", null);
            // moveToFirst returns false on an empty table, so the do-while body runs only when at
            // least one row exists, and an empty table gives an empty list.
            if (c.moveToFirst()) {
                do {
                    NoticeItem ni = new NoticeItem();
                    ni.news = c.getString(2);
                    ni.date = c.getString(3);
                    ni.linkStr = c.getString(4);
                    ni.linkUrl = c.getString(5);
                    ni.linkUrlF = c.getString(6);
                    // A null blob leaves linkImage null; otherwise the bytes are decoded into a
                    // bitmap.
                    if (c.getBlob(7) == null) {
                        ni.linkImage = null;
                    } else {
                        ni.linkImage = AppUtils.decodeBitmap(c.getBlob(7));
                    }
                    ni.advertise = c.getString(8);
                    nitems.add(ni);
                } while (c.moveToNext());
            }
            // Only the cursor is closed here.
            c.close();

            // For example, a table with zero rows shows the no_notices_available text. With any
            // rows, the text view is set to GONE, so it takes no space.
            if (nitems.size() == 0) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(getString(R.string.no_notices_available));
            } else {
                textView.setVisibility(View.GONE);
            }

            adapter = new ItemAdapter(context, R.layout.item_notice_list_view, nitems, 1);
            // The values given to the constructor are assigned again field by field, with the
            // count starting at 0.
            adapter.count = 0;
            adapter.context = context;
            adapter.layoutResource = R.layout.item_notice_list_view;
            adapter.items = nitems;
            adapter.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            listView.setAdapter(adapter);
            // post queues the task on the view's message queue, so it runs after this method
            // returns and after the adapter has been set.
            listView.post(new TaskRunnable2(10, this));
            listView.setOnItemClickListener(new SettingsClickListener(this, rootTabFragment, 3));

            return contentView;
        }

        return null;
    }
}
