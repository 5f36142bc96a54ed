/*
 * Builds one scrolling page in code rather than from XML. A colored root holds a ScrollView whose
 * RelativeLayout content has a scaled picture, a text block laid over it at a scaled offset, and a
 * holder with two buttons. Each pixel size and margin is multiplied by the scale field, so the
 * page keeps its proportions on any screen. The first button gets a NavClickListener for the
 * fragment in guide_content with 4, and the second gets a FinishClickListener for the activity
 * with 6. The container fragment, when it is a PageContainerFragment, then has its selection
 * updated.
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

public class CampaignFifthFragment extends BaseFragment {
    /**
     * Returns null when the fragment has no activity or fragment manager, which leaves it without
     * a view; otherwise returns the root RelativeLayout built below, ignoring the inflater,
     * container and saved state.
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
        // The second getActivity call is what assigns activity, and the first check short-circuits
        // before it; activity and fragmentManager are both known non-null past this point.
        if (getActivity() == null || (activity = getActivity()) == null || (fragmentManager = getFragmentManager()) == null) {
            return null;
        }
        // This may be null when nothing sits in guide_content; it is passed as is to
        // NavClickListener and is only type-checked at the end.
        fragment = fragmentManager.findFragmentById(R.id.guide_content);
        Resources resources = getResources();
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(resources.getColor(2131034986));
        scrollView = new ScrollView(context);
        relativeLayout.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setImageResource(2131165498);
        // MATRIX makes the ImageView draw the bitmap through the matrix built next instead of
        // fitting it to its bounds.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        matrix.setTranslate(0.0f, 0.0f);
        // The translate puts the bitmap at the origin and postScale then scales it by the same
        // factor used for the box size below.
        matrix.postScale(this.scale, this.scale);
        imageView.setImageMatrix(matrix);
        // The box is 640 by 1094 base pixels times scale, rounded: with scale 1.5 it is 960 by
        // 1641.
        RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(Math.round(640.0f * this.scale), Math.round(1094.0f * this.scale));
        view = new RelativeLayout(context);
        view.addView(imageView, layoutParamsRL);
        // The RelativeLayout is the scroll view's single child, so the page scrolls vertically
        // when the scaled picture is taller than the screen.
        scrollView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        final TextView textView = new TextView(context);
        PrefKeys.setupTextView(textView, 2131231000, resources, 2131755609, 2131034987);
        // The dimension resource is already in pixels, so COMPLEX_UNIT_PX keeps it from being
        // scaled again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131100613));
        AppUtils.applyTextViewTypeface(textView);
        RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // With no position rule the text sits at the RelativeLayout's top-left corner shifted by
        // these margins, on top of the picture; at scale 1.5 that is 27 px at each side and 414 px
        // from the top, the int cast dropping any fraction.
        layoutParamsText.setMargins((int) (18.0f * this.scale), (int) (276f * this.scale), (int) (18.0f * this.scale), 0);
        view.addView(textView, layoutParamsText);

        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParamsBtn = PrefKeys.createLinearParams(linearLayout, 1, 1, -2, -1);
        layoutParamsBtn.gravity = Gravity.CENTER_HORIZONTAL;
        // The holder is placed by the params from createRelativeParams plus the extra rule added
        // next; both buttons go into it in the order they are added.
        RelativeLayout.LayoutParams layoutHolderLP = PrefKeys.createRelativeParams(linearLayout, layoutParamsBtn, -2, -1, 12);
        layoutHolderLP.addRule(14);
        view.addView(linearLayout, layoutHolderLP);

        final Button button = new Button(context);
        button.setId(R.id.button1);
        button.setText(2131755603);
        PrefKeys.applyTextStyle(button, 0, resources.getDimensionPixelSize(2131100615), resources, 2131034163);
        button.setBackgroundResource(2131165817);
        LinearLayout.LayoutParams layoutParamsBtn1 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(2131100638), resources.getDimensionPixelSize(2131100637));
        // The scaled bottom margin keeps 45 px below this button at scale 1.5.
        layoutParamsBtn1.setMargins(0, 0, 0, (int) (30.0f * this.scale));
        linearLayout.addView(button, layoutParamsBtn1);
        // The container fragment and the value 4 go to NavClickListener when the first button is
        // clicked.
        button.setOnClickListener(new NavClickListener(fragment, 4));
        // The second button uses the same background, text size and color resources as the first,
        // set directly instead of through applyTextStyle.
        button4 = new Button(this.context);
        button4.setId(R.id.button2);
        button4.setBackgroundResource(2131165817);
        button4.setText(2131755604);
        button4.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) resources.getDimensionPixelSize(2131100615));
        button4.setTextColor(resources.getColorStateList(2131034163));
        LinearLayout.LayoutParams layoutParamsBtn4 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(2131100638), resources.getDimensionPixelSize(2131100637));
        // 200 base pixels, 300 at scale 1.5, are kept below the last button inside the holder.
        layoutParamsBtn4.setMargins(0, 0, 0, (int) (200.0f * this.scale));
        linearLayout.addView(button4, layoutParamsBtn4);
        // The activity and the value 6 go to FinishClickListener when the second button is
        // clicked.
        button4.setOnClickListener(new FinishClickListener(6, activity));
        // instanceof is false for null, so updateSelection runs only when guide_content holds a
        // PageContainerFragment, and only after both buttons are wired.
        if (fragment instanceof PageContainerFragment) {
            ((PageContainerFragment) fragment).updateSelection();
        }
        return relativeLayout;
    }
}
