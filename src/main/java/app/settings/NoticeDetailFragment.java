/*
 * Builds the screen that shows one NoticeItem. onCreateView restores the item from saved state or
 * from the arguments, inflates the layout and sets up the header. It then scales margins and sizes
 * from the screen dimensions and fills in the date, the body text and an optional link button. The
 * button's clicks go to ClickActionListener kind 0, which reads the public item field to open its
 * link. onSaveInstanceState writes the item back under the same info_item key, so it survives
 * recreation.
 */
package app.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.F1_2;

import app.base.BaseFragment;
import app.dialogs.AppUtils;
import app.notice.NoticeItem;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class NoticeDetailFragment extends BaseFragment {
    public NoticeItem item;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // No view is built without an activity. The later cast assumes the host activity is always
        // a MainActivity.
        if (activity == null) {
            return null;
        }

        // Saved state takes priority over the arguments, so an item restored after recreation wins
        // over the one first passed in. When there is no saved state, getArguments must be
        // non-null.
        if (savedInstanceState != null) {
            item = (NoticeItem) savedInstanceState.getSerializable("info_item");
        } else if(getArguments().getSerializable("info_item") != null) {
            item = (NoticeItem) getArguments().getSerializable("info_item");
        } else
            return null;
        final MainActivity mainActivity = (MainActivity) activity;

        RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.info_detail_layout, null);
        HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setTitle(context.getString(R.string.header_info));
            headerLayout.setRightButtonVisibility(View.INVISIBLE);
            mainActivity.setupHeaderLeftButton();
        }

        Resources r = getResources();
        // These two factors scale sizes given on a 640-by-1138 layout to this screen. On a screen
        // whose short side is 1080 pixels, sc_640 is 1.6875, so the 20 top margin becomes 33
        // pixels.
        float sc_640 = (float) AppUtils.getScreenShortSide(context) / (float) 640;
        float sc_1138 = (float) AppUtils.getMaxScreenDimension(context) / (float) 1138;
        TextView v_date = (TextView) view.findViewById(R.id.info_create_date);
        AppUtils.applyTextViewTypeface(v_date);
        RelativeLayout.LayoutParams param_date = (RelativeLayout.LayoutParams) v_date.getLayoutParams();
        param_date.setMargins(0, (int) ((float) 20 * sc_640), 0, 0);
        v_date.setLayoutParams(param_date);
        v_date.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimensionPixelSize(R.dimen.info_txt_size_header));
        v_date.setTextColor(getResources().getColor(R.color.info_text_body));
        // date must have at least 8 characters. They are split 4-2-2, so "abcdefgh" is shown
        // as "abcd/ef/gh". Shorter input throws StringIndexOutOfBoundsException.
        if (item.date != null && !item.date.equals(""))
            v_date.setText(item.date.substring(0, 4) + "/" + item.date.substring(4, 6) + "/" + item.date.substring(6, 8));

        // テキスト上下左右の余白を追加
        int margin = (int) (10 * sc_640);
        ScrollView t_layout = (ScrollView) view.findViewById(R.id.scroll_layout);
        t_layout.setPadding(margin, margin, margin, margin);
        RelativeLayout.LayoutParams param_t_layout = (RelativeLayout.LayoutParams) t_layout.getLayoutParams();
        // For example, with sc_640 at 1.6875, the scroll area is 995 pixels wide. Its height
        // scales with the longer dimension instead.
        param_t_layout.width = (int) (590 * sc_640);
        param_t_layout.height = (int) (500 * sc_1138);
        param_t_layout.setMargins(0, (int) (100 * sc_640), 0, 0);
        t_layout.setLayoutParams(param_t_layout);

        TextView v_text = (TextView) view.findViewById(R.id.info_text_body);
        v_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimensionPixelSize(R.dimen.info_txt_size_description));
        v_text.setTextColor(getResources().getColor(R.color.info_text_body));
        AppUtils.applyTextViewTypeface(v_text);
        // A null or empty body sets an empty text explicitly.
        if (item.news != null && !item.news.equals(""))
            v_text.setText(item.news);
        else
            v_text.setText("");

        Button btn = (Button) view.findViewById(R.id.info_button);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimensionPixelSize(R.dimen.info_txt_size_header));
        btn.setBackgroundResource(R.drawable.button_red);
        AppUtils.applyButtonTypeface(btn);
        RelativeLayout.LayoutParams param_btn = (RelativeLayout.LayoutParams) btn.getLayoutParams();
        // The button's size comes from dimension resources, and only its top margin scales with
        // the screen's longer dimension.
        param_btn.width = r.getDimensionPixelSize(R.dimen.info_btn_width);
        param_btn.height = r.getDimensionPixelSize(R.dimen.info_btn_height);
        param_btn.setMargins(0, (int) (sc_1138 * 30), 0, 0);
        btn.setLayoutParams(param_btn);

        // The button appears only with a non-empty label. Its listener opens item.linkUrl, a
        // separate field, so a label without a URL gives a button that does nothing.
        if (item.linkStr != null && !item.linkStr.equals("")) {
            btn.setVisibility(View.VISIBLE);
            btn.setText(item.linkStr);
            btn.setOnClickListener(new ClickActionListener(0, this));
        } else
            btn.setVisibility(View.GONE);

        F1_2.s(context).A(getActivity(), "View_お知らせ詳細画面", NoticeDetailFragment.class);

        return view;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes under info_item, the first key onCreateView reads when it restores the item.
        outState.putSerializable("info_item", item);
    }
}
