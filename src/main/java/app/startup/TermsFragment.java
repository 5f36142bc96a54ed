/*
 * Builds a full-screen terms of use page in code: a header at the top, a close button pinned to
 * the bottom, and a scroll view between them holding the terms text. The close button uses
 * FragmentClickListener mode 0. That pops the back stack, undoing the replace transaction that the
 * listener's other mode adds.
 */
package app.startup;

import app.dialogs.AppUtils;
import app.base.BaseFragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;

public class TermsFragment extends BaseFragment
{
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        FragmentActivity activity = getActivity();
        FragmentManager fm = getFragmentManager();
        // With no host activity or fragment manager, no view is built, since the close button
        // needs the manager.
        if ((activity == null) || (fm == null))
        {
            return null;
        }
        RelativeLayout layout = new RelativeLayout(context);

        Resources res = getResources();

        final HeaderLayout header = new HeaderLayout(context);
        // The scroll view's BELOW and ABOVE rules point at the header and button ids, which is
        // what bounds the scroll area between the two.
        header.setId(R.id.term_head);
        header.setTitle(context.getString(R.string.title_terms));
        header.hideSeparator();
        layout.addView(header);

        // ボタン
        Button button = new Button(context);
        button.setId(R.id.terms_close_button);
        button.setBackgroundColor(res.getColor(R.color.black));
        button.setText(getString(R.string.news_close));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dp17));
        button.setTextColor(res.getColor(R.color.white));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.dp57));
        // The button is pinned to the bottom at a fixed 57dp height, leaving the rest of the
        // screen to the header and scroll area.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(button, params);

        button.setOnClickListener(new FragmentClickListener(fm, 0));

        // スクロールエリア
        ScrollView scrollView = new ScrollView(context);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.term_head);
        params.addRule(RelativeLayout.ABOVE, R.id.terms_close_button);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.addView(scrollView, params);

        // 規約
        TextView termsText = new TextView(context);
        termsText.setText(R.string.terms_of_use);
        AppUtils.applyTextViewTypeface(termsText);
        termsText.setTextColor(res.getColor(R.color.eulaColor));
        termsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.dp15));
        termsText.setGravity(Gravity.LEFT);
        termsText.setPadding(res.getDimensionPixelSize(R.dimen.dp6), res.getDimensionPixelSize(R.dimen.dp5), res.getDimensionPixelSize(R.dimen.dp6), 0);
        // The text fills the width and wraps its height, so long terms make the scroll view scroll
        // instead of being clipped.
        scrollView.addView(termsText, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return layout;
    }
}
