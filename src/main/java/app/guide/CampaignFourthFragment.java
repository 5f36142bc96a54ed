/*
 * Builds one scrolling page in code. A colored root holds a ScrollView whose RelativeLayout
 * content has a scaled picture, a text block placed over it, and a holder with two buttons. All
 * pixel sizes and margins are multiplied by the scale field, so proportions hold across screens.
 * The first button gets a NavClickListener for the fragment found in guide_content with 3, the
 * second a FinishClickListener for the activity with 5. Once both are wired, a
 * PageContainerFragment in guide_content has its selection updated.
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

public class CampaignFourthFragment extends BaseFragment {
    /**
     * Returns null when the activity or the fragment manager is missing, so no view is created;
     * otherwise returns the root RelativeLayout, ignoring the inflater, container and saved state.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity;
        FragmentManager fragmentManager;
        Fragment fragment;
        RelativeLayout relativeLayout;
        ScrollView scrollView;
        ImageView imageView;
        Matrix matrix;
        ViewGroup view;
        Button button4;
        // activity is set by the second getActivity call after the first check has passed;
        // fragmentManager must also be non-null to go on.
        if (getActivity() == null || (activity = getActivity()) == null || (fragmentManager = getFragmentManager()) == null) {
            return null;
        }
        // This can be null when guide_content holds nothing; NavClickListener receives it as is,
        // and the instanceof test at the end handles null.
        fragment = fragmentManager.findFragmentById(R.id.guide_content);
        Resources resources = getResources();
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(resources.getColor(2131034986));
        scrollView = new ScrollView(context);
        relativeLayout.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setImageResource(2131165502);
        // MATRIX makes the ImageView draw the bitmap through the matrix set next instead of
        // fitting it to the view.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        matrix.setTranslate(0.0f, 0.0f);
        // After placing the bitmap at the origin, postScale scales it by scale, the same factor
        // used for the box size.
        matrix.postScale(this.scale, this.scale);
        imageView.setImageMatrix(matrix);
        // The box is 640 by 1094 times scale, rounded: at scale 0.75 it is 480 by 821, since 820.5
        // rounds up.
        RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(Math.round(640.0f * this.scale), Math.round(1094.0f * this.scale));
        view = new RelativeLayout(context);
        view.addView(imageView, layoutParamsRL);
        // With this RelativeLayout as its single child, the scroll view scrolls vertically when
        // the scaled picture is taller than the screen.
        scrollView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        final TextView textView = new TextView(context);
        PrefKeys.setupTextView(textView, 2131231000, resources, 2131755613, 2131034987);
        // The size resource is already in pixels, so COMPLEX_UNIT_PX keeps it from being scaled
        // again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131100613));
        AppUtils.applyTextViewTypeface(textView);
        RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Having no position rule, the text sits at the top-left of the RelativeLayout shifted by
        // these margins, over the picture; at scale 1.5 that is 27 px at each side and 414 px from
        // the top.
        layoutParamsText.setMargins((int) (18.0f * this.scale), (int) (276f * this.scale), (int) (18.0f * this.scale), 0);
        view.addView(textView, layoutParamsText);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParamsBtn = PrefKeys.createLinearParams(linearLayout, 1, 1, -2, -1);
        layoutParamsBtn.gravity = Gravity.CENTER_HORIZONTAL;
        // The holder is placed by the params from createRelativeParams plus the rule added next,
        // and holds both buttons in the order they are added.
        RelativeLayout.LayoutParams layoutHolderLP = PrefKeys.createRelativeParams(linearLayout, layoutParamsBtn, -2, -1, 12);
        layoutHolderLP.addRule(14);
        view.addView(linearLayout, layoutHolderLP);

        Button button = new Button(context);
        button.setId(R.id.button1);
        button.setText(2131755603);
        PrefKeys.applyTextStyle(button, 0, resources.getDimensionPixelSize(2131100615), resources, 2131034163);
        button.setBackgroundResource(2131165817);
        LinearLayout.LayoutParams layoutParamsBtn1 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(2131100638), resources.getDimensionPixelSize(2131100637));
        // Keeps 30 base pixels, 45 at scale 1.5, below the first button.
        layoutParamsBtn1.setMargins(0, 0, 0, (int) (30.0f * this.scale));
        linearLayout.addView(button, layoutParamsBtn1);
        // The container fragment and 3 go to NavClickListener when the first button is clicked.
        button.setOnClickListener(new NavClickListener(fragment, 3));
        // This button takes the same background, size and color resources as the first, set
        // directly instead of through applyTextStyle.
        button4 = new Button(context);
        button4.setId(R.id.button2);
        button4.setBackgroundResource(2131165817);
        button4.setText(2131755604);
        button4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) resources.getDimensionPixelSize(2131100615));
        button4.setTextColor(resources.getColorStateList(2131034163));
        LinearLayout.LayoutParams layoutParamsBtn4 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(2131100638), resources.getDimensionPixelSize(2131100637));
        // Keeps 200 base pixels, 300 at scale 1.5, below the second button inside the holder.
        layoutParamsBtn4.setMargins(0, 0, 0, (int) (200.0f * this.scale));
        linearLayout.addView(button4, layoutParamsBtn4);
        // The activity and 5 go to FinishClickListener when the second button is clicked.
        button4.setOnClickListener(new FinishClickListener(5, activity));
        // instanceof is false for null, so updateSelection runs only when guide_content holds a
        // PageContainerFragment.
        if (fragment instanceof PageContainerFragment) {
            ((PageContainerFragment) fragment).updateSelection();
        }
        return relativeLayout;
    }

    @Override
    public final void onResume() {
        // The super call is mandatory for a Fragment; leaving it out makes the framework throw
        // SuperNotCalledException.
        super.onResume();
        getActivity();
    }
}
