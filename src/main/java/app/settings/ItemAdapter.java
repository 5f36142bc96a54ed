/*
 * Binds rows for three settings lists into a ListView: a playback speed list, a notice list and a
 * storage list, chosen by the mode passed to the constructor. The constructor sets only the mode,
 * so the caller must assign context, inflater, layoutResource and items before getView runs.
 * getCount returns the cached count field rather than the list size, so rows appear only after
 * notifyDataSetChanged copies items.size() into it. In the two SettingItem modes, header rows are
 * recognised by their title text and drawn without a radio button, while the other rows check
 * their radio button against a position stored in the "player" shared preferences.
 */
package app.settings;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialogs.AppUtils;
import app.notice.NoticeItem;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelrono.gogakuplayer.R;

public final class ItemAdapter extends ArrayAdapter {
    /**
     * Row count reported to the ListView; it keeps whatever the caller assigns until
     * notifyDataSetChanged refreshes it from items.
     */
    public int count;
    public Context context;
    public LayoutInflater inflater;
    public int layoutResource;
    // 0: playback speed list, 1: notice list, other: storage list
    public final int mode;
    /**
     * Backing list read by getView, holding SettingItem objects in mode 0 and the default mode and
     * NoticeItem objects in mode 1. It is separate from the list given to the superclass; the
     * fragment passes the same list to both.
     */
    public ArrayList items;

    /**
     * i is the layout resource and list the items handed to ArrayAdapter; i2 becomes mode and
     * stays fixed for the adapter's life.
     */
    public ItemAdapter(Context context, int i, List list, int i2) {
        super(context, i, list);
        this.mode = i2;
    }

