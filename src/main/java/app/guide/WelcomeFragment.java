/*
 * Builds the first page shown in TabsFragment. Its layout is the same as SecondWelcomeFragment's
 * but with its own picture, its own title text and a lower title. Its next button sends index 0,
 * so NavClickListener swaps in SecondWelcomeFragment. After building, it marks the tab with id 1
 * in the hosting TabsFragment as selected and resets the other tabs. It finds them through the ids
 * that TabsFragment.createTab took from PrefKeys. It returns null when there is no activity or
 * fragment manager.
 */
package app.guide;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.os.Bundle;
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

import app.dialogs.AppUtils;
import app.task2.PrefKeys;
import app.base.BaseFragment;
import app.util.PlaybackStatus;

public class WelcomeFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getActivity is checked twice. The second result is kept because the close button's
        // listener needs an activity that is not null.
        if (this.getActivity() == null) {
            return null;
        } else {
            FragmentActivity activity = this.getActivity();
            if (activity == null) {
                return null;
            } else {
                FragmentManager fragmentManager = this.getFragmentManager();
                if (fragmentManager == null) {
                    return null;
                } else {
                    // If this is null, the next button does nothing and the tab marking below is
                    // skipped, since instanceof is false for null.
                    Fragment tabsHost = fragmentManager.findFragmentById(2131231001);
                    Resources res = this.getResources();
                    RelativeLayout root = new RelativeLayout(this.context);

                    RelativeLayout.LayoutParams params;
                    TextView titleView;
                    ViewGroup.MarginLayoutParams titleParams;
                    LinearLayout buttonBar;
                    Button nextButton;
                    LinearLayout.LayoutParams buttonParams;
                    Button closeButton;
                    root.setBackgroundColor(res.getColor(2131034986));
                    ScrollView scrollView = new ScrollView(this.context);
                    root.addView((View)scrollView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    ImageView image = new ImageView(this.context);
                    image.setImageResource(2131165491);
                    image.setScaleType(ImageView.ScaleType.MATRIX);
                    Matrix matrix = new Matrix();
                    // With matrix scale type, the bitmap is drawn through this matrix, so the
                    // picture scales with the inherited scale just as its layout box does.
                    matrix.setTranslate(0.0F, 0.0F);
                    matrix.postScale(this.scale, this.scale);
                    image.setImageMatrix(matrix);
                    // Rounded to whole pixels; with scale 0.75 the box is 480 by 821.
                    params = new RelativeLayout.LayoutParams(
                            Math.round(640.0F * this.scale),
                            Math.round( 1094.0F * this.scale)
                    );
                    RelativeLayout content = new RelativeLayout(this.context);
                    content.addView((View) image, (ViewGroup.LayoutParams) params);
                    scrollView.addView((View) content, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    titleView = new TextView(this.context);
                    PrefKeys.setupTextView(titleView,
                            2131231000,
                            res,
                            2131755605,
                            2131034987
                    );
                    titleView.setTextSize(0, (float) res.getDimensionPixelSize(2131100613));
                    AppUtils.applyTextViewTypeface(titleView);
                    titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Margins are truncated. The top offset of 322, against 112 on the second
                    // page, sets where the title sits over the picture; at scale 0.75 that is 241
                    // pixels.
                    titleParams.setMargins(
                            (int)(18.0F * this.scale),
                            (int)(322.0F * this.scale),
                            (int)(18.0F * this.scale),
                            0
                    );
                    content.addView((View)titleView, (ViewGroup.LayoutParams)titleParams);
                    buttonBar = new LinearLayout(this.context);
                    buttonParams = PrefKeys.createLinearLayoutParams(buttonBar, 1, 1, -2, -1);
                    // Gravity 1 is center horizontal, and rule 14 below also centers the bar
                    // within content.
                    buttonParams.gravity = 1;
                    params = PrefKeys.createRelativeLayoutParams(buttonBar, buttonParams, -2, -1, 12);
                    params.addRule(14);
                    content.addView((View)buttonBar, (ViewGroup.LayoutParams)params);
                    nextButton = new Button(this.context);
                    nextButton.setId(2131230991);
                    nextButton.setText(2131755603);
                    PrefKeys.styleButtonText(nextButton, 0, res.getDimensionPixelSize(2131100615), res, 2131034163);
                    nextButton.setBackgroundResource(2131165817);
                    buttonParams = new LinearLayout.LayoutParams(
                            res.getDimensionPixelSize(2131100638),
                            res.getDimensionPixelSize(2131100637)
                    );
                    // The bottom margins differ: 30 times scale here and 200 times scale for the
                    // close button.
                    buttonParams.setMargins(0, 0, 0, (int) (30.0F * this.scale));
                    buttonBar.addView((View)nextButton, (ViewGroup.LayoutParams)buttonParams);
                    // Index 0 makes a click replace the TabsFragment page with
                    // SecondWelcomeFragment.
                    nextButton.setOnClickListener(new NavClickListener(tabsHost, 0));
                    closeButton = new Button(this.context);
                    closeButton.setId(2131230992);
                    closeButton.setBackgroundResource(2131165817);
                    closeButton.setText(2131755604);
                    closeButton.setTextSize(0, (float)res.getDimensionPixelSize(2131100615));
                    closeButton.setTextColor(res.getColorStateList(2131034163));
                    buttonParams = new LinearLayout.LayoutParams(
                            res.getDimensionPixelSize(2131100638),
                            res.getDimensionPixelSize(2131100637)
                    );
                    buttonParams.setMargins(0, 0, 0, (int)(200.0F * this.scale));
                    buttonBar.addView((View)closeButton, (ViewGroup.LayoutParams)buttonParams);
                    closeButton.setOnClickListener(new FinishClickListener(0, activity));
                    // Tab marking runs only when the host is a TabsFragment whose view exists and
                    // holds a view with id 1.
                    if (tabsHost instanceof TabsFragment) {
                        View tabsView = ((TabsFragment)tabsHost).getView();
                        if (tabsView != null) {
                            RelativeLayout tab = tabsView.findViewById(1);
                            if (tab != null) {
                                // Because the icon, label and overlay duplicate parent state,
                                // selecting this view changes their state too.
                                tab.setSelected(true);
                                // Walks the indexes in the array from PlaybackStatus.values(5) and
                                // treats index 1 as the current tab. That tab's overlay is cleared
                                // so it shows undimmed. Each other tab whose view is found gets
                                // its overlay back at 0.65 and loses selection.
                                int[] tabIndexes = PlaybackStatus.values(5);
                                int count = tabIndexes.length;

                                for(int i = 0; i < count; ++i) {
                                    int tabIndex = tabIndexes[i];
                                    RelativeLayout overlay = tabsView.findViewById(PrefKeys.tabOverlayId(tabIndex));
                                    // The overlay for index 1 was looked up before this test and
                                    // is now made fully transparent.
                                    if (tabIndex == 1) {
                                        overlay.setAlpha(0.0F);
                                    } else {
                                        // For other indexes, the overlay alpha and the selection
                                        // change only when the tab's own view is found.
                                        tab = tabsView.findViewById(PrefKeys.tabId(tabIndex));
                                        if (tab != null) {
                                            overlay.setAlpha(0.65F);
                                            tab.setSelected(false);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    return root;
                }
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.getActivity();
    }
}
