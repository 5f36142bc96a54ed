/*
 * Builds the terms agreement screen in code and slides its parts into place. onCreateView
 * assembles a centred scroll area holding a logo and a vertical text block, both hidden at first.
 * The text block holds a link that opens TermsFragment, a check row, and an agree button that
 * stays disabled until ToggleClickListener enables it. animateAgreement finds the views again by
 * their ids and moves them with translationY animators; a forward run makes them visible and sets
 * agreementEnded. That flag goes through the saved state bundle, and onResume uses it to redraw
 * the finished state with a zero-length animation.
 */
package app.startup;

import app.dialogs.AppUtils;
import app.base.BaseFragment;

import app.bookmarks.BookmarkClickListener;

import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.start.StartActivity;

public class AgreementFragment extends BaseFragment
{
    /**
     * Set only by a forward animateAgreement run or by restoring saved state. While it is true,
     * each onResume replays the forward animation with duration 0, so the logo and text show at
     * their final positions instead of staying invisible.
     */
    public boolean agreementEnded;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();
        Resources res = getResources();

        FragmentManager fm = getFragmentManager();
        // Only a StartActivity host gets a layout, which the cast below relies on; otherwise no
        // view is created, and animateAgreement later stops at its getView null check.
        if (!(activity instanceof StartActivity) || fm == null)
        {
            return null;
        }
        StartActivity startActivity = (StartActivity) activity;

        RelativeLayout agreeMainLayout = new RelativeLayout(context);
        // 全体表示
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        agreeMainLayout.setLayoutParams(param);

        // スクロールエリア
        ScrollView scrollView = new ScrollView(context);
        // WRAP_CONTENT with CENTER_VERTICAL keeps short content centred on screen, while longer
        // content scrolls.
        RelativeLayout.LayoutParams paramScroll = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        paramScroll.addRule(RelativeLayout.CENTER_VERTICAL);
        agreeMainLayout.addView(scrollView, paramScroll);

