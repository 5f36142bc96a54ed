/*
 * Builds one guide page: a full-screen scroll view holding a scaled image, with an info text laid
 * over it and two buttons stacked at the image's bottom centre. Every size and offset is a design
 * value multiplied by the inherited scale field, so the whole page grows or shrinks together. The
 * first button gets a NavClickListener with the fragment found in R.id.guide_content and the value
 * 8. The second gets a FinishClickListener with 10 and the activity. This page leaves the
 * container's tab selection untouched.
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

import app.base.BaseFragment;
import app.dialogs.AppUtils;
import app.task2.PrefKeys;

public class WelcomePageFour extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without an attached activity no view is built, and the fragment has no view.
        if (getActivity() == null) {
            return null;
        }
        // Kept so the second button's listener receives the activity.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // With no fragment manager the page cannot look up its container, so no view is built.
        var fm = getFragmentManager();
        if (fm == null) {
            return null;
        }

        // Null if no fragment holds R.id.guide_content. The value goes unchanged to the
        // first button's listener.
        Fragment container3 = fm.findFragmentById(R.id.guide_content);

        Resources resources = getResources();
        RelativeLayout layout1 = new RelativeLayout(context);
        layout1.setBackgroundColor(resources.getColor(R.color.colorCandyWhite));

        // The scroll view fills the root, so a page taller than the screen can be scrolled.
        ScrollView scroll = new ScrollView(context);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        layout1.addView(scroll, fl);

        ImageView image = new ImageView(context);
        image.setImageResource(R.drawable.mzy);
        // MATRIX scale type draws the image only through the matrix below: placed at the origin,
        // then scaled by scale on both axes.
        image.setScaleType(ImageView.ScaleType.MATRIX);
        Matrix matrix = new Matrix();
        matrix.setTranslate(0, 0);
        matrix.postScale(scale, scale);
        image.setImageMatrix(matrix);

        // The image view is sized to a 640 by 1094 design frame at the same scale, rounded. For
        // example, scale 1.5 gives 960 by 1641 px.
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(Math.round(640 * scale), Math.round(1094 * scale));

        RelativeLayout layout2 = new RelativeLayout(context);

        layout2.addView(image, ps);

        RelativeLayout.LayoutParams paramsa = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The scroll's only child. Its content height follows the image box, and that is what the
        // scroll view scrolls over.
        scroll.addView(layout2, paramsa);

        TextView textInfo = new TextView(context);
        PrefKeys.styleText(textInfo, R.id.infoText, resources, R.string.campaign_number_member4, R.color.colorCandyText);
        float textSize = resources.getDimensionPixelSize(R.dimen.giraffe4);

        // The dimen is already in pixels, so PX units stop it from being scaled again.
        textInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        AppUtils.applyTextViewTypeface(textInfo);
        RelativeLayout.LayoutParams relativeParams124 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        float scaleOffset = scale * 18f;

        int additional = (int) scaleOffset;

        float topOffset = scale * 276f;

        int topMargin = (int) topOffset;

        // The casts truncate. With scale 1.5, the side margins are 27 px and the top margin is 414
        // px, which puts the text at a fixed spot over the image.
        relativeParams124.setMargins(additional, topMargin, additional, 0);
        layout2.addView(textInfo, relativeParams124);

        LinearLayout layout3 = new LinearLayout(context);

        LinearLayout.LayoutParams linearParams = PrefKeys.createLinearParams(layout3, LinearLayout.VERTICAL, LinearLayout.VERTICAL, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearParams.gravity = Gravity.CENTER_HORIZONTAL;
        RelativeLayout.LayoutParams paramse = PrefKeys.createRelativeParams(layout3, linearParams, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Together with ALIGN_PARENT_BOTTOM, this centres the button column at the bottom of the
        // image area.
        paramse.addRule(RelativeLayout.CENTER_HORIZONTAL);

        layout2.addView(layout3, paramse);
        Button buttonOne = new Button(context);

        buttonOne.setId(R.id.firstButton);

        buttonOne.setText(R.string.first5);
        int pixels3 = resources.getDimensionPixelSize(R.dimen.giraffe6);

        PrefKeys.styleButton(buttonOne, 0, pixels3, resources, R.color.candy_button_text);
        // The background is set after styleButton, so it replaces any background set there.
        buttonOne.setBackgroundResource(R.drawable.sbtn);

        float marginOne = scale * 30f;
        int marginOneAdd = (int) marginOne;

        ViewGroup.MarginLayoutParams marginParams = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.blue_giraffe1), resources.getDimensionPixelSize(R.dimen.ruby_screen2));
        // With scale 1.5 the gap below the first button is (int) 45.0 = 45 px.
        marginParams.setMargins(0, 0, 0, marginOneAdd);

        layout3.addView(buttonOne, marginParams);
        // container3 may be null here, and it is passed on as is.
        buttonOne.setOnClickListener(new NavClickListener(container3, 8));

        Button buttonTwo = new Button(context);

        buttonTwo.setId(R.id.secondButton);

        buttonTwo.setBackgroundResource(R.drawable.sbtn);

        buttonTwo.setText(R.string.first2);

        buttonTwo.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.giraffe6));

        buttonTwo.setTextColor(resources.getColorStateList(R.color.candy_button_text));

        float marginTwo = scale * 200f;

        int marginTwoAdd = (int) marginTwo;

        ViewGroup.MarginLayoutParams marginParams2 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.blue_giraffe1), resources.getDimensionPixelSize(R.dimen.ruby_screen2));

        // This last bottom margin lifts the whole button column off the bottom of the image. With
        // scale 1.5 it is 300 px.
        marginParams2.setMargins(0, 0, 0, marginTwoAdd);
        layout3.addView(buttonTwo, marginParams2);

        // Only the value and the activity reach this listener. The container is not passed.
        buttonTwo.setOnClickListener(new FinishClickListener(10, activity));

        return layout1;
    }

    @Override
    public final void onResume() {
        // Adds nothing beyond the superclass behaviour.
        super.onResume();
        if (getActivity() == null) {
            return;
        }
    }
}
