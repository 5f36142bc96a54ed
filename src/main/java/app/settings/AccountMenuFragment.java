/*
 * Builds the settings tab's root menu in code. onCreateView makes a ListView over a MenuAdapter,
 * and onResume refills the adapter's rows each time the fragment comes back. Taps go to a
 * ContentItemClickListener created with tag 1; the FAQ and how-to dialogs report back through
 * onNegativeAction and onItemAction, recognised by ids 401 and 402. The how-to items in messages
 * follow the order of GUIDES, so a chosen index maps straight to a tab, and createRow makes the
 * plain text row that MyPageMenuAdapter also uses.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.billing.sync.RootTabFragment;
import app.billing.sync.TabType;
import app.dialogs.AppUtils;
import app.menu.ContentItemClickListener;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.guide.HowToUseActivity;

/**
 * Root of the settings tab: a list of section headers and menu rows. A tap goes to
 * ContentItemClickListener tag 1, which runs the row's action by its ordinal.
 */
public class AccountMenuFragment extends BaseFragment {

    /**
     * The menu rows. ContentItemClickListener switches on the ordinal, so the order is fixed:
     * 6 to 20 and 25 are the row actions; the others are section headers and spacers, which do
     * nothing when tapped.
     */
    public enum Action {
        HEADER_ACCOUNT(R.string.menu_account), HEADER_SETTINGS(R.string.header_settings),
        HEADER_INFO(R.string.infomation_title), SPACER_3(0), SPACER_4(0), SPACER_5(0),
        LOGIN(R.string.link_sns), MEMBER_INFO(R.string.screen), LIBRARY(R.string.tabitem_library),
        RESTORE_PURCHASES(R.string.cloud_reload_purchases), RELOAD_PURCHASES(R.string.button_label_reload),
        PLAYBACK_LIST(R.string.menu_playback_list), EAR_BUTTON(R.string.contact_msg_achead_ear_button),
        SPEECH_SPEED(R.string.common_speech_speed_menu), TEXT_SIZE(R.string.text_size_title),
        STORAGE(R.string.storage_title), HOW_TO(R.string.guide_intro_title), FAQ(R.string.faq_title),
        NOTICES(R.string.notice), ABOUT(R.string.about_title_app), PRIVACY_POLICY(R.string.privacy_policy_title),
        SPACER_21(0), SPACER_22(0), SPACER_23(0), SPACER_24(0), ABOUT_MY_BOOK(R.string.download);

        /**
         * String resource id for the row text, or 0 for spacers.
         */
        public final int label;

        Action(int label) {
            this.label = label;
        }
    }

    /** The guides the how-to row offers, in the order of the dialog's items. */
    public static final TabType[] GUIDES = {TabType.LIB, TabType.STORE, TabType.MUSIC};

    /**
     * Created in onCreateView; while it is null, onResume skips the row rebuild.
     */
    public MenuAdapter adapter;
    /**
     * The parent fragment, set only after onCreateView has found it is a RootTabFragment.
     */
    public RootTabFragment rootTab;
    /** Items of the how-to dialog (id 402). */
    public String[] messages;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Fragment parent = getParentFragment();
        FragmentActivity activity = getActivity();
        // Row actions open their screens in the tab, so the menu needs its RootTabFragment.
        if (activity == null || !(parent instanceof RootTabFragment)) {
            // Returning early leaves adapter, rootTab and messages unset.
            return null;
        }
        rootTab = (RootTabFragment) parent;
        Resources res = getResources();
        // messages[i] is the label of GUIDES[i], so the item index the dialog reports is the index
        // into GUIDES that onItemAction uses.
        messages = new String[GUIDES.length];
        for (int i = 0; i < GUIDES.length; i++) {
            messages[i] = getString(GUIDES[i].label);
        }

