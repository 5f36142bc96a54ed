/*
 * Shows a privacy policy as one scrolling text built in code. It sets the header title and buttons
 * on the hosting MainActivity and makes the F1_2 call with a screen label. It then nests a
 * vertical LinearLayout inside a ScrollView inside a RelativeLayout and puts a single TextView
 * filled from a string resource into it. When there is no activity or no resources, it returns
 * null and shows nothing.
 */
package app.settings;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.F1_2;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

import app.base.BaseFragment;

public class PrivacyPolicyFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        MainActivity mainActivity = (MainActivity) activity;
        HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setTitle(this.context.getString(2131755066));
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }
        // This call comes before the resources check, so it runs even when no view is then
        // returned.
        F1_2.s(this.context).A(activity, "View_プライバシーポリシー画面", PrivacyPolicyFragment.class);
        Resources resources = getResources();
        if (resources == null) {
            return null;
        }
        ViewGroup ex_partly_view_group = new RelativeLayout(this.context);
        ScrollView scrollView = new ScrollView(this.context);
        ex_partly_view_group.addView(scrollView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        LinearLayout ex_partly_view_group2 = new LinearLayout(this.context);
        ex_partly_view_group2.setOrientation(LinearLayout.VERTICAL);
        ex_partly_view_group2.setGravity(1);
        // The LinearLayout is the ScrollView's only child; a long policy text makes it taller than
        // the screen, and the ScrollView scrolls it.
        scrollView.addView(ex_partly_view_group2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = new TextView(this.context);
        textView.setTextColor(resources.getColor(2131034977));
        textView.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        // setText(int) resolves the string resource itself, so no getString call is needed.
        textView.setText(2131755670);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The left and right margins share one dimension, and the top and bottom margins share
        // another.
        lp.setMargins(resources.getDimensionPixelSize(2131100275), resources.getDimensionPixelSize(2131100262), resources.getDimensionPixelSize(2131100275), resources.getDimensionPixelSize(2131100262));
        ex_partly_view_group2.addView(textView, lp);
        return ex_partly_view_group;
    }
}
