/*
 * Shows a message and a reload button; the button leads to onNegativeAction with id 1, which
 * starts a background task. onAttach keeps the host MainActivity in a field that onNegativeAction
 * needs later. onCreateView sets the header and makes the F1_2 call. It then builds a scroll view
 * holding a centered vertical column with the text and the button, and the button's background
 * follows the night mode. For id 1, onNegativeAction sets pendingRestart and runs TaskRunnable2
 * with code 11 on a new thread.
 */
package app.settings;

import jp.co.pelrono.gogakuplayer.R;
import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.F1_2;

import app.bookmarks.TaskRunnable2;
import app.base.BaseFragment;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class PurchaseReloadFragment extends BaseFragment {

    /**
     * Set in onAttach, so it is null before the fragment is attached. onNegativeAction reads it
     * through this field rather than through getActivity.
     */
    public MainActivity mainActivity;

    /**
     * Primary actions are ignored for every dialog id.
     */
    @Override
    public final void onPrimaryAction(int dialogId, FragmentActivity activity) {
    }

    @Override
    public final void onNegativeAction(int dialogId, FragmentActivity activity) {
        // With no context, the action is dropped before the host activity is touched.
        if (context == null) {
            return;
        }
        // 1 is the id given to ClickActionListener for the reload button below.
        if (dialogId == 1) {
            // pendingRestart is set before the thread starts, so it is already true when
            // TaskRunnable2 runs.
            mainActivity.pendingRestart = true;
            // The task runs on a new plain thread off the UI thread, so it must not touch views
            // directly.
            new Thread(new TaskRunnable2(11, this)).start();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // This local shadows the mainActivity field and is used only for the header setup below.
        MainActivity mainActivity = (MainActivity) activity;
        getFragmentManager();

        HeaderLayout header = mainActivity.getHeaderLayout();
        if (header != null) {
            header.setTitle(context.getString(R.string.cloud_reload_purchases));
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }

        // log the screen view
        F1_2.s(context).A(activity, "View_購入ページの再読み込み画面", PurchaseReloadFragment.class);

        Resources res = getResources();
        if (context == null || res == null) {
            return null;
        }

        // The mask keeps only the night bits. For example, a uiMode of 0x21 masked with 0x30 gives
        // 0x20, which is UI_MODE_NIGHT_YES.
        int uiMode = res.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        RelativeLayout contentView = new RelativeLayout(context);

        ScrollView scrollView = new ScrollView(context);
        RelativeLayout.LayoutParams scrollViewLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.addView(scrollView, scrollViewLayoutParams);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // A ScrollView takes a single child, so all content goes inside this one column.
        scrollView.addView(linearLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(context);
        textView.setTextColor(res.getColor(R.color.black));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.policy_info_txtview_textsize));
        textView.setText(R.string.reload_purchases_message);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and right margins share one dimension, and the top and bottom margins share
        // another.
        layoutParams.setMargins(res.getDimensionPixelSize(R.dimen.policy_info_txtview_horizontal_padding),
                res.getDimensionPixelSize(R.dimen.policy_info_txtview_vertical_padding),
                res.getDimensionPixelSize(R.dimen.policy_info_txtview_horizontal_padding),
                res.getDimensionPixelSize(R.dimen.policy_info_txtview_vertical_padding));
        linearLayout.addView(textView, layoutParams);

        Button button = new Button(context);
        // Only UI_MODE_NIGHT_NO picks button_blue_book; night-yes and undefined both pick
        // button_blue_room.
        int backResId = Configuration.UI_MODE_NIGHT_NO == uiMode ? R.drawable.button_blue_book : R.drawable.button_blue_room;
        button.setBackgroundResource(backResId);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.account_button_width), res.getDimensionPixelSize(R.dimen.account_button_height));
        // Only a top margin is set, which spaces the button below the message.
        layoutParams2.setMargins(0, res.getDimensionPixelSize(R.dimen.playlist_edit_bar_button_margin), 0, 0);
        linearLayout.addView(button, layoutParams2);

        button.setOnClickListener(new ClickActionListener(1, this));

        return contentView;
    }
}
