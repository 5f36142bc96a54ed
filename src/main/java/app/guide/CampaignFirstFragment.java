/*
 * Builds one scrolling page in code. A colored root holds a ScrollView whose RelativeLayout
 * content has a scaled picture, a text block laid over it at a scaled offset, and a holder with
 * two buttons. Each pixel size and margin is multiplied by the scale field, so the page keeps its
 * proportions on any screen. The first button gets a NavClickListener for the fragment in
 * guide_content with 2, and the second a FinishClickListener for the activity with 2. Unlike the
 * pages that call updateSelection, this one does not update the container fragment.
 */
package app.guide;

import jp.co.pelrono.gogakuplayer.R;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.BaseFragment;
import app.task2.PrefKeys;
import app.dialogs.AppUtils;

public class CampaignFirstFragment extends BaseFragment {
    /**
     * Returns null when there is no activity or fragment manager, leaving the fragment without a
     * view; otherwise returns the root RelativeLayout, and the inflater, container and saved state
     * are not used.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentManager fragmentManager;
        Fragment fragment;
        FragmentActivity activity;
        RelativeLayout relativeLayout;
        ScrollView scrollView;
        ImageView imageView;
        Matrix matrix;
        ViewGroup finish;
        LinearLayout linearLayout;
        Button petition;
        Button petition2;
        // activity is assigned by the second getActivity call, after the first check has already
        // ruled out null; fragmentManager must also be non-null to go on.
        if (getActivity() == null || (activity = getActivity()) == null || (fragmentManager = getFragmentManager()) == null) {
            return null;
        }
        // fragment stays null when guide_content holds nothing, and is passed unchecked to
        // NavClickListener.
        fragment = fragmentManager.findFragmentById(R.id.guide_content);
        Resources resources = getResources();
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(resources.getColor(2131034986));
        scrollView = new ScrollView(context);
        relativeLayout.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setImageResource(2131165492);
        // MATRIX makes the ImageView draw the bitmap through the matrix set below rather than
        // fitting it to its bounds.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        matrix.setTranslate(0.0f, 0.0f);
        // The bitmap is placed at the origin and then scaled by scale, the same factor used to
        // size its box.
        matrix.postScale(this.scale, this.scale);
        imageView.setImageMatrix(matrix);
        // The box is the 640 by 1094 base size times scale, rounded; at scale 2 it is 1280 by
        // 2188.
        RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(Math.round(640.0f * this.scale), Math.round(1094.0f * this.scale));
        finish = new RelativeLayout(context);
        finish.addView(imageView, layoutParamsRL);
        // As the scroll view's only child, this RelativeLayout scrolls vertically whenever the
        // scaled picture is taller than the screen.
        scrollView.addView(finish, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        final TextView textView = new TextView(context);
        PrefKeys.setupTextView(textView, 2131231000, resources, 2131755606, 2131034987);
        // The dimension resource is in pixels already, so COMPLEX_UNIT_PX stops a second
        // conversion.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131100613));
        AppUtils.applyTextViewTypeface(textView);
        RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The text has no position rule, so it sits at the top-left of the RelativeLayout moved by
        // these margins, over the picture; at scale 1.5 the margins are 27 px at the sides and 168
        // px on top, the cast truncating fractions.
        layoutParamsText.setMargins((int) (this.scale * 18.0f), (int) (112.0f * this.scale), (int) (this.scale * 18.0f), 0);
        finish.addView(textView, layoutParamsText);
        linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParamsBtn = PrefKeys.createLinearParams(linearLayout, 1, 1, -2, -1);
        layoutParamsBtn.gravity = Gravity.CENTER_HORIZONTAL;
        // The holder's placement comes from createRelativeParams plus the extra rule added next;
        // the two buttons are added to it in order.
        RelativeLayout.LayoutParams layoutHolderLP = PrefKeys.createRelativeParams(linearLayout, layoutParamsBtn, -2, -1, 12);
        layoutHolderLP.addRule(14);
        finish.addView(linearLayout, layoutHolderLP);
        petition = new Button(context);
        petition.setId(R.id.button1);
        petition.setText(2131755603);
        PrefKeys.applyTextStyle(petition, 0, resources.getDimensionPixelSize(2131100615), resources, 2131034163);
        petition.setBackgroundResource(2131165817);
        LinearLayout.LayoutParams layoutParamsBtn1 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(2131100638), resources.getDimensionPixelSize(2131100637));
        // This keeps 30 base pixels, 45 at scale 1.5, below the first button.
        layoutParamsBtn1.setMargins(0, 0, 0, (int) (30.0f * this.scale));
        linearLayout.addView(petition, layoutParamsBtn1);
        // Clicking the first button hands the container fragment and 2 to NavClickListener.
        petition.setOnClickListener(new NavClickListener(fragment, 2));
        // The second button shares the first one's background, size and color resources but sets
        // size and color directly.
        petition2 = new Button(context);
        petition2.setId(R.id.button2);
        petition2.setBackgroundResource(2131165817);
        petition2.setText(2131755604);
        petition2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131100615));
        petition2.setTextColor(resources.getColorStateList(2131034163));
        LinearLayout.LayoutParams layoutParamsBtn2 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(2131100638), resources.getDimensionPixelSize(2131100637));
        // 200 base pixels, 300 at scale 1.5, are kept below the second button inside the holder.
        layoutParamsBtn2.setMargins(0, 0, 0, (int) (200.0f * this.scale));
        linearLayout.addView(petition2, layoutParamsBtn2);
        // Clicking the second button hands 2 and the activity to FinishClickListener.
        petition2.setOnClickListener(new FinishClickListener(2, activity));
        return relativeLayout;
    }

    @Override
    public final void onResume() {
        // Fragment requires this super call; leaving it out makes the framework throw
        // SuperNotCalledException.
        super.onResume();
        getActivity();
    }
}