    @Override
    public final int getCount() {
        // Every branch returns the same field, so the result does not depend on mode.
        switch (this.mode) {
            case 0:
                return this.count;
            case 1:
                return this.count;
            default:
                return this.count;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.mode) {
            case 0:
                Context context = this.context;
                SettingItem settingItem = (SettingItem) this.items.get(i);
                // A recycled row keeps the styling of the item it showed before, which is why both
                // branches below reset the background, radio visibility and checked state.
                if (view == null) {
                    view = this.inflater.inflate(this.layoutResource, (ViewGroup) null);
                }
                if (settingItem != null) {
                    Resources resources = context.getResources();
                    TextView textView = (TextView) view.findViewById(R.id.title);
                    AppUtils.applyTextViewTypeface(textView);
                    textView.setText(settingItem.title);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(resources.getDimensionPixelSize(R.dimen.singleListSidePadding), 0, 0, 0);
                    textView.setLayoutParams(layoutParams);
                    // Two stored positions are read, defaulting to 1 and 7; in the fragment's
                    // twelve-row list these are the first speed row under each header, so on first
                    // run both 1.5x rows show checked.
                    int i2 = context.getApplicationContext().getSharedPreferences("player", 0).getInt(context.getString(R.string.playback_speed), 1);
                    int i3 = context.getApplicationContext().getSharedPreferences("player", 0).getInt(context.getString(R.string.playback_speed_sub), 7);
                    RadioButton radioButton = (RadioButton) view.findViewById(R.id.radio);
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.radioWidth), resources.getDimensionPixelSize(R.dimen.radioHeight));
                    // Rules 15 and 11 are CENTER_VERTICAL and ALIGN_PARENT_RIGHT, placing the
                    // radio at the right edge, vertically centred and inset by the side padding.
                    layoutParams2.addRule(15);
                    layoutParams2.addRule(11);
                    layoutParams2.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.singleListSidePadding), 0);
                    radioButton.setLayoutParams(layoutParams2);
                    // Headers are matched by title rather than position, so any row whose title
                    // equals either header string is drawn as a header.
                    if (settingItem.title.equals(context.getString(R.string.quick_review)) || settingItem.title.equals(context.getString(R.string.quick_forward))) {
                        view.setBackgroundColor(resources.getColor(R.color.bgColor1));
                        radioButton.setVisibility(View.GONE);
                        textView.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.subListItemHeight));
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX; getDimensionPixelSize already
                        // returns pixels, so the size is not scaled a second time.
                        textView.setTextSize(0, resources.getDimensionPixelSize(R.dimen.defaultFontSize));
                        textView.setTextColor(resources.getColor(R.color.gray));
                    } else {
                        view.setBackground(null);
                        radioButton.setVisibility(View.VISIBLE);
                        // A row is checked when its position equals either stored value, so two
                        // rows can show checked at once.
                        if (i2 == i || i3 == i) {
                            radioButton.setChecked(true);
                        } else {
                            radioButton.setChecked(false);
                        }
                        textView.setTextSize(0, resources.getDimensionPixelSize(R.dimen.defaultMidFontSize));
                        textView.setTextColor(resources.getColor(R.color.ivory));
                        textView.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.listHeight));
                    }
                }
                return view;
            case 1:
                Context context2 = this.context;
                NoticeItem noticeItem = (NoticeItem) this.items.get(i);
                if (view == null) {
                    view = this.inflater.inflate(this.layoutResource, (ViewGroup) null);
                }
                if (noticeItem != null) {
                    TextView textView2 = (TextView) view.findViewById(R.id.detailedInfo);
                    AppUtils.applyTextViewTypeface(textView2);
                    String str = noticeItem.date;
                    // Takes the first eight characters of date as groups of four, two and two
                    // joined by slashes; a date shorter than eight characters throws
                    // StringIndexOutOfBoundsException.
                    textView2.setText(str.substring(0, 4) + "/" + str.substring(4, 6) + "/" + str.substring(6, 8));
                    textView2.setTextSize(0, context2.getResources().getDimensionPixelSize(R.dimen.defaultSmallFontSize));
                    textView2.setTextColor(context2.getResources().getColor(R.color.ivory));
                    // Edits the inflated layout params in place, so the cast fails unless these
                    // views sit in a RelativeLayout parent.
                    RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) textView2.getLayoutParams();
                    layoutParams3.setMargins(context2.getResources().getDimensionPixelSize(R.dimen.singleListSidePadding), 0, context2.getResources().getDimensionPixelSize(R.dimen.singleListSidePadding), 0);
                    textView2.setLayoutParams(layoutParams3);
                    TextView textView3 = (TextView) view.findViewById(R.id.noticeTitle);
                    AppUtils.applyTextViewTypeface(textView3);
                    textView3.setText(noticeItem.news);
                    textView3.setTextSize(0, context2.getResources().getDimensionPixelSize(R.dimen.defaultFontSize));
                    textView3.setTextColor(context2.getResources().getColor(R.color.ivory));
                    RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) textView3.getLayoutParams();
                    layoutParams4.setMargins(context2.getResources().getDimensionPixelSize(R.dimen.singleListSidePadding), context2.getResources().getDimensionPixelSize(R.dimen.noticeTitleTopMargin), context2.getResources().getDimensionPixelSize(R.dimen.singleListSidePadding), 0);
                    textView3.setLayoutParams(layoutParams4);
                }
                return view;
            default:
                Context context3 = this.context;
                SettingItem settingItem2 = (SettingItem) this.items.get(i);
                if (view == null) {
                    view = this.inflater.inflate(this.layoutResource, (ViewGroup) null);
                }
                if (settingItem2 != null) {
                    Resources resources2 = context3.getResources();
                    TextView textView4 = (TextView) view.findViewById(R.id.title);
                    // Rules 15 and 9 are CENTER_VERTICAL and ALIGN_PARENT_LEFT; the title wraps
                    // its content here, unlike the full-width title in mode 0.
                    RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams5.addRule(15);
                    layoutParams5.addRule(9);
                    layoutParams5.setMargins(resources2.getDimensionPixelSize(R.dimen.singleListSidePadding), 0, 0, 0);
                    AppUtils.applyTextViewTypeface(textView4);
                    textView4.setText(settingItem2.title);
                    textView4.setTextColor(resources2.getColor(R.color.ivory));
                    textView4.setTextSize(0, resources2.getDimensionPixelSize(R.dimen.defaultSubMidFontSize));
                    textView4.setLayoutParams(layoutParams5);
                    RadioButton radioButton2 = (RadioButton) view.findViewById(R.id.radio);
                    RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(resources2.getDimensionPixelSize(R.dimen.radioWidth), resources2.getDimensionPixelSize(R.dimen.radioHeight));
                    layoutParams6.addRule(15);
                    layoutParams6.addRule(11);
                    layoutParams6.setMargins(0, 0, resources2.getDimensionPixelSize(R.dimen.singleListSidePadding), 0);
                    radioButton2.setLayoutParams(layoutParams6);
                    // The row titled with the get_data string acts as a section header: shaded
                    // background, no radio button, and smaller grey text.
                    if (settingItem2.title.equals(context3.getString(R.string.get_data))) {
                        view.setBackgroundColor(resources2.getColor(R.color.bgColor1));
                        radioButton2.setVisibility(View.GONE);
                        textView4.setTextSize(0, resources2.getDimensionPixelSize(R.dimen.defaultFontSize));
                        textView4.setTextColor(resources2.getColor(R.color.gray));
                        textView4.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.subListItemHeight));
                    } else {
                        view.setBackground(null);
                        radioButton2.setVisibility(View.VISIBLE);
                        // Checked when the stored get_storage position, defaulting to 2, equals
                        // this row's position; positions count header rows as well.
                        if (context3.getApplicationContext().getSharedPreferences("player", 0).getInt(context3.getString(R.string.get_storage), 2) == i) {
                            radioButton2.setChecked(true);
                        } else {
                            radioButton2.setChecked(false);
                        }
                        textView4.setTextSize(0, resources2.getDimensionPixelSize(R.dimen.defaultMidFontSize));
                        textView4.setTextColor(resources2.getColor(R.color.ivory));
                        textView4.setHeight(getContext().getResources().getDimensionPixelSize(R.dimen.listHeight));
                    }
                }
                return view;
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        // Each branch copies items.size() into count before telling the ListView to redraw, so
        // getCount matches the list that getView then reads; an adapter whose items field was
        // never set throws here.
        switch (this.mode) {
            case 0:
                this.count = this.items.size();
                super.notifyDataSetChanged();
                break;
            case 1:
                this.count = this.items.size();
                super.notifyDataSetChanged();
                break;
            default:
                this.count = this.items.size();
                super.notifyDataSetChanged();
                break;
        }
    }
}
