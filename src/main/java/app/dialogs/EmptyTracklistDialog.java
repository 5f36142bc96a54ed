/*
 * Builds, entirely in code, a transparent dialog made of a title, a message, an animated
 * thumbnail, a three-dot page indicator, two progress texts and one button. The views nest as
 * mainLayout, a ScrollView, a FrameLayout carrying the dialog background, and a vertical subLayout
 * that holds every visible view. Most sizes and margins are fixed pixel values multiplied by the
 * "message_scale" argument, while text sizes and button size come from dimension resources. After
 * display, all behaviour sits in ControlClickListener, which is handed the dialog and each view
 * built here.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.bookmarks.ControlClickListener;
import app.ui.BaseDialogFragment;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class EmptyTracklistDialog extends BaseDialogFragment {

    /**
     * Returns null when the fragment has no activity or no arguments; otherwise builds and returns
     * the NamedDialog.
     */
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {

        //사용자 팝업 생성
        FragmentActivity activity = getActivity();
        // The cast runs before the null check; a null activity casts to null, but an activity of
        // another type throws ClassCastException.
        MainActivity mainActivity = (MainActivity) activity;

        if (activity != null) {
            Bundle arguments = getArguments();

            if (arguments != null) {
                // Set only on this path, so the dialog can be cancelled with back.
                setCancelable(true);
                Resources resources = mainActivity.getResources();
                // Multiplier for the hard-coded pixel sizes below; Bundle.getFloat returns 0.0
                // when the key is missing, which makes every scaled size and margin zero.
                final float scaleFactor = arguments.getFloat("message_scale");
                final NamedDialog mainDialog = new NamedDialog(mainActivity, R.style.DialogTransparent);
                mainDialog.title = "dialog_tracklist_empty";

                //메인 ScrollView
                ScrollView scrollView = new ScrollView(mainActivity);
                scrollView.setFillViewport(true);
                scrollView.setVerticalScrollBarEnabled(false);

                //메인 LinearLayout
                LinearLayout mainLayout = new LinearLayout(mainActivity);
                mainLayout.setOrientation(LinearLayout.VERTICAL);
                mainLayout.setGravity(Gravity.CENTER);
                mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                FrameLayout mainFrameLayout = new FrameLayout(mainActivity);
                mainFrameLayout.setBackgroundResource(R.drawable.dialog_background);
                // Example: scale 1.5 gives a width of Math.round(855.0) = 855 px and side margins
                // of (int) 90.0 = 90 px; these params go to scrollView, so the ScrollView is the
                // sized, margined box inside mainLayout.
                ViewGroup.MarginLayoutParams mainFrameLayoutParams = new FrameLayout.LayoutParams(Math.round(570.0F * scaleFactor), LinearLayout.LayoutParams.WRAP_CONTENT);
                mainFrameLayoutParams.setMargins(((int) (60.0F * scaleFactor)), 0, ((int) (60.0F * scaleFactor)), 0);
                mainLayout.addView(scrollView, mainFrameLayoutParams);
                // The background FrameLayout is the ScrollView's only child; a ScrollView accepts
                // one direct child, so every content view goes into subLayout.
                scrollView.addView(mainFrameLayout);

                //서브 LinearLayout
                LinearLayout subLayout = new LinearLayout(mainActivity);
                subLayout.setOrientation(LinearLayout.VERTICAL);
                subLayout.setGravity(Gravity.CENTER);
                subLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                TextView textView = new TextView(mainActivity);
                textView.setText(R.string.empty_title);
                textView.setTextColor(resources.getColor(R.color.dialogTextColor));
                textView.setGravity(Gravity.CENTER);
                // COMPLEX_UNIT_PX because getDimensionPixelSize already converted the resource to
                // pixels; text sizes therefore follow the dimension resources and not scaleFactor.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen.dialog_text_content_size));
                LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                titleLayoutParams.setMargins(0, (int) (20.0F * scaleFactor), 0, 0);
                textView.setLayoutParams(titleLayoutParams);
                subLayout.addView(textView);

                //메세지
                TextView messageView = new TextView(mainActivity);
                messageView.setText(R.string.empty_message);
                messageView.setTextColor(resources.getColor(R.color.dialogTextColor));
                messageView.setGravity(Gravity.CENTER);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen.dialog_text_content_size));
                messageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                subLayout.addView(messageView);

                // 애니메이션 썸네일
                AnimationDrawable[] animationDrawableArray = new AnimationDrawable[1];
                ImageView thumbView = new ImageView(mainActivity);
                ViewGroup.MarginLayoutParams thumbImageLayoutParams = new LinearLayout.LayoutParams(
                        Math.round(360.0F * scaleFactor), Math.round(500.0F * scaleFactor)
                );
                thumbImageLayoutParams.setMargins(0, (int) (18.0F * scaleFactor), 0, (int) (18.0F * scaleFactor));
                thumbView.setLayoutParams(thumbImageLayoutParams);
                thumbView.setBackgroundResource(R.drawable.emptylist_dialog_thumb_rotate_anim);

                // The background must be an AnimationDrawable, so the resource has to be an
                // animation list; any other drawable type throws ClassCastException here.
                animationDrawableArray[0] = (AnimationDrawable) thumbView.getBackground();
                subLayout.addView(thumbView);

                animationDrawableArray[0].start();


                PageIndicatorView indicatorView = new PageIndicatorView(mainActivity);
                LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
                indicatorLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                indicatorView.setLayoutParams(indicatorLayoutParams);

                //Indicator 도형 추가하는 부분
                for(int i=0; i<3; i++) {
                    View viewShape = new View(mainActivity);
                    // 22 px squares with 8 px side margins, in raw pixels not multiplied by
                    // scaleFactor, so the dots keep the same pixel size at every scale.
                    LinearLayout.LayoutParams shapeLayoutParams = new LinearLayout.LayoutParams(22,22);
                    shapeLayoutParams.setMargins(8,0,8,0);

                    viewShape.setLayoutParams(shapeLayoutParams);
                    indicatorView.addView(viewShape);
                }

                // Called only after the three shapes are in indicatorView.
                indicatorView.selectPage(0);

                ViewGroup.LayoutParams indicatorViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                ((ViewGroup.MarginLayoutParams) indicatorViewLayoutParams).setMargins(resources.getDimensionPixelSize(R.dimen.pager_disc_margin),
                        resources.getDimensionPixelSize(R.dimen.pager_disc_margin),
                        resources.getDimensionPixelSize(R.dimen.pager_disc_margin),
                        resources.getDimensionPixelSize(R.dimen.dialog_pager_indicator_margin_bottom)
                );
                // These params replace the ones set above, so the CENTER_HORIZONTAL gravity does
                // not carry over; subLayout's CENTER gravity still centres the indicator
                // horizontally.
                indicatorView.setLayoutParams(indicatorViewLayoutParams);
                subLayout.addView(indicatorView);

                TextView progressTextView = new TextView(mainActivity);
                progressTextView.setText(R.string.empty_progress_title);
                progressTextView.setTextColor(resources.getColor(R.color.dialogTextColor));
                progressTextView.setGravity(Gravity.CENTER);
                progressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen.dialog_text_content_size));
                LinearLayout.LayoutParams progressTextLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                progressTextLayoutParams.setMargins(0, (int) (20.0F * scaleFactor), 0, 0);
                progressTextView.setLayoutParams(progressTextLayoutParams);
                subLayout.addView(progressTextView);

                TextView progressMessageView = new TextView(mainActivity);
                progressMessageView.setText(R.string.empty_progress_message);
                progressMessageView.setTextColor(resources.getColor(R.color.dialogTextColor));
                progressMessageView.setGravity(Gravity.CENTER);
                progressMessageView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        resources.getDimensionPixelSize(R.dimen.dialog_text_content_size));
                progressMessageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                subLayout.addView(progressMessageView);


                Button cancelButton = new Button(mainActivity);
                cancelButton.setText(R.string.empty_button);
                cancelButton.setTextColor(resources.getColor(R.color.dialogWhiteColor));
                cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.dialog_text_button_size));
                cancelButton.setGravity(Gravity.CENTER);
                // 백그라운드 이미지
                cancelButton.setBackgroundResource(R.drawable.dialog_button_bg_001_nor);
                cancelButton.setIncludeFontPadding(false);
                AppUtils.applyButtonTypeface(cancelButton);
                ViewGroup.MarginLayoutParams cancelButtonLayoutParams = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.dialog_button_width),resources.getDimensionPixelSize(R.dimen.dialog_button_height));
                // Example: scale 1.5 gives 39 px side margins, 33 px above and 39 px below; width
                // and height come from dimension resources and do not scale.
                cancelButtonLayoutParams.setMargins((int) (26 * scaleFactor), (int) (22 * scaleFactor), (int) (26 * scaleFactor), (int) (26 * scaleFactor));
                cancelButton.setLayoutParams(cancelButtonLayoutParams);

                // All click handling is delegated; the listener gets the dialog, thumbnail, both
                // progress texts, indicator, title and message views, resources, the button
                // itself, the activity and the animation holder.
                cancelButton.setOnClickListener(new ControlClickListener(mainDialog, thumbView, progressTextView, progressMessageView, indicatorView, textView, resources, messageView, cancelButton, mainActivity, animationDrawableArray));

                subLayout.addView(cancelButton);
                mainFrameLayout.addView(subLayout);
                // mainLayout, not the ScrollView, becomes the dialog content, so its CENTER
                // gravity positions the bordered box.
                mainDialog.setContentView(mainLayout);

                return mainDialog;
            }
        }

        // Reached when the activity or the arguments are null.
        return null;
    }
}
