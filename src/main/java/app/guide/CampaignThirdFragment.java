/*
 * Builds one scrolling page in code: a colored root with a ScrollView whose RelativeLayout content
 * has a scaled picture, a text block laid over it, and a holder with a single button. All pixel
 * sizes and margins are multiplied by the scale field, keeping the layout proportional on any
 * screen. The button hands the activity and 4 to FinishClickListener.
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.base.BaseFragment;
import app.task2.PrefKeys;
import app.dialogs.AppUtils;

public class CampaignThirdFragment extends BaseFragment {
    /**
     * Returns null without an activity or fragment manager, leaving no view; otherwise returns the
     * root RelativeLayout, and the inflater, container and saved state are unused.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentManager fragmentManager;
        FragmentActivity activity;
        RelativeLayout relativeLayout;
        ScrollView scrollView;
        ImageView imageView;
        Matrix matrix;
        ViewGroup view;
        Button button;
        Resources resources;
        // The second getActivity call assigns activity after the first check rules out null;
        // fragmentManager must also be present.
        if (getActivity() == null || (activity = getActivity()) == null || (fragmentManager = getFragmentManager()) == null) {
            return null;
        }
        fragmentManager.findFragmentById(R.id.guide_content);
        resources = getResources();
        relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(resources.getColor(2131034986));
        scrollView = new ScrollView(context);
        relativeLayout.addView(scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setImageResource(2131165505);
        // MATRIX makes the ImageView draw the bitmap through the matrix set next instead of
        // fitting it.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        matrix = new Matrix();
        matrix.setTranslate(0.0f, 0.0f);
        // The bitmap is placed at the origin and scaled by scale, the same factor used for its
        // box.
        matrix.postScale(this.scale, this.scale);
        imageView.setImageMatrix(matrix);
        // The box is 640 by 1094 times scale, rounded: at scale 2 it is 1280 by 2188.
        RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(Math.round(640.0f * this.scale), Math.round(1094.0f * this.scale));
        view = new RelativeLayout(context);
        view.addView(imageView, layoutParamsRL);
        // As the scroll view's single child, this RelativeLayout scrolls vertically when it is
        // taller than the screen.
        scrollView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        final TextView textView = new TextView(context);
        PrefKeys.setupTextView(textView, 2131231000, resources, 2131755616, 2131034987);
        // The size resource is already in pixels, so COMPLEX_UNIT_PX avoids a second conversion.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131100613));
        AppUtils.applyTextViewTypeface(textView);
        RelativeLayout.LayoutParams layoutParamsText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Without a position rule the text sits at the RelativeLayout's top-left offset by these
        // margins; at scale 1.5 that is 27 px at the sides and 525 px from the top.
        layoutParamsText.setMargins((int) (18.0f * this.scale), (int) (350.0f * this.scale), (int) (18.0f * this.scale), 0);
        view.addView(textView, layoutParamsText);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParamsBtn = PrefKeys.createLinearParams(linearLayout, 1, 1, -2, -1);
        layoutParamsBtn.gravity = Gravity.CENTER_HORIZONTAL;
        // The holder is placed by the params from createRelativeParams plus the rule added next.
        RelativeLayout.LayoutParams layoutHolderLP = PrefKeys.createRelativeParams(linearLayout, layoutParamsBtn, -2, -1, 12);
        layoutHolderLP.addRule(14);
        view.addView(linearLayout, layoutHolderLP);
        button = new Button(context);
        button.setText(2131755602);
        PrefKeys.applyTextStyle(button, 0, resources.getDimensionPixelSize(2131100615), resources, 2131034163);
        button.setBackgroundResource(2131165817);
        LinearLayout.LayoutParams layoutParamsBtn2 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(2131100638), resources.getDimensionPixelSize(2131100637));
        // The bottom margin adds the button's own height resource to 230 scaled pixels: 90 px of
        // height at scale 2 gives 90 + 460 = 550 px.
        layoutParamsBtn2.setMargins(0, 0, 0, (int) (((float) resources.getDimensionPixelSize(2131100637)) + (230.0f * this.scale)));
        linearLayout.addView(button, layoutParamsBtn2);
        // The activity and 4 go to FinishClickListener when the button is clicked.
        button.setOnClickListener(new FinishClickListener(4, activity));
        return relativeLayout;
    }

    @Override
    public final void onResume() {
        // The super call is mandatory for a Fragment; omitting it makes the framework throw
        // SuperNotCalledException.
        super.onResume();
        getActivity();
    }
}