        RelativeLayout scrollLayout = new RelativeLayout(context);
        // The id lets animateAgreement find this layout and read its height, which sets both slide
        // distances.
        scrollLayout.setId(R.id.agree_scroll_layout);
        scrollLayout.setPadding(res.getDimensionPixelSize(R.dimen.dp6), 0, res.getDimensionPixelSize(R.dimen.dp6),
                res.getDimensionPixelSize(R.dimen.dp5));
        scrollView.addView(scrollLayout, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // 画像
        ImageView logo = new ImageView(context);
        // This id anchors the text block's BELOW rule and lets animateAgreement find the logo. Its
        // 75dp height and 20dp top margin are the same dimens that distLogo subtracts.
        logo.setId(R.id.agree_project_img);
        logo.setImageResource(R.drawable.logo_agreement);
        RelativeLayout.LayoutParams imgParam = new RelativeLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.dp85),
                res.getDimensionPixelSize(R.dimen.dp75));
        imgParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgParam.setMargins(0, res.getDimensionPixelSize(R.dimen.dp20), 0, 0);
        scrollLayout.addView(logo, imgParam);
        // Stays hidden until animateAgreement runs; either direction makes it visible.
        logo.setVisibility(View.INVISIBLE);

        // テキスト
        LinearLayout textLayout = new LinearLayout(context);
        textLayout.setId(R.id.agree_project_text);
        RelativeLayout.LayoutParams paramText = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        paramText.addRule(RelativeLayout.BELOW, R.id.agree_project_img);
        paramText.setMargins(0, res.getDimensionPixelSize(R.dimen.dp20), 0, 0);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        scrollLayout.addView(textLayout, paramText);
        // Only a forward animateAgreement run reveals this block.
        textLayout.setVisibility(View.INVISIBLE);

        TextView memoText = new TextView(context);
        memoText.setText(res.getString(R.string.project_agreement_info));
        memoText.setTextColor(res.getColor(R.color.watermark));
        memoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dp15));
        memoText.setGravity(Gravity.CENTER);
        AppUtils.applyTextViewTypeface(memoText);
        textLayout.addView(memoText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView projectText = new TextView(context);
        projectText.setText(res.getString(R.string.project_agreement_detail));
        projectText.setTextColor(res.getColor(R.color.watermark));
        projectText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dp15));
        projectText.setGravity(Gravity.CENTER);
        AppUtils.applyTextViewTypeface(projectText);
        LinearLayout.LayoutParams paramtext = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramtext.setMargins(0, res.getDimensionPixelSize(R.dimen.dp20), 0, 0);
        paramtext.gravity = Gravity.CENTER;
        textLayout.addView(projectText, paramtext);

        TextView detailText = new TextView(context);
        ViewGroup.MarginLayoutParams paramView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramView.setMargins(0, res.getDimensionPixelSize(R.dimen.dp20), 0, 0);
        detailText.setText(res.getString(R.string.terms_of_use_agree));
        detailText.setTextColor(res.getColorStateList(R.color.button_text_link_selector));
        detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dp17));
        detailText.setGravity(Gravity.CENTER);
        AppUtils.applyTextViewTypeface(detailText);
        detailText.setPaintFlags(detailText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textLayout.addView(detailText, paramView);

        // Mode 1 takes FragmentClickListener's default branch, which puts a new TermsFragment in
        // the container on the back stack.
        detailText.setOnClickListener(new FragmentClickListener(fm, 1));

        // Taps on the whole row, not only the check box, toggle it. The row background, check
        // drawable and eulaText colour start in the same unchecked styling that
        // ToggleClickListener restores when it turns the button off.
        LinearLayout aggreeRow = new LinearLayout(context);
        aggreeRow.setBackgroundResource(R.drawable.btn_normal);
        aggreeRow.setOrientation(LinearLayout.HORIZONTAL);
        aggreeRow.setGravity(Gravity.CENTER);
        aggreeRow.setPadding(res.getDimensionPixelSize(R.dimen.dp7), 0, res.getDimensionPixelSize(R.dimen.dp7), 0);
        ViewGroup.MarginLayoutParams paramText2 = new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.dp276),
                res.getDimensionPixelSize(R.dimen.dp57));
        paramText2.setMargins(0, res.getDimensionPixelSize(R.dimen.dp20), 0, 0);

        textLayout.addView(aggreeRow, paramText2);

        RelativeLayout check = new RelativeLayout(context);
        check.setBackgroundResource(R.drawable.btn_check_off);
        aggreeRow.addView(check, new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.dp50), res.getDimensionPixelSize(R.dimen.dp45)));

        TextView eulaText = new TextView(context);
        ViewGroup.MarginLayoutParams param2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param2.setMargins(res.getDimensionPixelSize(R.dimen.eula_text_margin), 0, 0, 0);
        eulaText.setGravity(Gravity.CENTER_HORIZONTAL);
        eulaText.setText(res.getString(R.string.terms_of_use_accept));
        eulaText.setTextColor(res.getColor(R.color.eulaButton));
        eulaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dp17));
        aggreeRow.addView(eulaText, param2);

        Button agreeButton = new Button(context);
        param2 = new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.dp276), res.getDimensionPixelSize(R.dimen.dp57));
        param2.setMargins(0, res.getDimensionPixelSize(R.dimen.dp20), 0, 0);
        agreeButton.setGravity(Gravity.CENTER);
        agreeButton.setBackgroundResource(R.drawable.btn_pressed_normal);
        // ToggleClickListener treats this enabled flag as the checked state, so starting disabled
        // matches the unchecked row.
        agreeButton.setEnabled(false);
        agreeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dp17));
        agreeButton.setText(res.getString(R.string.terms_of_use_button));
        agreeButton.setTextColor(res.getColor(R.color.white));

        textLayout.addView(agreeButton, param2);
        // A disabled button delivers no clicks, so this listener only fires after the row has been
        // checked.
        agreeButton.setOnClickListener(new BookmarkClickListener(AgreementFragment.this, agreeButton, startActivity, 3));
        // The toggle listener is given every view it restyles, plus Resources, because it keeps no
        // state of its own.
        aggreeRow.setOnClickListener(new ToggleClickListener(agreeButton, aggreeRow, check, eulaText, res));

        return agreeMainLayout;
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        if (agreementEnded)
        {
            animateAgreement(true, 0);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        // Stored under end_agreement_animation so that onViewStateRestored can bring the flag back
        // after the fragment is recreated.
        outState.putBoolean("end_agreement_animation", agreementEnded);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState)
    {
        super.onViewStateRestored(savedInstanceState);

        // A null bundle means there is nothing to restore, so the flag keeps its current value.
        if (savedInstanceState != null)
        {
            agreementEnded = savedInstanceState.getBoolean("end_agreement_animation");
        }
    }

    /**
     * Forward moves the logo and text from offset positions back to their laid-out places.
     * Backward moves only the logo from its place down to the centred offset. nDuration is in
     * milliseconds; 0 jumps straight to the end values.
     */
    public final void animateAgreement(boolean forward, long nDuration)
    {
        // Does nothing while the fragment is detached or the activity is finishing.
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }

        try
        {
            final View view = getView();
            final Resources resource = getActivity().getResources();

            if (view == null || resource == null)
            {
                return;
            }

            final RelativeLayout aScrollLayoutCtrl = (RelativeLayout) view.findViewById(R.id.agree_scroll_layout);
            final ImageView logo = (ImageView) view.findViewById(R.id.agree_project_img);
            final LinearLayout textLayout = (LinearLayout) view.findViewById(R.id.agree_project_text);

            // If any lookup fails, the call ends with nothing animated or revealed.
            if (aScrollLayoutCtrl == null || logo == null || textLayout == null)
            {
                return;
            }

            int scrollHeight = aScrollLayoutCtrl.getHeight();
            // distLogo is the offset that puts the logo's centre at the middle of the scroll
            // layout: half the height, minus half the 75dp logo, minus its 20dp top margin. With a
            // 1000 px height, a 150 px logo and a 40 px margin, distLogo is 500 - 75 - 40 = 385,
            // putting the logo's top at 425 and its centre at 500. The forward run ends at 0
            // whatever the height reads, which is why onResume can replay it with duration 0.
            int distLogo = scrollHeight / 2 - resource.getDimensionPixelSize(R.dimen.dp75) / 2
                    - resource.getDimensionPixelSize(R.dimen.dp20);

            if (forward)
            {
                ObjectAnimator logoAnimator = ObjectAnimator.ofFloat(logo, "translationY", distLogo, 0);
                logoAnimator.setDuration(nDuration);
                logoAnimator.start();

                // The text starts a full scroll height below its place and slides up.
                ObjectAnimator textAnimator = ObjectAnimator.ofFloat(textLayout, "translationY", scrollHeight, 0);
                textAnimator.setDuration(nDuration);
                textAnimator.start();

                logo.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.VISIBLE);

                // Only the forward path records completion; onResume and the saved state both read
                // this flag.
                agreementEnded = true;
            }
            else
            {
                // The logo moves from its place back down to the centred offset. The text block
                // keeps its current translation and visibility, and agreementEnded is left as it
                // is.
                ObjectAnimator logoAnimator = ObjectAnimator.ofFloat(logo, "translationY", 0, distLogo);
                logoAnimator.setDuration(nDuration);
                logoAnimator.start();

                logo.setVisibility(View.VISIBLE);
            }
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }
}
