/*
 * Builds an about screen entirely in code, with no layout file: a scrolling column of centered
 * texts and buttons inside a RelativeLayout, where each view after the first is placed below the
 * one before it by id. onCreateView first sets the shared header's title and buttons on the
 * hosting MainActivity. It then creates the views from top to bottom and wires five buttons to
 * LinkClickListener instances numbered 0 to 4. It also turns two phone-number strings inside one
 * text into tappable PhoneLinkSpan links. dialPhone hands a number to the system dialer, and the
 * host activity must be a MainActivity, because the cast throws otherwise.
 */
package app.settings;

import android.view.Gravity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.F1_2;

import app.dialogs.AppUtils;
import app.task2.PrefKeys;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

import app.base.BaseFragment;

/**
 * Every view and string here is created from the context field inherited from BaseFragment, so
 * that field must be set before onCreateView runs.
 */
public class AboutFragment2 extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // With no attached activity there is no header to update and no host, so no view is
        // returned and the fragment shows nothing.
        if (activity == null) {
            return null;
        }
        // The cast assumes the host is a MainActivity; any other FragmentActivity throws
        // ClassCastException here.
        MainActivity mainActivity = (MainActivity) activity;
        HeaderLayout headerLayout = mainActivity.getHeaderLayout();
        // The header is updated only when the activity has one; the rest of the screen is built
        // either way.
        if (headerLayout != null) {
            headerLayout.setTitle(this.context.getString(2131755040));
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }
        // The activity is read again and kept as currentActivity, which the call at the end of the
        // method receives.
        FragmentActivity currentActivity = getActivity();
        if (currentActivity == null) {
            return null;
        }
        Resources resources = getResources();
        // The outer RelativeLayout fills the parent and holds only the ScrollView, so the whole
        // content scrolls as one block.
        RelativeLayout outerRelativeLayout = new RelativeLayout(this.context);
        ScrollView scrollView = new ScrollView(this.context);
        outerRelativeLayout.addView(scrollView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout innerRelativeLayout = new RelativeLayout(this.context);
        // A ScrollView takes a single direct child, so every later view goes into
        // innerRelativeLayout; its WRAP_CONTENT height lets content taller than the screen scroll.
        scrollView.addView(innerRelativeLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Bottom padding leaves space under the last button at the end of the scroll.
        innerRelativeLayout.setPadding(0, 0, 0, resources.getDimensionPixelSize(2131100545));

        TextView txv_title = new TextView(this.context);
        // setupTextView is given id 2131230741, and the version text is later placed below that
        // same id, so the whole chain of views starts from this title.
        PrefKeys.setupTextView(txv_title, 2131230741, resources, 2131755046, 2131034977);
        // Size unit 0 is COMPLEX_UNIT_PX, so the dimension's pixel size is used as-is without a
        // second density scaling; every text size on this screen uses this form.
        txv_title.setTextSize(0, resources.getDimensionPixelSize(2131100617));
        // Gravity 1 centers the text horizontally; single line with END ellipsis cuts long text
        // with "…" instead of wrapping.
        txv_title.setGravity(1);
        txv_title.setSingleLine();
        txv_title.setEllipsize(TextUtils.TruncateAt.END);
        AppUtils.applyTextViewTypeface(txv_title);
        RelativeLayout.LayoutParams lp_title = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Rule 15 centers vertically and rule 10 pins the title to the parent's top, making it the
        // head of the layout chain.
        lp_title.addRule(15);
        lp_title.addRule(10);
        lp_title.setMargins(0, resources.getDimensionPixelSize(2131100265), 0, 0);
        innerRelativeLayout.addView(txv_title, lp_title);

        TextView txv_version_ttiel = new TextView(this.context);
        // This id is what the next view's BELOW rule points to; if it changes, the Android button
        // loses its anchor.
        txv_version_ttiel.setId(2131231377);
        txv_version_ttiel.setTextColor(resources.getColor(2131034977));
        txv_version_ttiel.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        txv_version_ttiel.setGravity(1);
        txv_version_ttiel.setSingleLine();
        txv_version_ttiel.setEllipsize(TextUtils.TruncateAt.END);

        RelativeLayout.LayoutParams lp_version_ttiel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_version_ttiel.addRule(15);
        // Rule 3 is BELOW, anchoring this line under the title by the title's id.
        lp_version_ttiel.addRule(3, 2131230741);
        innerRelativeLayout.addView(txv_version_ttiel, lp_version_ttiel);
        AppUtils.applyTextViewTypeface(txv_version_ttiel);

        // The label and the version name are joined with no separator, so any space between them
        // must already be in the string resource.
        String versionName = getString(2131755211) + AppUtils.getAppVersionName(this.context);

        txv_version_ttiel.setText(versionName);


        Button btn_android = new Button(this.context);
        btn_android.setId(2131231153);
        // The button's width and height come from two dimension resources, and rule 14 centers it
        // horizontally.
        RelativeLayout.LayoutParams lp_android = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(2131099734), resources.getDimensionPixelSize(2131099733));
        lp_android.addRule(14);
        lp_android.addRule(3, 2131231377);
        lp_android.setMargins(0, resources.getDimensionPixelSize(2131100265), 0, 0);
        btn_android.setGravity(1);
        // The button has no text; its look comes entirely from this background drawable.
        btn_android.setBackgroundResource(2131165626);
        innerRelativeLayout.addView(btn_android, lp_android);
        // The second argument tells LinkClickListener which button was tapped; the five buttons
        // pass 0, 1, 2, 3 and 4 in screen order.
        btn_android.setOnClickListener(new LinkClickListener(this, 0));

        TextView txv_gogakuPlayer_ttiel = new TextView(this.context);
        txv_gogakuPlayer_ttiel.setId(2131230894);
        txv_gogakuPlayer_ttiel.setTextColor(resources.getColor(2131034977));
        txv_gogakuPlayer_ttiel.setTextSize(0, resources.getDimensionPixelSize(2131100622));
        txv_gogakuPlayer_ttiel.setGravity(1);
        txv_gogakuPlayer_ttiel.setSingleLine();
        txv_gogakuPlayer_ttiel.setEllipsize(TextUtils.TruncateAt.END);
        txv_gogakuPlayer_ttiel.setText(resources.getString(2131755147));

        RelativeLayout.LayoutParams lp_gogakuPlayer_ttiel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_gogakuPlayer_ttiel.addRule(15);
        // Placed below the Android button by its id, with a larger top margin dimension than most
        // sections.
        lp_gogakuPlayer_ttiel.addRule(3, 2131231153);
        lp_gogakuPlayer_ttiel.setMargins(0, resources.getDimensionPixelSize(2131100266), 0, 0);
        innerRelativeLayout.addView(txv_gogakuPlayer_ttiel, lp_gogakuPlayer_ttiel);
        AppUtils.applyTextViewTypeface(txv_gogakuPlayer_ttiel);


        TextView txv_gogakuPlayer_ttiel2 = new TextView(this.context);
        txv_gogakuPlayer_ttiel2.setId(2131230916);
        txv_gogakuPlayer_ttiel2.setTextColor(resources.getColor(2131034977));
        txv_gogakuPlayer_ttiel2.setTextSize(0, resources.getDimensionPixelSize(2131100609));
        txv_gogakuPlayer_ttiel2.setGravity(1);
        txv_gogakuPlayer_ttiel2.setSingleLine();
        txv_gogakuPlayer_ttiel2.setEllipsize(TextUtils.TruncateAt.END);
        txv_gogakuPlayer_ttiel2.setText(resources.getString(2131755157));

        RelativeLayout.LayoutParams lp_gogakuPlayer_ttiel2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_gogakuPlayer_ttiel2.addRule(14);
        // Horizontally centered and chained below the previous title's id.
        lp_gogakuPlayer_ttiel2.addRule(3, 2131230894);
        lp_gogakuPlayer_ttiel2.setMargins(0, resources.getDimensionPixelSize(2131100265), 0, 0);
        innerRelativeLayout.addView(txv_gogakuPlayer_ttiel2, lp_gogakuPlayer_ttiel2);
        AppUtils.applyTextViewTypeface(txv_gogakuPlayer_ttiel2);


        Button btn_gogakuPlayerMarket_android = new Button(this.context);
        btn_gogakuPlayerMarket_android.setId(2131230836);
        // This button uses its own pair of size dimensions, unlike the three later text buttons,
        // which share one pair.
        RelativeLayout.LayoutParams lp_gogakuPlayerMarket_android = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(2131099730), resources.getDimensionPixelSize(2131099729));
        lp_gogakuPlayerMarket_android.addRule(14);
        lp_gogakuPlayerMarket_android.addRule(3, 2131230916);
        lp_gogakuPlayerMarket_android.setMargins(0, resources.getDimensionPixelSize(2131100271), 0, 0);
        btn_gogakuPlayerMarket_android.setGravity(1);
        btn_gogakuPlayerMarket_android.setBackgroundResource(2131165316);
        innerRelativeLayout.addView(btn_gogakuPlayerMarket_android, lp_gogakuPlayerMarket_android);
        // Index 1 marks this as the second link button.
        btn_gogakuPlayerMarket_android.setOnClickListener(new LinkClickListener(this, 1));


        TextView txv_goreka_ttiel = new TextView(this.context);
        txv_goreka_ttiel.setId(2131231320);
        txv_goreka_ttiel.setTextColor(resources.getColor(2131034977));
        txv_goreka_ttiel.setTextSize(0, resources.getDimensionPixelSize(2131100609));
        txv_goreka_ttiel.setGravity(1);
        txv_goreka_ttiel.setSingleLine();
        txv_goreka_ttiel.setEllipsize(TextUtils.TruncateAt.END);
        txv_goreka_ttiel.setText(resources.getString(2131755636));

        RelativeLayout.LayoutParams lp_goreka_ttiel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_goreka_ttiel.addRule(14);
        // Chained below the market button's id.
        lp_goreka_ttiel.addRule(3, 2131230836);
        lp_goreka_ttiel.setMargins(0, resources.getDimensionPixelSize(2131100265), 0, 0);
        innerRelativeLayout.addView(txv_goreka_ttiel, lp_goreka_ttiel);
        AppUtils.applyTextViewTypeface(txv_goreka_ttiel);


        TextView txv_goreka_android_ttiel = new TextView(this.context);
        txv_goreka_android_ttiel.setId(2131231154);
        txv_goreka_android_ttiel.setTextColor(resources.getColor(2131034977));
        txv_goreka_android_ttiel.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        txv_goreka_android_ttiel.setGravity(1);
        txv_goreka_android_ttiel.setSingleLine();
        txv_goreka_android_ttiel.setEllipsize(TextUtils.TruncateAt.END);
        txv_goreka_android_ttiel.setText(resources.getString(2131755409));

        RelativeLayout.LayoutParams lp_goreka_android_ttiel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_goreka_android_ttiel.addRule(14);
        // Chained below the section title's id.
        lp_goreka_android_ttiel.addRule(3, 2131231320);
        lp_goreka_android_ttiel.setMargins(0, resources.getDimensionPixelSize(2131100271), 0, 0);
        innerRelativeLayout.addView(txv_goreka_android_ttiel, lp_goreka_android_ttiel);
        AppUtils.applyTextViewTypeface(txv_goreka_android_ttiel);


        Button btn_goreka_get_android = new Button(this.context);
        btn_goreka_get_android.setId(2131231180);
        RelativeLayout.LayoutParams lp_goreka_get_android = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(2131099732), resources.getDimensionPixelSize(2131099731));
        lp_goreka_get_android.addRule(14);
        lp_goreka_get_android.addRule(3, 2131231154);
        lp_goreka_get_android.setMargins(0, resources.getDimensionPixelSize(2131100265), 0, 0);
        // Gravity 16 centers the text vertically; with the left padding below, the label starts at
        // an inset from the left edge instead of being centered.
        btn_goreka_get_android.setGravity(16);
        btn_goreka_get_android.setPadding(resources.getDimensionPixelSize(2131100275), 0, 0, 0);
        btn_goreka_get_android.setBackgroundResource(2131165318);
        btn_goreka_get_android.setBackgroundColor(resources.getColor(2131034137));
        btn_goreka_get_android.setText(this.context.getString(2131755571));
        btn_goreka_get_android.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        btn_goreka_get_android.setTextColor(resources.getColor(2131034977));
        innerRelativeLayout.addView(btn_goreka_get_android, lp_goreka_get_android);
        // Index 2 marks this as the third link button.
        btn_goreka_get_android.setOnClickListener(new LinkClickListener(this, 2));

        // Buttons get their typeface through applyButtonTypeface, and text views through
        // applyTextViewTypeface.
        AppUtils.applyButtonTypeface(btn_goreka_get_android);


        // Unlike the other texts, this one is not single-line, so the longer text wraps inside the
        // side margins and padding.
        TextView txv_goreka_ios_ttiel = new TextView(this.context);
        txv_goreka_ios_ttiel.setId(2131231200);
        txv_goreka_ios_ttiel.setTextColor(resources.getColor(2131034977));
        txv_goreka_ios_ttiel.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        txv_goreka_ios_ttiel.setText(resources.getString(2131755461));
        txv_goreka_ios_ttiel.setGravity(Gravity.CENTER);


        RelativeLayout.LayoutParams lp_goreka_ios_ttiel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_goreka_ios_ttiel.addRule(14);
        // Placed below the get button by its id.
        lp_goreka_ios_ttiel.addRule(3, 2131231180);
        lp_goreka_ios_ttiel.setMargins(resources.getDimensionPixelSize(2131100275), resources.getDimensionPixelSize(2131100265), resources.getDimensionPixelSize(2131100275), 0);
        txv_goreka_ios_ttiel.setPadding(resources.getDimensionPixelSize(2131100543), 0, resources.getDimensionPixelSize(2131100543), 0);

        innerRelativeLayout.addView(txv_goreka_ios_ttiel, lp_goreka_ios_ttiel);
        AppUtils.applyTextViewTypeface(txv_goreka_ios_ttiel);


        // One TelephonyManager is shared by both phone spans.
        TelephonyManager telephonyManager = (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE);

        // Spans and numbers are paired by array position: span 0 with the first number and span 1
        // with the second.
        PhoneLinkSpan firstPhoneSpan = new PhoneLinkSpan(this, telephonyManager, 0);
        PhoneLinkSpan secondPhoneSpan = new PhoneLinkSpan(this, telephonyManager, 1);

        String[] strArr = {"0570-000-111", "03-0000-1111"};
        ClickableSpan[] clickableSpanArr = {firstPhoneSpan, secondPhoneSpan};

        // Make each phone number inside the text tappable
        SpannableString spannableString = new SpannableString(txv_goreka_ios_ttiel.getText());

        // For each of the 2 pairs, indexOf finds the first occurrence of the number in the text,
        // and the span covers exactly that substring, from its start to start plus its length. The
        // rule here is that the resource text must contain both numbers verbatim, since a missing
        // one gives -1 as the span start.
        for (int i2 = 0; i2 < 2; i2++) {
            ClickableSpan clickableSpan = clickableSpanArr[i2];
            String telStr = strArr[i2];
            int indexOf = txv_goreka_ios_ttiel.getText().toString().indexOf(telStr);
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a number
            // does not extend the link.
            spannableString.setSpan(clickableSpan, indexOf, telStr.length() + indexOf, 33);
        }
        // Without LinkMovementMethod, ClickableSpan regions are drawn but taps never reach their
        // onClick.
        txv_goreka_ios_ttiel.setMovementMethod(LinkMovementMethod.getInstance());
        // BufferType.SPANNABLE keeps the text as a Spannable so the spans stay attached.
        txv_goreka_ios_ttiel.setText(spannableString, TextView.BufferType.SPANNABLE);


        TextView txv_goreka_offical_ttiel = new TextView(this.context);
        txv_goreka_offical_ttiel.setId(2131231040);
        txv_goreka_offical_ttiel.setTextColor(resources.getColor(2131034977));
        txv_goreka_offical_ttiel.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        txv_goreka_offical_ttiel.setGravity(1);
        txv_goreka_offical_ttiel.setSingleLine();
        txv_goreka_offical_ttiel.setEllipsize(TextUtils.TruncateAt.END);
        txv_goreka_offical_ttiel.setText(resources.getString(2131755249));

        RelativeLayout.LayoutParams lp_goreka_offical_ttiel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_goreka_offical_ttiel.addRule(14);
        // Chained below the phone-number text's id.
        lp_goreka_offical_ttiel.addRule(3, 2131231200);
        lp_goreka_offical_ttiel.setMargins(0, resources.getDimensionPixelSize(2131100265), 0, 0);
        innerRelativeLayout.addView(txv_goreka_offical_ttiel, lp_goreka_offical_ttiel);
        AppUtils.applyTextViewTypeface(txv_goreka_offical_ttiel);


        TextView txv_goreka_policy_ttiel = new TextView(this.context);
        txv_goreka_policy_ttiel.setId(2131231039);
        txv_goreka_policy_ttiel.setTextColor(resources.getColor(2131034977));
        txv_goreka_policy_ttiel.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        // This text has no single-line setting, so it wraps, with side margins and padding like
        // the phone text.
        txv_goreka_policy_ttiel.setText(resources.getString(2131755250));

        RelativeLayout.LayoutParams lp_goreka_policy_ttiel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_goreka_policy_ttiel.addRule(14);
        lp_goreka_policy_ttiel.addRule(3, 2131231040);
        lp_goreka_policy_ttiel.setMargins(resources.getDimensionPixelSize(2131100275), resources.getDimensionPixelSize(2131100271), resources.getDimensionPixelSize(2131100275), 0);
        txv_goreka_policy_ttiel.setPadding(resources.getDimensionPixelSize(2131100543), 0, resources.getDimensionPixelSize(2131100543), 0);
        innerRelativeLayout.addView(txv_goreka_policy_ttiel, lp_goreka_policy_ttiel);
        AppUtils.applyTextViewTypeface(txv_goreka_policy_ttiel);


        Button btn_goreka_gotopjp_policy = new Button(this.context);
        btn_goreka_gotopjp_policy.setId(2131231038);
        RelativeLayout.LayoutParams lp_goreka_gotopjp_policy = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(2131099732), resources.getDimensionPixelSize(2131099731));
        lp_goreka_gotopjp_policy.addRule(14);
        // Chained below the policy text's id; it shares its size dimensions with the other two
        // text buttons.
        lp_goreka_gotopjp_policy.addRule(3, 2131231039);
        lp_goreka_gotopjp_policy.setMargins(0, resources.getDimensionPixelSize(2131100271), 0, 0);
        btn_goreka_gotopjp_policy.setPadding(resources.getDimensionPixelSize(2131100275), 0, 0, 0);
        btn_goreka_gotopjp_policy.setGravity(16);
        btn_goreka_gotopjp_policy.setBackgroundResource(2131165318);
        btn_goreka_gotopjp_policy.setBackgroundColor(resources.getColor(2131034137));
        btn_goreka_gotopjp_policy.setText(this.context.getString(2131755236));
        btn_goreka_gotopjp_policy.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        btn_goreka_gotopjp_policy.setTextColor(resources.getColor(2131034977));
        innerRelativeLayout.addView(btn_goreka_gotopjp_policy, lp_goreka_gotopjp_policy);

        // Index 3 marks this as the fourth link button.
        btn_goreka_gotopjp_policy.setOnClickListener(new LinkClickListener(this, 3));
        AppUtils.applyButtonTypeface(btn_goreka_gotopjp_policy);

        TextView txv_goreka_statement_ttiel = new TextView(this.context);
        txv_goreka_statement_ttiel.setId(2131230909);
        txv_goreka_statement_ttiel.setTextColor(resources.getColor(2131034977));
        txv_goreka_statement_ttiel.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        txv_goreka_statement_ttiel.setText(resources.getString(2131755150));

        RelativeLayout.LayoutParams lp_goreka_statement_ttiel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp_goreka_statement_ttiel.addRule(14);
        // Chained below the policy button's id; its padding is on top only, unlike the two wrapped
        // texts above.
        lp_goreka_statement_ttiel.addRule(3, 2131231038);
        lp_goreka_statement_ttiel.setMargins(resources.getDimensionPixelSize(2131100275), resources.getDimensionPixelSize(2131100265), resources.getDimensionPixelSize(2131100275), 0);
        txv_goreka_statement_ttiel.setPadding(0, resources.getDimensionPixelSize(2131100543), 0, 0);
        innerRelativeLayout.addView(txv_goreka_statement_ttiel, lp_goreka_statement_ttiel);
        AppUtils.applyTextViewTypeface(txv_goreka_statement_ttiel);


        Button btn_goreka_gotopjp_statement = new Button(this.context);
        btn_goreka_gotopjp_statement.setId(2131230908);
        RelativeLayout.LayoutParams lp_goreka_gotopjp_statement = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(2131099732), resources.getDimensionPixelSize(2131099731));
        lp_goreka_gotopjp_statement.addRule(14);
        lp_goreka_gotopjp_statement.addRule(3, 2131230909);
        // Only the last button gets a bottom margin, adding space at the end of the column
        // together with the inner layout's padding.
        lp_goreka_gotopjp_statement.setMargins(0, resources.getDimensionPixelSize(2131100271), 0, resources.getDimensionPixelSize(2131100265));
        btn_goreka_gotopjp_statement.setPadding(resources.getDimensionPixelSize(2131100275), 0, 0, 0);
        btn_goreka_gotopjp_statement.setGravity(16);
        btn_goreka_gotopjp_statement.setBackgroundResource(2131165318);
        btn_goreka_gotopjp_statement.setBackgroundColor(resources.getColor(2131034137));
        btn_goreka_gotopjp_statement.setText(this.context.getString(2131755152));
        btn_goreka_gotopjp_statement.setTextSize(0, resources.getDimensionPixelSize(2131100613));
        btn_goreka_gotopjp_statement.setTextColor(resources.getColor(2131034977));
        innerRelativeLayout.addView(btn_goreka_gotopjp_statement, lp_goreka_gotopjp_statement);

        // Index 4 marks this as the last link button.
        btn_goreka_gotopjp_statement.setOnClickListener(new LinkClickListener(this, 4));
        AppUtils.applyButtonTypeface(btn_goreka_gotopjp_statement);

        // Called once all views are built, with the activity, a screen label and this class.
        F1_2.s(this.context).A(currentActivity, "View_アプリについて画面", AboutFragment2.class);
        // The inflater and container are not used; the returned tree is the one built in code
        // above.
        return outerRelativeLayout;
    }

    /**
     * Opens the dialer through ACTION_DIAL with a "tel:" URI built by appending the given string
     * unchanged. The dialer only shows the number and the user still presses call, so no call
     * permission is involved. It is static and takes the fragment explicitly, using that
     * fragment's startActivity.
     */
    public static void dialPhone(AboutFragment2 aboutFragment2, String str) {
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse("tel:".concat(str)));
        aboutFragment2.startActivity(intent);
    }
}
