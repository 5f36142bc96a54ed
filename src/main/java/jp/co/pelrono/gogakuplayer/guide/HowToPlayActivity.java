/*
 * Shows the play guide as a full-screen translucent overlay built entirely in code: a fixed-size
 * framed dialog holding two title lines, a frame-animated illustration, an explanation, a caution
 * line and a close button. onCreate builds the view tree, starts the illustration animation,
 * leaves the dialog frame hidden and fades the whole overlay in over 300 ms, with a listener on
 * that fade that is handed the hidden frame. onPause cancels the window transition so the overlay
 * leaves without animation.
 */
package jp.co.pelrono.gogakuplayer.guide;

import app.settings.ClickActionListener;

import animation.EarButtonChecker;

import app.dialogs.AppUtils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ActivityBase;

public class HowToPlayActivity extends ActivityBase {

    /**
     * Passed as both the enter and exit animation resource to overridePendingTransition, where
     * zero means no transition animation.
     */
    public static final int NO_ANIM = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();

        // The root overlay fills the window; its translucent dark background dims what lies
        // beneath, and CENTER gravity keeps the dialog frame in the middle.
        LinearLayout _view = new LinearLayout(this.context);
        _view.setBackgroundColor(Color.parseColor("#a6000000"));

        _view.setOrientation(LinearLayout.VERTICAL);
        _view.setGravity(Gravity.CENTER);
        _view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        FrameLayout _dialogLayout = new FrameLayout(this.context);
        // The dialog size scales with the inherited density field: at density 2.0 it is 1080 by
        // 1680 pixels with 120-pixel side margins. The size is rounded with Math.round, while the
        // margins are truncated by the int cast.
        FrameLayout.LayoutParams _dlgp = new FrameLayout.LayoutParams(Math.round(540 * density), Math.round(840 * density));
        _dialogLayout.setLayoutParams(_dlgp);
        // The margins are set on the params object before the frame is added to the root a few
        // lines below, so they are already in place when the parent takes the params.
        _dlgp.setMargins((int) (60 * density), 0, (int) (60 * density), 0);

        _dialogLayout.setBackgroundResource(R.drawable.guide_dialog);
        _view.addView(_dialogLayout);


        LinearLayout _main = new LinearLayout(this.context);
        _main.setOrientation(LinearLayout.VERTICAL);
        _main.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams _mainlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _main.setLayoutParams(_mainlp);

        TextView _title = new TextView(context);
        _title.setText(res.getString(R.string.guide_dialog_title));
        _title.setTextColor(Color.parseColor("#000000"));
        _title.setGravity(Gravity.CENTER);
        // Text sizes come from dimension resources already in pixels, so COMPLEX_UNIT_PX keeps
        // them from being scaled a second time.
        _title.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.font_size6));
        LinearLayout.LayoutParams _titlelp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _titlelp.setMargins(0, (int) (20 * density), 0, 0);
        _title.setLayoutParams(_titlelp);
        _main.addView(_title);

        TextView _title2 = new TextView(this.context);
        _title2.setText(res.getString(R.string.guide_dialog_title2));
        _title2.setTextColor(Color.parseColor("#000000"));
        _title2.setGravity(Gravity.CENTER);
        _title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.font_size6));
        LinearLayout.LayoutParams _titlelp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _title2.setLayoutParams(_titlelp2);
        _main.addView(_title2);

        ImageView _iv = new ImageView(this.context);
        LinearLayout.LayoutParams _anmilp = new LinearLayout.LayoutParams(Math.round(360 * density), Math.round(500 * density));
        _anmilp.setMargins(0, (int) (18 * density), 0, (int) (18 * density));
        _iv.setLayoutParams(_anmilp);
        _iv.setBackgroundResource(R.drawable.dialog_guide_train);
        // The cast requires the dialog_guide_train resource to be an animation list; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable _animDrawable = (AnimationDrawable) _iv.getBackground();
        _main.addView(_iv);

        // The frame animation is started as soon as the view is built, before the root is set as
        // the content view.
        _animDrawable.start();


        TextView _info = new TextView(this.context);
        _info.setText(res.getString(R.string.guide_dialog_content));
        _info.setTextColor(Color.parseColor("#000000"));
        _info.setGravity(Gravity.CENTER);
        _info.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.font_size6));
        LinearLayout.LayoutParams _infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _infoParams.setMargins(0, (int) (20 * density), 0, 0);
        _info.setLayoutParams(_infoParams);
        _main.addView(_info);

        TextView _caution = new TextView(this.context);
        _caution.setText(res.getString(R.string.guide_dialog_caution));
        _caution.setTextColor(Color.parseColor("#000000"));
        _caution.setGravity(Gravity.CENTER);
        _caution.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.font_size6));
        LinearLayout.LayoutParams _cautionlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _caution.setLayoutParams(_cautionlp);
        _main.addView(_caution);


        Button _close = new Button(this.context);
        _close.setText(res.getString(R.string.guide_close));
        _close.setTextColor(res.getColor(R.color.white));
        _close.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.font_size8));

        _close.setGravity(Gravity.CENTER);
        _close.setBackgroundResource(R.drawable.button);
        _close.setIncludeFontPadding(false);
        AppUtils.applyButtonTypeface(_close);
        LinearLayout.LayoutParams _btnlp = new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.playlist_button_width), res.getDimensionPixelSize(R.dimen.playlist_button_height));
        _btnlp.setMargins((int) (26 * density),
                (int) (22 * density),
                (int) (26 * density),
                (int) (26 * density));
        _close.setLayoutParams(_btnlp);
        // Closing goes through a shared listener that is given this activity and an action code;
        // what that code does is decided inside the listener.
        _close.setOnClickListener(new ClickActionListener(8, this));
        _main.addView(_close);

        _dialogLayout.addView(_main);
        // The dialog frame starts hidden, and GONE takes up no space, so only the dimmed backdrop
        // shows while the fade runs.
        _dialogLayout.setVisibility(ImageView.GONE);


        // Fades the whole overlay, backdrop included, from 30% to full opacity over 300 ms.
        ObjectAnimator _dialogAnim = ObjectAnimator.ofFloat(_view, "alpha", 0.30f, 1f);
        _dialogAnim.setDuration(300);

        AnimatorSet _dialogAnims = new AnimatorSet();

        _dialogAnims.play(_dialogAnim);

        // The listener gets the hidden dialog frame along with fixed arguments; nothing else in
        // this class makes the frame visible again.
        _dialogAnims.addListener(new EarButtonChecker(this, _dialogLayout, 5, false));

        _dialogAnims.start();


        setContentView(_view);

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Suppresses the window transition each time the activity pauses, so leaving the guide
        // shows no slide or fade.
        overridePendingTransition(NO_ANIM, NO_ANIM);
    }
}
