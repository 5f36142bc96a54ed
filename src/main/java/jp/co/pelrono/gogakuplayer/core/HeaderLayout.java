/*
 * Builds a header bar in code and offers methods that switch its parts on and off. initLayout, run
 * by both constructors, creates a left text button, a title area (divider, title, subtitle), a
 * hidden two-button switch, a hidden bookmark icon, a right text button and a bottom line, each
 * under a fixed id. Every other method finds its child by those ids and returns without effect if
 * it is missing. Title mode and switch mode exclude each other: showSwitch hides the title and
 * keeps the caller's callback in pendingCallback, while showTitleMode and setTitle show the title,
 * hide the switch and clear that field.
 */
package jp.co.pelrono.gogakuplayer.core;

import app.billing.sync.PlayerCallback;
import app.billing.sync.TabToggleClickListener;

import app.dialogs.AppUtils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.pelrono.gogakuplayer.R;

public class HeaderLayout extends RelativeLayout
{
    /**
     * Callback from the latest showSwitch call. It is null before any such call and again after
     * each showTitleMode or setTitle, and this class only stores it, never invokes it.
     */
    public PlayerCallback pendingCallback;

    public HeaderLayout(Context context) {
        super(context);
        initLayout(context);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Creates and adds every child in one pass. The header itself gets the parent's width and the
     * fixed header_height, which the MATCH_PARENT children inherit. RelativeLayout resolves
     * sibling rules by id at layout time, so the title area can be placed left of
     * header_button_right before that button exists. Children added later draw over earlier ones,
     * so the bottom line, added last, is drawn on top.
     */
    public final void initLayout(Context context) {
        Resources res = getResources();

        // HeaderLayout自体の設定
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.header_height)));
        setBackgroundColor(res.getColor(R.color.header_background_color));

        // 左横ボタン
        TextView viewLeftButton = new TextView(context);
        // Each child gets a fixed id because every public method looks its view up by that id
        // rather than keeping a field.
        viewLeftButton.setId(R.id.header_button_left);
        viewLeftButton.setGravity(Gravity.CENTER_VERTICAL);
        viewLeftButton.setTextColor(res.getColorStateList(R.color.common_text_color));
        viewLeftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.header_button_text_font_size));
        AppUtils.applyTextViewTypeface(viewLeftButton);
        viewLeftButton.setSingleLine();
        viewLeftButton.setEllipsize(TruncateAt.END);
        // The same side margin serves as horizontal padding for both side buttons and as the
        // divider's right margin.
        int paddingLeftRight = res.getDimensionPixelSize(R.dimen.margin_side);
        viewLeftButton.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        // With no position rule the left button sits at the top-left. Its width follows its text,
        // and text too long for one line ends in an ellipsis.
        addView(viewLeftButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // タイトルラベルエリア
        RelativeLayout viewTitle = new RelativeLayout(context);
        viewTitle.setId(R.id.header_title);
        LayoutParams paramTitle = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title area fills the gap between the two side buttons, so it narrows as their text
        // grows.
        paramTitle.addRule(RelativeLayout.RIGHT_OF, R.id.header_button_left);
        paramTitle.addRule(RelativeLayout.LEFT_OF, R.id.header_button_right);
        addView(viewTitle, paramTitle);
        {
            // 区切り線
            View viewDivider = new View(context);
            viewDivider.setId(R.id.header_divider);
            // Starts hidden; hideSeparator only sets it to GONE again.
            viewDivider.setVisibility(View.GONE);
            LayoutParams paramDivider = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramDivider.addRule(RelativeLayout.CENTER_VERTICAL);
            paramDivider.setMargins(0, 0, res.getDimensionPixelSize(R.dimen.margin_side), 0);
            viewTitle.addView(viewDivider, paramDivider);

            // タイトルエリア
            LinearLayout viewTitleArea = new LinearLayout(context);
            viewTitleArea.setOrientation(LinearLayout.VERTICAL);
            LayoutParams paramTitleArea = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The title block sits right of the divider and is centred vertically, so title and
            // subtitle stack as one unit in the middle of the header.
            paramTitleArea.addRule(RelativeLayout.RIGHT_OF, R.id.header_divider);
            paramTitleArea.addRule(RelativeLayout.CENTER_VERTICAL);
            viewTitle.addView(viewTitleArea, paramTitleArea);
            {
                // タイトル
                TextView viewTitleLabel = new TextView(context);
                viewTitleLabel.setId(R.id.header_title_text);
                // One line with an end ellipsis; showTitleMode later changes its font size
                // depending on the title and flag.
                viewTitleLabel.setMaxLines(1);
                viewTitleLabel.setEllipsize(TruncateAt.END);
                viewTitleLabel.setTextColor(res.getColor(R.color.common_white_font));
                viewTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.header_title_font_size));
                AppUtils.applyTextViewTypeface(viewTitleLabel);
                viewTitleArea.addView(viewTitleLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // サブタイトル
                TextView viewSubTitleLabel = new TextView(context);
                viewSubTitleLabel.setId(R.id.header_sub_title_text);
                viewSubTitleLabel.setTextColor(res.getColor(R.color.common_white_font));
                viewSubTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.header_sub_title_font_size));
                viewTitleLabel.setGravity(Gravity.CENTER);
                AppUtils.applyTextViewTypeface(viewSubTitleLabel);
                viewSubTitleLabel.setSingleLine();
                viewSubTitleLabel.setEllipsize(TruncateAt.END);
                viewTitleArea.addView(viewSubTitleLabel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        // 切替スイッチエリア
        RelativeLayout viewSwitch = new RelativeLayout(context);
        viewSwitch.setId(R.id.header_switch);
        // Hidden until showSwitch; while GONE its buttons receive no clicks.
        viewSwitch.setVisibility(View.GONE);
        LayoutParams paramSwitch = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Centred on the whole header width, not on the space between the side buttons.
        paramSwitch.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(viewSwitch, paramSwitch);
        {
            Button viewSwitchLeft = new Button(context);
            viewSwitchLeft.setId(R.id.header_switch_left);
            AppUtils.applyButtonTypeface(viewSwitchLeft);
            viewSwitchLeft.setTextColor(res.getColorStateList(R.color.common_button_switch_text_color));
            viewSwitchLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.switch_text_font_size));
            viewSwitchLeft.setBackgroundResource(R.drawable.button_switch_left);
            // The left button starts selected, matching the state that setSwitchSelected(false)
            // sets.
            viewSwitchLeft.setSelected(true);
            viewSwitchLeft.setPadding(0, 0, 0, 0);
            LayoutParams paramSwitchLeft = new LayoutParams(res.getDimensionPixelSize(R.dimen.switch_width), res.getDimensionPixelSize(R.dimen.switch_height));
            paramSwitchLeft.addRule(RelativeLayout.CENTER_VERTICAL);
            viewSwitch.addView(viewSwitchLeft, paramSwitchLeft);

            Button viewSwitchRight = new Button(context);
            viewSwitchRight.setId(R.id.header_switch_right);
            AppUtils.applyButtonTypeface(viewSwitchRight);
            viewSwitchRight.setTextColor(res.getColorStateList(R.color.common_button_switch_text_color));
            viewSwitchRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.switch_text_font_size));
            viewSwitchRight.setBackgroundResource(R.drawable.button_switch_right);
            viewSwitchRight.setSelected(false);
            viewSwitchRight.setPadding(0, 0, 0, 0);
            LayoutParams paramSwitchRight = new LayoutParams(res.getDimensionPixelSize(R.dimen.switch_width), res.getDimensionPixelSize(R.dimen.switch_height));
            paramSwitchRight.addRule(RelativeLayout.RIGHT_OF, R.id.header_switch_left);
            paramSwitchRight.addRule(RelativeLayout.CENTER_VERTICAL);
            viewSwitch.addView(viewSwitchRight, paramSwitchRight);

            // Each listener gets this header, the button it is attached to, the opposite button
            // and an index: 0 for the left button, 1 for the right.
            viewSwitchLeft.setOnClickListener(new TabToggleClickListener(this, viewSwitchLeft, viewSwitchRight, 0));
            viewSwitchRight.setOnClickListener(new TabToggleClickListener(this, viewSwitchRight, viewSwitchLeft, 1));
        }

        {
            // ブックマークアイコン
            ImageView viewBookmark = new ImageView(context);
            viewBookmark.setId(R.id.header_bookmark_button);
            viewBookmark.setImageResource(R.drawable.header_bookmark);
            // Hidden until setBookmarkButtonVisibility; when shown it sits just left of the right
            // button, centred vertically.
            viewBookmark.setVisibility(View.GONE);
            LayoutParams paramBookmark = new LayoutParams(res.getDimensionPixelSize(R.dimen.header_bookmark_icon_width),
                    res.getDimensionPixelSize(R.dimen.header_bookmark_icon_height));
            paramBookmark.addRule(RelativeLayout.CENTER_VERTICAL);
            paramBookmark.addRule(RelativeLayout.LEFT_OF, R.id.header_button_right);
            addView(viewBookmark, paramBookmark);
        }

        // 右横ボタン
        TextView viewRightButton = new TextView(context);
        viewRightButton.setId(R.id.header_button_right);
        viewRightButton.setGravity(Gravity.CENTER_VERTICAL);
        viewRightButton.setTextColor(res.getColorStateList(R.color.common_text_color));
        viewRightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.header_button_text_font_size));
        AppUtils.applyTextViewTypeface(viewRightButton);
        viewRightButton.setSingleLine();
        viewRightButton.setEllipsize(TruncateAt.END);
        viewRightButton.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
        LayoutParams paramRightButton = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Pinned to the right edge; the title area and bookmark icon are positioned against it.
        paramRightButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(viewRightButton, paramRightButton);

        // ヘッダ部と下の領域の区切り線
        View viewDivider = new View(context);
        viewDivider.setBackgroundColor(res.getColor(R.color.header_bottom_divider_color));
        LayoutParams paramDivider = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(R.dimen.header_bottom_divider_height));
        // Aligned to the parent's bottom, inside the fixed header height, so the line is drawn
        // at the header's bottom edge.
        paramDivider.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(viewDivider, paramDivider);
    }

    /**
     * Shows the right button with a fixed string resource. The instanceof test also rejects null,
     * so a missing view makes this a no-op.
     */
    public final void showRightButton() {
        View view = findViewById(R.id.header_button_right);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView viewRightButton = (TextView) view;
        viewRightButton.setVisibility(VISIBLE);
        viewRightButton.setText(R.string.alg_shared_prompt_nexttickers_header);
    }

    /**
     * スイッチボタンを表示する。
     *
     * @param leftText       左右ボタンの左側のテキスト
     * @param rightText      左右ボタンの右側のテキスト
     * @param switchCallback 切替時のコールバック
     */
    public final void showSwitch(final String leftText, final String rightText, final PlayerCallback switchCallback) {
        // Casting a null result passes it through, so the null test below still catches missing
        // views. A view of another type under these ids would throw ClassCastException instead.
        View viewTitle = (RelativeLayout) findViewById(R.id.header_title);
        View viewSwitch = (RelativeLayout) findViewById(R.id.header_switch);
        Button viewSwitchLeft = (Button) findViewById(R.id.header_switch_left);
        Button viewSwitchRight = (Button) findViewById(R.id.header_switch_right);

        if ((viewTitle == null) || (viewSwitch == null) || (viewSwitchLeft == null) || (viewSwitchRight == null)) {
            return;
        }
        // Hiding the title area hides the title and subtitle inside it, but their texts are kept
        // for the next showTitleMode.
        viewTitle.setVisibility(View.GONE);
        viewSwitch.setVisibility(View.VISIBLE);
        viewSwitchLeft.setText(leftText);
        viewSwitchRight.setText(rightText);
        // Only stored here; a later showTitleMode or setTitle sets it back to null.
        pendingCallback = switchCallback;
    }

    /**
     * タイトルモードを表示する。
     *
     * @param title  タイトル
     * @param applySubtitle 真の場合はサブタイトルを表示しない
     */
    public final void showTitleMode(String title, boolean applySubtitle) {
        Resources res = getResources();
        View viewTitle = (RelativeLayout) findViewById(R.id.header_title);
        View viewSwitch = (RelativeLayout) findViewById(R.id.header_switch);
        TextView viewTitleLabel = (TextView) findViewById(R.id.header_title_text);
        TextView viewSubTitleLabel = (TextView) findViewById(R.id.header_sub_title_text);

        if ((viewTitle == null) || (viewSwitch == null) || (viewTitleLabel == null) || (viewSubTitleLabel == null)) {
            return;
        }

        viewTitle.setVisibility(View.VISIBLE);
        viewSwitch.setVisibility(View.GONE);
        // Leaving switch mode drops the callback stored by showSwitch.
        pendingCallback = null;
        viewTitleLabel.setText(title);

        // When applySubtitle is false, title must not be null, since equals is called on it; a
        // true flag short-circuits the call. A title equal to global_page_title_allmylearn is
        // treated like a true flag: header_button_text_font_size and no subtitle.
        if (applySubtitle || title.equals(res.getString(R.string.global_page_title_allmylearn))) {
            viewTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.header_button_text_font_size));
            viewSubTitleLabel.setVisibility(View.GONE);
            return;
        }

        String subTitle = null;

        // subTitle is null at this point, so every title not caught above takes this branch and
        // gets header_title_font_size with the subtitle hidden.
        if (TextUtils.isEmpty(subTitle)) {
            viewTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.header_title_font_size));
            viewSubTitleLabel.setVisibility(View.GONE);
            return;
        }

        viewTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.header_sub_title_mode_title_font_size));
        viewSubTitleLabel.setVisibility(View.VISIBLE);
        viewSubTitleLabel.setText(subTitle);
    }

    public final void hideSeparator() {
        // viewTitle here holds the divider found under header_divider, not the title area.
        View viewTitle = findViewById(R.id.header_divider);

        if ((viewTitle == null)) {
            return;
        }

        viewTitle.setVisibility(View.GONE);
    }

    /**
     * 左横のボタンのテキストを設定する。
     *
     * @param text ラベルに表示するテキスト
     */
    public void setLeftButtonText(int text) {
        View view = findViewById(R.id.header_button_left);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView viewLeftButton = (TextView) view;
        // text is a string resource id passed to setText(int), so an unknown id throws
        // Resources.NotFoundException.
        viewLeftButton.setText(text);
    }

    public void setBookmarkButtonVisibility(int visibility) {
        ImageView viewBookmark = (ImageView) findViewById(R.id.header_bookmark_button);
        if ((viewBookmark == null)) {
            return;
        }
        viewBookmark.setVisibility(visibility);
    }

    public void setBookmarkButtonEvent(View.OnClickListener listener) {
        ImageView viewBookmark = (ImageView) findViewById(R.id.header_bookmark_button);
        if ((viewBookmark == null)) {
            return;
        }
        viewBookmark.setOnClickListener(listener);
    }

    /**
     * 左横のボタンの表示・非表示を設定する。
     *
     * @param visibility View.INVISIBLE, View.GONE
     */
    public void setLeftButtonVisibility(int visibility) {
        View view = findViewById(R.id.header_button_left);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView viewLeftButton = (TextView) view;
        // INVISIBLE also clears the text. A later setLeftButtonVisibility(View.VISIBLE) therefore
        // shows an empty button until setLeftButtonText is called again. GONE and VISIBLE leave
        // the text as it is.
        if (visibility == View.INVISIBLE) {
            viewLeftButton.setText("");
        }
        viewLeftButton.setVisibility(visibility);
    }

    /**
     * 左横のボタンのイベントを設定する。
     *
     * @param listener ボタンのイベント
     */
    public void setLeftButtonEvent(View.OnClickListener listener) {
        View viewLeftButton = findViewById(R.id.header_button_left);
        // Only a null check, since any View accepts a click listener; passing a null listener
        // clears it.
        if (viewLeftButton == null) {
            return;
        }
        viewLeftButton.setOnClickListener(listener);
    }

    /**
     * 右横のボタンのテキストを設定する。
     *
     * @param id ラベルに表示するテキストのリソースID
     */
    public void setRightButtonText(int id) {
        View view = findViewById(R.id.header_button_right);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView viewRightButton = (TextView) view;
        viewRightButton.setText(id);
    }

    /**
     * 右横のボタンの表示・非表示を設定する。
     *
     * @param visibility View.INVISIBLE, View.GONE
     */
    public void setRightButtonVisibility(int visibility) {
        View view = findViewById(R.id.header_button_right);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView viewRightButton = (TextView) view;
        // Same rule as the left button: INVISIBLE clears the text, while GONE and VISIBLE keep it.
        if (visibility == View.INVISIBLE) {
            viewRightButton.setText("");
        }
        viewRightButton.setVisibility(visibility);
    }

    /**
     * 右横のボタンを押下可にする。
     *
     * @param enable true の場合押下可にする
     */
    public void setRightButtonEnabled(boolean enable) {
        // Colour and enabled state change together. A disabled button both takes the
        // common_text_color_disable colours and stops handling clicks.
        Resources res = getResources();
        View view = findViewById(R.id.header_button_right);
        if (!(view instanceof TextView)) {
            return;
        }
        TextView viewRightButton = (TextView) view;

        if (enable) {
            viewRightButton.setTextColor(res.getColorStateList(R.color.common_text_color));
        } else {
            viewRightButton.setTextColor(res.getColorStateList(R.color.common_text_color_disable));
        }
        viewRightButton.setEnabled(enable);
    }

    /**
     * 右横のボタンのイベントを設定する。
     *
     * @param listener ボタンのイベント
     */
    public void setRightButtonEvent(View.OnClickListener listener) {
        View viewRightButton = findViewById(R.id.header_button_right);
        if (viewRightButton == null) {
            return;
        }
        viewRightButton.setOnClickListener(listener);
    }

    /**
     * ヘッダのタイトルを設定する。
     *
     * @param title タイトル
     */
    public void setTitle(String title) {
        // Same as showTitleMode with applySubtitle false, so it also leaves switch mode and clears
        // pendingCallback; title must not be null.
        showTitleMode(title, false);
    }

    /**
     * 左右ボタンタブの選択状態を設定する。
     *
     * @param isRightSelect true の場合右側を選択状態にする
     */
    public void setSwitchSelected(boolean isRightSelect) {
        // viewRightButton holds the left switch button and viewLeftButton the right one. With
        // isRightSelect true the left is deselected and the right selected; false restores the
        // state initLayout set.
        Button viewRightButton = (Button) findViewById(R.id.header_switch_left);
        Button viewLeftButton = (Button) findViewById(R.id.header_switch_right);

        // Only the selected state changes here; pendingCallback is not called.
        if ((viewRightButton == null) || (viewLeftButton == null)) {
            return;
        }
        viewRightButton.setSelected(!isRightSelect);
        viewLeftButton.setSelected(isRightSelect);
    }
}
