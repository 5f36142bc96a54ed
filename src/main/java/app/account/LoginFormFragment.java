/*
 * Builds the login screen entirely in code and checks what the user typed before handing it to a
 * background login. onCreateView assembles a scrolling column of labels, the ID and password
 * fields with hidden error labels, and the action buttons, giving the fields and error labels IDs
 * that validateAndSubmit later finds again. validateAndSubmit hides the keyboard, marks empty
 * fields, rejects full-width and Japanese input with an alert, and otherwise submits a LoginTask
 * to a single-thread executor. onResume resets the activity's shared header each time, and
 * onNegativeAction maps request code 3 back into validateAndSubmit and 601 to a view intent.
 */
package app.account;

import app.dialogs.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.bookmarks.PlayerControlClickListener;
import app.base.BaseFragment;
import app.settings.ClickActionListener;
import app.task2.PrefKeys;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;

public class LoginFormFragment extends BaseFragment {
    /**
     * Created by validateAndSubmit on demand; while it exists and is not shut down, further calls
     * submit no new LoginTask, so a second tap during a login starts nothing.
     */
    public ExecutorService executor;

    public boolean loading;

    /**
     * Returns null, leaving the fragment without a view, when resources or the activity are
     * missing or the host is not a LoginActivity. validateAndSubmit looks fields and error labels
     * up by the IDs assigned here, so those IDs and the lookups must stay in step.
     */
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Resources resources = getResources();
        FragmentActivity activity = getActivity();

        if (resources == null || activity == null || !(activity instanceof LoginActivity)) {
            return null;
        }

        LoginActivity ac = (LoginActivity)activity;

