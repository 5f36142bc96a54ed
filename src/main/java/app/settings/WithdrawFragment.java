/*
 * Shows an explanation and a delete-all button. When the dialog with id 406 is answered, it runs a
 * ContentsLoader load with an F1_2 callback. onCreateView needs a RootTabFragment parent, builds
 * the text and the button in a scroll view, and gives the button a ClickDispatcher with code 2 and
 * the fragment manager. The paused flag follows onPause and onResume. When logoutPending is true
 * on resume, onResume clears the current tab's child back stack down to and including its first
 * entry, then calls u0_2.p0 with false.
 */
package app.settings;

import jp.co.pelrono.gogakuplayer.R;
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.account.ContentsLoader;
import app.bookmarks.ClickDispatcher;
import app.billing.sync.RootTabFragment;
import app.dialogs.AppUtils;
import app.base.BaseFragment;
import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class WithdrawFragment extends BaseFragment {

    /**
     * True from onPause until the next onResume under a MainActivity host; it starts out false.
     */
    public boolean paused = false;
    /**
     * When true at resume, the current tab's back stack is cleared.
     */
    public boolean logoutPending = false;

    @Override
    public final void onNegativeAction(int dialogId, FragmentActivity activity) {
        // Any other dialog id, or a host that is not a MainActivity, does nothing.
        if (dialogId == 406) {
            if (activity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) activity;

                ContentsLoader loader = ContentsLoader.getInstance(context);
                // The callback gets this fragment, the activity, the code 9 and false, and the
                // loader runs with it against the activity.
                F1_2 callback = new F1_2(this, mainActivity, 9, false);

                loader.load(mainActivity, callback);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fragment parent = getParentFragment();
        Resources res = getResources();

        // As on the menu screen, no view is created unless the parent is a RootTabFragment.
        if (res == null || parent == null || !(parent instanceof RootTabFragment)) {
            return null;
        }

        RootTabFragment rootTabFragment = (RootTabFragment) parent;
        FragmentManager fragmentManager = getFragmentManager();
        RelativeLayout rlayout = new RelativeLayout(context);

        ScrollView scrollView = new ScrollView(context);
        rlayout.addView(scrollView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout llayout = new LinearLayout(context);
        llayout.setOrientation(LinearLayout.VERTICAL);
        // The bottom padding is 0 while the top uses the vertical dimension, so the content starts
        // below a gap but can run to the bottom edge.
        llayout.setPadding(res.getDimensionPixelSize(R.dimen.policy_info_txtview_horizontal_padding),
                res.getDimensionPixelSize(R.dimen.policy_info_txtview_vertical_padding)
                , res.getDimensionPixelSize(R.dimen.policy_info_txtview_horizontal_padding), 0);
        llayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(llayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView infoTextView = new TextView(context);
        infoTextView.setText(res.getString(R.string.info_description));
        infoTextView.setTextColor(res.getColor(R.color.black));
        infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.policy_info_txtview_textsize));
        AppUtils.applyTextViewTypeface(infoTextView);
        llayout.addView(infoTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout btnllayout = new LinearLayout(context);
        btnllayout.setOrientation(LinearLayout.VERTICAL);
        btnllayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams btnllayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The top margin separates the button column from the description text above it.
        btnllayoutParam.setMargins(0, res.getDimensionPixelSize(R.dimen.dialog_body_textview_margin_top), 0, 0);
        llayout.addView(btnllayout, btnllayoutParam);

        Button btnDeleteAll = new Button(context);
        btnDeleteAll.setText(res.getString(R.string.delete_all));
        btnDeleteAll.setTextColor(res.getColor(R.color.info_button_text));
        btnDeleteAll.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.info_button_text_size));
        btnDeleteAll.setGravity(Gravity.CENTER);
        btnDeleteAll.setBackgroundResource(R.drawable.button_blue_deletion);
        btnDeleteAll.setIncludeFontPadding(false);
        AppUtils.applyButtonTypeface(btnDeleteAll);
        btnllayout.addView(btnDeleteAll, new LinearLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.info_button_width), res.getDimensionPixelSize(R.dimen.info_button_height)));

        // Code 2 and the fragment manager go to the dispatcher along with this fragment.
        btnDeleteAll.setOnClickListener(new ClickDispatcher(this, 2, fragmentManager));

        return rlayout;
    }

    @Override
    public final void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();

        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;

            HeaderLayout header = mainActivity.getHeaderLayout();
            if (header != null) {
                header.setTitle(context.getString(R.string.withdraw));
                mainActivity.setupHeaderLeftButton();
                header.setRightButtonVisibility(View.INVISIBLE);
            }

            // Cleared only when the host is a MainActivity; under any other host, paused stays
            // true after onPause.
            paused = false;

            if (logoutPending) {
                // The back stack comes from the current tab's child manager, not from this
                // fragment's own manager, so the pop acts on the tab's stack.
                Fragment fragment = mainActivity.getCurrentTabFragment();
                FragmentManager fragmentManager = fragment.getChildFragmentManager();

                // POP_BACK_STACK_INCLUSIVE with the id of entry 0 pops that entry and every entry
                // above it, leaving the stack empty, and the pop runs synchronously.
                // getBackStackEntryAt(0) needs at least one entry and throws on an empty stack.
                fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                // Runs only after the pop has finished, and always with false.
                u0_2.p0(context, false);
            }
        }
    }
}