        adapter = new MenuAdapter(context);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(res.getColor(R.color.whole_background));
        // The cache color hint matches the background, so a scrolling list does not draw a
        // different color behind its rows.
        listView.setCacheColorHint(res.getColor(R.color.whole_background));
        listView.setDivider(new ColorDrawable(res.getColor(R.color.horizontal_divider)));
        listView.setDividerHeight(res.getDimensionPixelSize(R.dimen.item_menu_list_view_divider_height));
        listView.setAdapter(adapter);
        // Tag 1 selects this menu's handling in the shared click listener, which also gets this
        // fragment, the activity and the fragment manager.
        listView.setOnItemClickListener(new ContentItemClickListener(this, activity, getFragmentManager(), 1));
        RelativeLayout contentView = new RelativeLayout(context);
        // The list fills the RelativeLayout, and that layout is the fragment's view.
        contentView.addView(listView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return contentView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        // The header is set up only under MainActivity, and only when it has a header layout.
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            HeaderLayout headerLayout = mainActivity.getHeaderLayout();
            if (headerLayout != null) {
                headerLayout.setTitle(context.getString(R.string.header_settings));
                mainActivity.setupHeaderLeftButton();
                mainActivity.setupHeaderRightButton();
            }
        }
        // The login row becomes the member row once logged in, so the rows are rebuilt each time.
        if (adapter != null) {
            List<Action> rows = adapter.actions;
            // Clearing first keeps repeated resumes from appending a second copy of the rows.
            rows.clear();
            // The order added here, not the enum order, is the order on screen: ABOUT_MY_BOOK,
            // ordinal 25, shows between FAQ and ABOUT; no spacer is added, so the list holds 18
            // rows.
            rows.add(Action.HEADER_ACCOUNT);
            rows.add(u0_2.N(context) ? Action.MEMBER_INFO : Action.LOGIN);
            rows.add(Action.LIBRARY);
            rows.add(Action.RESTORE_PURCHASES);
            rows.add(Action.RELOAD_PURCHASES);
            rows.add(Action.HEADER_SETTINGS);
            rows.add(Action.PLAYBACK_LIST);
            rows.add(Action.EAR_BUTTON);
            rows.add(Action.SPEECH_SPEED);
            rows.add(Action.TEXT_SIZE);
            rows.add(Action.STORAGE);
            rows.add(Action.HEADER_INFO);
            rows.add(Action.NOTICES);
            rows.add(Action.HOW_TO);
            rows.add(Action.FAQ);
            rows.add(Action.ABOUT_MY_BOOK);
            rows.add(Action.ABOUT);
            rows.add(Action.PRIVACY_POLICY);
            // Without this the ListView keeps drawing the rows it had before the rebuild.
            adapter.notifyDataSetChanged();
        }
    }

    /** The how-to dialog (402): the chosen item opens that tab's guide. */
    @Override
    public final void onItemAction(int position, int requestCode, FragmentActivity activity) {
        // requestCode is the chosen dialog item; values outside 0 to GUIDES.length - 1, or a
        // missing activity, do nothing. Example: requestCode 1 opens the guide for TabType.STORE.
        if (position == 402 && requestCode >= 0 && requestCode < GUIDES.length && activity != null) {
            Intent intent = new Intent(activity, HowToUseActivity.class);
            // The extra "tabid" carries the chosen TabType's tag, not its index.
            intent.putExtra("tabid", GUIDES[requestCode].tag);
            activity.startActivity(intent);
        }
    }

    /** The FAQ dialog (401): its confirm button opens the FAQ page. */
    @Override
    public final void onNegativeAction(int requestCode, FragmentActivity activity) {
        // Any other request code is ignored here.
        if (requestCode == 401 && activity != null) {
            try {
                // The FAQ address comes from a string resource and opens in whichever app handles
                // ACTION_VIEW.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(getString(R.string.url_faq))));
            } catch (Exception ignored) {
                // No viewer for the page.
            }
        }
    }

    /** One plain text row of the settings menus. */
    public static TextView createRow(Context context) {
        Resources res = context.getResources();
        TextView row = new TextView(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The minimum height keeps short labels at the standard row height while longer text can
        // grow the row.
        row.setMinHeight(res.getDimensionPixelSize(R.dimen.settings_row_height));
        int padding = res.getDimensionPixelSize(R.dimen.playlist_padding);
        row.setPadding(padding, 0, padding, 0);
        // getDimensionPixelSize already gives pixels, so the size is set with COMPLEX_UNIT_PX
        // rather than being scaled again.
        row.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.about_text_size_2));
        row.setTextColor(res.getColor(R.color.text_main));
        // AbsListView.LayoutParams because the row is handed to a list as an item view.
        row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        AppUtils.applyTextViewTypeface(row);
        return row;
    }

    /** The menu's rows; getAction gives the action of a position. */
    public static final class MenuAdapter extends BaseAdapter {
        public final Context context;
        public final List<Action> actions = new ArrayList<>();

        public MenuAdapter(Context context) {
            this.context = context;
        }

        /**
         * Typed form of getItem; positions outside 0 to getCount() - 1 throw
         * IndexOutOfBoundsException.
         */
        public final Action getAction(int position) {
            return actions.get(position);
        }

        @Override
        public final int getCount() {
            return actions.size();
        }

        @Override
        public final Object getItem(int position) {
            return actions.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The position doubles as the id, so ids shift whenever the rows are rebuilt.
            return position;
        }

        @Override
        public final boolean isEnabled(int position) {
            // Rows whose action has LOGIN's ordinal (6) or more are enabled. Example:
            // HEADER_SETTINGS, ordinal 1, is disabled and shown as a header, while SPEECH_SPEED,
            // ordinal 13, is enabled.
            return actions.get(position).ordinal() >= Action.LOGIN.ordinal();
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            // A recycled view is reused only when it is a TextView; anything else gets a fresh
            // row.
            TextView row = view instanceof TextView ? (TextView) view : createRow(context);
            Action action = actions.get(position);
            Resources res = context.getResources();
            // A label of 0 is never passed to getString, which throws for an unknown id; spacer
            // rows show empty text.
            row.setText(action.label == 0 ? "" : context.getString(action.label));
            // Headers take the section style of the other settings lists.
            if (!isEnabled(position)) {
                row.setBackgroundColor(res.getColor(R.color.section_header_background));
                row.setTextColor(res.getColor(R.color.settings_header_text));
            } else {
                // Resetting background and color undoes a header style left on a recycled row.
                row.setBackground(null);
                row.setTextColor(res.getColor(R.color.text_main));
            }
            return row;
        }
    }
}