        // Masking keeps only the night bits, giving UI_MODE_NIGHT_NO, UI_MODE_NIGHT_YES or
        // UI_MODE_NIGHT_UNDEFINED; only NIGHT_NO selects the _black drawables below, so an
        // undefined mode looks the same as night mode.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // The full-screen RelativeLayout carries the background colour; the ScrollView inside it
        // lets the form scroll when the screen or the open keyboard leaves too little height for
        // the column.
        RelativeLayout layout_body = new RelativeLayout(context);
        layout_body.setBackgroundColor(resources.getColor(R.color.login_background));
        layout_body.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ScrollView scrollView = new ScrollView(context);
        layout_body.addView(scrollView, new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        ));

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Left and right padding are equal and the bottom padding is zero; spacing at the end of
        // the column comes from the last button's bottom margin instead.
        layout.setPadding(
            resources.getDimensionPixelSize(R.dimen.login_b_pad_h)
            , resources.getDimensionPixelSize(R.dimen.login_b_pad_v_a)
            , resources.getDimensionPixelSize(R.dimen.login_b_pad_h)
            , 0
        );
        layout.setLayoutParams(new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(layout, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));

        // The static labels share one colour and all sit in full-width rows; tv360 uses its own
        // text size and no margin, tvId2 uses the field margin, and the others use
        // login_b_tvId_margin_top.
        TextView tv360 = new TextView(context);
        tv360.setText(resources.getString(R.string.login_b_tv360));
        tv360.setTextColor(resources.getColor(R.color.login_b_tvId));
        tv360.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_tv360));
        AppUtils.applyTextViewTypeface(tv360);
        LinearLayout.LayoutParams llp360 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.addView(tv360, llp360);

        TextView tvId = new TextView(context);
        tvId.setText(resources.getString(R.string.login_b_tvId));
        tvId.setTextColor(resources.getColor(R.color.login_b_tvId));
        tvId.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_tvId));
        AppUtils.applyTextViewTypeface(tvId);
        LinearLayout.LayoutParams llpId = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpId.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_tvId_margin_top), 0, 0);
        layout.addView(tvId, llpId);

        TextView tvPassword = new TextView(context);
        tvPassword.setText(resources.getString(R.string.login_b_tvPassword));
        tvPassword.setTextColor(resources.getColor(R.color.login_b_tvId));
        tvPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_tvId));
        AppUtils.applyTextViewTypeface(tvPassword);
        LinearLayout.LayoutParams llpPassword = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpPassword.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_tvId_margin_top), 0, 0);
        layout.addView(tvPassword, llpPassword);

        TextView tvInfo = new TextView(context);
        tvInfo.setText(resources.getString(R.string.login_b_tvInfo));
        tvInfo.setTextColor(resources.getColor(R.color.login_b_tvId));
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_tvId));
        AppUtils.applyTextViewTypeface(tvInfo);
        LinearLayout.LayoutParams llpInfo = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpInfo.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_tvId_margin_top), 0, 0);
        layout.addView(tvInfo, llpInfo);

        TextView tvId2 = new TextView(context);
        tvId2.setText(context.getString(R.string.login_b_tvId2));
        tvId2.setTextColor(resources.getColor(R.color.login_b_tvId));
        tvId2.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_tvId));
        AppUtils.applyTextViewTypeface(tvId2);
        LinearLayout.LayoutParams llpId2 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpId2.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_etId_margin_top), 0, 0);
        layout.addView(tvId2, llpId2);

        // Inflating with a null parent discards any layout params from the XML root, so the
        // explicit params passed to addView below decide the field's width and height.
        EditText etId = (EditText) layoutInflater.inflate(R.layout.login_b_et, null);
        etId.setId(R.id.login_b_etId);
        etId.setTextColor(resources.getColor(R.color.App_grayText));
        etId.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_etdId_text));
        // The email-address variation only changes the keyboard layout offered; it does not check
        // the text, which validateAndSubmit does instead.
        etId.setInputType(
            InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        );
        // With night mode off the _black background is chosen, otherwise the plain one;
        // validateAndSubmit makes the same choice when it swaps in the error or normal
        // backgrounds.
        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            etId.setBackgroundResource(R.drawable.login_b_et_bg_black);
        } else {
            etId.setBackgroundResource(R.drawable.login_b_et_bg);
        }

        AppUtils.applyTextViewTypeface(etId);

        LinearLayout.LayoutParams llpEtId = new LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.login_b_etId_w)
            , resources.getDimensionPixelSize(R.dimen.login_b_etId_h));
        llpEtId.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_tvId_margin_top), 0, 0);

        layout.addView(etId, llpEtId);

        TextView tvErrId = new TextView(context);
        // Given this label's view ID, text and colour; the ID is the one validateAndSubmit finds
        // to show the ID error.
        PrefKeys.setupTextView(tvErrId, R.id.login_b_tverrId, resources, R.string.login_b_tverrId, R.color.login_b_tverrId
        );
        tvErrId.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_tverrId));
        // INVISIBLE instead of GONE keeps the label's space in the layout, so showing an error
        // later does not push the fields below it down.
        tvErrId.setVisibility(TextView.INVISIBLE);
        AppUtils.applyTextViewTypeface(tvErrId);

        LinearLayout.LayoutParams llpErrId = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpErrId.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_tvId_margin_top), 0, 0);

        layout.addView(tvErrId, llpErrId);

        // A horizontal row with the guide text on the left and, taking the rest of the width, a
        // right-aligned link line (textViewTitle).
        LinearLayout linearId = new LinearLayout(context);
        linearId.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams llpId3 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpId3.setMargins(0, 0, 0, 0);

        TextView textViewId = new TextView(context);

        // Bottom gravity inside a MATCH_PARENT height aligns the guide text to the bottom of the
        // row when the padded link beside it is taller.
        textViewId.setGravity(Gravity.BOTTOM);
        textViewId.setText(resources.getString(R.string.login_b_tvGuide));
        textViewId.setTextColor(resources.getColor(R.color.login_b_tvId));
        textViewId.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_tvId));

        AppUtils.applyTextViewTypeface(textViewId);

        linearId.addView(textViewId, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));

        LinearLayout linearTitle = new LinearLayout(context);
        linearTitle.setOrientation(LinearLayout.HORIZONTAL);
        linearTitle.setGravity(Gravity.RIGHT);

        TextView textViewTitle = new TextView(context);
        textViewTitle.setText(resources.getString(R.string.login_shinki_b_tvHotline));
        textViewTitle.setGravity(Gravity.RIGHT);
        textViewTitle.setTextColor(resources.getColor(R.color.login_shinki_b_tv002));
        textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        resources.getDimensionPixelSize(R.dimen.login_b_tvId));
        AppUtils.applyTextViewTypeface(textViewTitle);
        textViewTitle.setPadding(resources.getDimensionPixelSize(
        R.dimen.aboutyou_title_pad_left), resources.getDimensionPixelSize(R.dimen.aboutyou_title_pad_top), 0, 0);

        LinearLayout.LayoutParams llpTitle02 = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearTitle.addView(textViewTitle);
        linearId.addView(linearTitle, llpTitle02);
        layout.addView(linearId, llpId3);

        // Built like the ID field; the password variation masks the typed characters and the same
        // day/night background rule applies.
        EditText etPassword = (EditText) layoutInflater.inflate(R.layout.login_b_et, null);
        etPassword.setId(R.id.login_b_etPassword);
        etPassword.setTextColor(resources.getColor(R.color.App_grayText));
        etPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_etdId_text));
        etPassword.setInputType(
            InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_VARIATION_PASSWORD
        );
        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            etPassword.setBackgroundResource(R.drawable.login_b_et_bg_black);
        } else {
            etPassword.setBackgroundResource(R.drawable.login_b_et_bg);
        }
        AppUtils.applyTextViewTypeface(etPassword);

        LinearLayout.LayoutParams llpEtPassword = new LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.login_b_etId_w)
            , resources.getDimensionPixelSize(R.dimen.login_b_etId_h));
        llpEtPassword.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_tvId_margin_top), 0, 0);

        layout.addView(etPassword, llpEtPassword);

        // Key events in the password field go to EnterKeyHandler with this fragment; the ID field
        // gets no key listener.
        etPassword.setOnKeyListener(new EnterKeyHandler(this));

        // Each field's focus listener is given the other field and its own mode number, 0 on the
        // password field and 1 on the ID field.
        etPassword.setOnFocusChangeListener(new FocusListener(this, etId, 0));
        etId.setOnFocusChangeListener(new FocusListener(this, etPassword, 1));

        // The right-aligned link line gets PlayerControlClickListener, which receives the link
        // view itself, the resources and the password field.
        textViewTitle.setOnClickListener(new PlayerControlClickListener(this, textViewTitle, resources, etPassword));

        TextView tvErrPassword = new TextView(context);
        // Shares the ID error's text and colour, but its view ID is the one validateAndSubmit
        // looks up for the password error.
        PrefKeys.setupTextView(tvErrPassword, R.id.buy_m_tverrPassword,
            resources, R.string.login_b_tverrId, R.color.login_b_tverrId
        );
        tvErrPassword.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_tverrId));
        tvErrPassword.setVisibility(TextView.INVISIBLE);
        AppUtils.applyTextViewTypeface(tvErrPassword);

        LinearLayout.LayoutParams lLPErrPassword = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lLPErrPassword.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_tvId_margin_top), 0, 0);

        layout.addView(tvErrPassword, lLPErrPassword);

        // Centred column holding, in order, the login button, the underlined text link and the
        // second button.
        LinearLayout lLayout3 = new LinearLayout(context);
        lLayout3.setOrientation(LinearLayout.VERTICAL);
        lLayout3.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams llpLogin = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpLogin.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_pad_v_a), 0, 0);
        layout.addView(lLayout3, llpLogin);

        Button buttonLogin = new Button(context);
        buttonLogin.setText(resources.getString(R.string.login_b_btLogin));
        buttonLogin.setTextColor(resources.getColor(R.color.login_b_btLogin));
        buttonLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_btLogin));
        buttonLogin.setGravity(Gravity.CENTER);
        buttonLogin.setBackgroundResource(R.drawable.login_b_bt_bg_1);
        buttonLogin.setIncludeFontPadding(false);
        AppUtils.applyButtonTypeface(buttonLogin);
        LinearLayout.LayoutParams llpButtonLogin = new LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.login_b_bt_w)
            , resources.getDimensionPixelSize(R.dimen.login_b_bt_h));
        llpButtonLogin.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_pad_v_a), 0, 0);
        lLayout3.addView(buttonLogin, llpButtonLogin);

        // The login button takes ClickActionListener with code 13 and this fragment, while the two
        // controls below use ClickHandler with the activity and modes 1 and 2.
        buttonLogin.setOnClickListener(new ClickActionListener(13, this));

        TextView tvForm = new TextView(context);
        tvForm.setText(resources.getString(R.string.login_b_btForm));
        tvForm.setTextColor(resources.getColorStateList(R.color.login_b_btForm));
        tvForm.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_tvId));
        // OR-ing UNDERLINE_TEXT_FLAG adds the underline without clearing the paint flags already
        // set; the colour state list lets the link change colour with its state.
        tvForm.setPaintFlags(tvForm.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        AppUtils.applyTextViewTypeface(tvForm);
        LinearLayout.LayoutParams llpForm = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llpForm.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_pad_v_a), 0, 0);
        lLayout3.addView(tvForm, llpForm);

        tvForm.setOnClickListener(new ClickHandler(this, ac, 1));

        Button buttonForm = new Button(context);
        buttonForm.setText(resources.getString(R.string.login_b_btForm2));
        buttonForm.setTextColor(resources.getColor(R.color.login_shinki_b_tv002));
        buttonForm.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.login_b_btLogin));
        buttonForm.setGravity(Gravity.CENTER);
        buttonForm.setBackgroundResource(R.drawable.login_b_bt_bg_2);
        buttonForm.setIncludeFontPadding(false);
        AppUtils.applyButtonTypeface(buttonForm);
        LinearLayout.LayoutParams llpButtonForm = new LinearLayout.LayoutParams(
            resources.getDimensionPixelSize(R.dimen.login_b_bt_w)
            , resources.getDimensionPixelSize(R.dimen.login_b_bt_h));
        // Only this last button has a bottom margin, which provides the space under the column
        // since the outer padding has none at the bottom.
        llpButtonForm.setMargins(0, resources.getDimensionPixelSize(R.dimen.login_b_pad_v_a), 0, resources.getDimensionPixelSize(R.dimen.login_b_pad_v_a));
        lLayout3.addView(buttonForm, llpButtonForm);

        buttonForm.setOnClickListener(new ClickHandler(this, ac, 2));
        F1_2.s(context).A(activity,
                "View_ログイン / 会員登録画面",
                LoginFormFragment.class);

        return layout_body;
    }

    /**
     * Hides the soft keyboard when the fragment pauses; if the view or the input method service is
     * missing, nothing is hidden.
     */
    @Override
    public final void onPause() {
        super.onPause();
        View view = getView();
        Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && systemService != null) {
            ((InputMethodManager)systemService).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Runs on every resume because the header belongs to the activity; PreRegisterFragment shows a
     * back button on the same header, so this hides the left button again and sets the close
     * button to ClickHandler mode 0.
     */
    @Override
    public final void onResume() {
        super.onResume();

        FragmentActivity activity = getActivity();

        if (activity != null && activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            HeaderLayout viewById = loginActivity.findViewById(R.id.login_b_h);
            if (viewById != null) {
                viewById.setTitle(context.getString(R.string.login_b_header));
                viewById.setLeftButtonVisibility(View.INVISIBLE);
                viewById.setRightButtonVisibility(View.VISIBLE);
                viewById.setRightButtonText(R.string.common_3btRight_Close);
                viewById.setRightButtonEvent(new ClickHandler(this, loginActivity, 0));
            }
        }
    }

    /**
     * onNegativeAction calls this for request code 3. Stops silently if the view, the activity,
     * the fragment manager or any of the four field and error views is missing; otherwise the
     * outcome depends on which fields are empty and on the characters typed.
     */
    public final void validateAndSubmit() {
        // The keyboard is hidden before any check, so it closes even when validation stops early.
        View view = getView();
        Object systemService = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && systemService != null) {
            ((InputMethodManager)systemService).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        View rootView = getView();
        FragmentActivity activity = getActivity();
        if (rootView == null || activity == null || !(activity instanceof LoginActivity)) {
            return;
        }

        // Read again here so the error and normal backgrounds follow the current day/night setting
        // rather than the one at view creation.
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        LoginActivity ac = (LoginActivity)activity;

        FragmentManager fragmentManager = getFragmentManager();
        EditText etId = rootView.findViewById(R.id.login_b_etId);
        EditText etPassword = rootView.findViewById(R.id.login_b_etPassword);
        TextView tvErrId = rootView.findViewById(R.id.login_b_tverrId);
        TextView tvErrPassword = rootView.findViewById(R.id.buy_m_tverrPassword);

        if (fragmentManager == null || etId == null || etPassword == null || tvErrId == null || tvErrPassword == null) {
            return;
        }

        // Example: ID "user1" and password "pass" pass both checks and reach the executor; a
        // full-width digit such as U+FF10, inside the FF00-FFEF range, in either field stops at
        // the alert instead. Text is not trimmed, so a single space counts as not empty.
        String id = etId.getText().toString();
        String password = etPassword.getText().toString();
        // With only the ID empty, only the ID field is marked; with only the password empty, only
        // the password field is marked; in both cases the other field's current error state is
        // left as it is.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(password)) {
            if (TextUtils.isEmpty(id) && !TextUtils.isEmpty(password)) {
                if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                    etId.setBackgroundResource(R.drawable.login_b_et_bg_err_black);
                } else {
                    etId.setBackgroundResource(R.drawable.login_b_et_bg_err);
                }
                tvErrId.setVisibility(View.VISIBLE);
                tvErrId.setText(context.getString(R.string.login_b_tverrId));
            } else if (!TextUtils.isEmpty(id) && TextUtils.isEmpty(password)) {
                if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                    etPassword.setBackgroundResource(R.drawable.login_b_et_bg_err_black);
                } else {
                    etPassword.setBackgroundResource(R.drawable.login_b_et_bg_err);
                }
                tvErrPassword.setVisibility(View.VISIBLE);
                tvErrPassword.setText(context.getString(R.string.login_b_tverrId));
            } else {
                // Reached only when both fields are empty, so both fields get the error background
                // and the error message.
                if (TextUtils.isEmpty(id)) {
                    if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                        etId.setBackgroundResource(R.drawable.login_b_et_bg_err_black);
                    } else {
                        etId.setBackgroundResource(R.drawable.login_b_et_bg_err);
                    }
                    tvErrId.setVisibility(View.VISIBLE);
                    tvErrId.setText(context.getString(R.string.login_b_tverrId));
                } else {
                    if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                        etId.setBackgroundResource(R.drawable.login_b_et_bg_black);
                    } else {
                        etId.setBackgroundResource(R.drawable.login_b_et_bg);
                    }
                    tvErrId.setVisibility(View.INVISIBLE);
                }

                if (TextUtils.isEmpty(password)) {
                    if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                        etPassword.setBackgroundResource(R.drawable.login_b_et_bg_err_black);
                    } else {
                        etPassword.setBackgroundResource(R.drawable.login_b_et_bg_err);
                    }
                    tvErrPassword.setVisibility(View.VISIBLE);
                    tvErrPassword.setText(context.getString(R.string.login_b_tverrId));
                    return;
                } else {
                    if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
                        etPassword.setBackgroundResource(R.drawable.login_b_et_bg_black);
                    } else {
                        etPassword.setBackgroundResource(R.drawable.login_b_et_bg);
                    }
                    tvErrPassword.setVisibility(View.INVISIBLE);
                    return;
                }
            }
        } else if (Pattern.compile("[\\u3000-\\u303F]|[\\u3040-\\u309F]|[\\u30A0-\\u30FF]|[\\uFF00-\\uFFEF]|[\\u4E00-\\u9FAF]|[\\u2605-\\u2606]|[\\u2190-\\u2195]|\\u203B")
                        .matcher(id).find()
                || Pattern.compile("[\\u3000-\\u303F]|[\\u3040-\\u309F]|[\\u30A0-\\u30FF]|[\\uFF00-\\uFFEF]|[\\u4E00-\\u9FAF]|[\\u2605-\\u2606]|[\\u2190-\\u2195]|\\u203B")
                        .matcher(password).find()) {
            // Full-width and Japanese characters are not accepted in the ID or password
            app.base.AppUtils.showAlertDialog(getContext(), getFragmentManager());
            F1_2.s(context)
                    .v(context.getString(R.string.App_Analytikk_Pipe),
                            "error_a_25");
            // Returns without touching backgrounds or error labels, so any error state from an
            // earlier attempt stays visible behind the alert.
            return;
        } else {
            // A new executor is made only when none exists or the previous one was shut down;
            // otherwise this call submits nothing.
            if (executor == null || executor.isShutdown()) {
                executor = Executors.newSingleThreadExecutor();
                // LoginTask receives this fragment, the fragment manager, the raw ID and password,
                // the activity, the current uiMode and all four field and error views.
                executor.submit(new LoginTask(this, fragmentManager, id, password, ac, uiMode, etId, etPassword, tvErrId, tvErrPassword));
            }
        }
    }

    /**
     * Request code 601 opens the URI in the common_twizte string through a VIEW intent started
     * from the given activity; code 3 runs validateAndSubmit again; every other code is ignored.
     */
    @Override
    public final void onNegativeAction(int requestCode, FragmentActivity result) {
        if (requestCode != 601) {
            if (requestCode != 3) {
                return;
            }
            validateAndSubmit();
            return;
        }

        Uri parse = Uri.parse(context.getString(R.string.common_twizte));
        result.startActivity(new Intent("android.intent.action.VIEW", parse));
    }
}
