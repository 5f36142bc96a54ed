/*
 * Builds a playlist screen entirely in code: a title bar above a page holding a hidden action
 * button and a list backed by a PlaylistAdapter, and manages the adapter's selection mode. Leaving
 * selection mode clears the static PlaylistSelection state and posts a FinishHandler through
 * postToMain; refresh and onResume post FinishHandlers too, each with its own mode number.
 * updateButtons places, shows or hides the action button from the selection state and item count,
 * then posts a MessagingTask for the list. A flag kept across instance-state saves limits the
 * page-view call in onResume to the first resume of a fragment instance.
 */
package app.playlist2;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.F1_2;

import java.util.concurrent.ExecutorService;

import app.base.BaseFragment;
import callbacks.ListCallbacks;
import app.dialogs.MessageDialogFragment;
import app.dialogs.AppUtils;
import androidx.core.content.ContextCompat;
import app.contentdetail.PriorityThread;
import app.emoji.DelayedPost;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import app.billing.sync.ActionClickListener;
import app.messaging2.MessagingTask;
import app.sales.Callback;
import app.widget.ContentListView;

public class PlaylistFragment extends BaseFragment {
    /**
     * Created in onCreateView, so it is null until a view exists; exitEditMode, updateButtons and
     * the item click listener all check for that.
     */
    public PlaylistAdapter adapter;
    public PriorityThread playlist;
    public ExecutorService executor;
    public MessageDialogFragment listener;
    /**
     * Starts true, is cleared after the first report in onResume, and is saved under
     * "send_page_view" so a recreated fragment keeps the cleared value.
     */
    public boolean sendPageView;

    public PlaylistFragment() {
        this.sendPageView = true;
    }

    @Override
    public final boolean handleBack() {
        // Back is consumed only when the adapter was in selection mode; returning false lets the
        // host handle the press normally.
        if (exitEditMode()) {
            return true;
        }
        return false;
    }

    @Override
    public final void refresh() {
        // The refresh runs through the main looper, so it is safe to call from any thread and
        // happens after the current call returns.
        postToMain(new FinishHandler(this, 4));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity fragmentActivity = getActivity();
        // Without a MainActivity host no view is built, and the fragment shows nothing;
        // updateButtons relies on this when it casts the activity.
        if (!(fragmentActivity instanceof MainActivity)) {
            return null;
        }
        else {
            MusicSelection.reset();
            MainActivity mainActivity = (MainActivity) fragmentActivity;
            Button actionButton;
            Resources resources = getResources();
            LinearLayout contentLayout = new LinearLayout(this.context);
            contentLayout.setOrientation(LinearLayout.VERTICAL);
            contentLayout.setBackgroundColor(ContextCompat.getColor(this.requireContext(), 2131034956));
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentLayout.setLayoutParams(layoutParams);
            TextView titleText = new TextView(this.context);
            titleText.setId(2131231050);
            titleText.setBackgroundColor(ContextCompat.getColor(this.requireContext(), 2131034151));
            titleText.setTextColor(ContextCompat.getColor(this.requireContext(), 2131034977));
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131100615));
            titleText.setGravity(Gravity.CENTER_VERTICAL);
            titleText.setSingleLine();
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setPadding(resources.getDimensionPixelSize(2131100275), 0, resources.getDimensionPixelSize(2131100275), 0);
            AppUtils.applyTextViewTypeface(titleText);
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout.addView(titleText, layoutParams);
            this.adapter = new PlaylistAdapter(this.context);
            this.adapter.editable = true;
            // Selection mode mirrors the static PlaylistSelection.editing flag, so a view rebuilt
            // while editing is still set comes back in selection mode.
            this.adapter.setSelecting(PlaylistSelection.editing);
            RelativeLayout pageLayout = new RelativeLayout(this.context);
            pageLayout.setId(2131230967);
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(pageLayout, layoutParams);
            actionButton = new Button(mainActivity);
            actionButton.setId(2131230838);
            actionButton.setGravity(Gravity.CENTER);
            actionButton.setTextColor(ContextCompat.getColor(this.context, 2131034987));
            actionButton.setBackgroundColor(ContextCompat.getColor(this.context, 2131034160));
            actionButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimensionPixelSize(2131100615));
            actionButton.setHeight(resources.getDimensionPixelSize(2131100524));
            actionButton.setText(2131755051);
            // The button starts hidden; updateButtons alone decides when it appears and where it
            // sits.
            actionButton.setVisibility(View.GONE);
            AppUtils.applyButtonTypeface(actionButton);
            actionButton.setOnClickListener(new ActionClickListener(this, 1, mainActivity));
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            pageLayout.addView(actionButton, layoutParams);
            ContentListView listview = new ContentListView(mainActivity);
            listview.setId(2131231048);
            listview.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131034985));
            listview.setCacheColorHint(ContextCompat.getColor(requireContext(), 2131034985));
            ColorDrawable divider = new ColorDrawable(ContextCompat.getColor(requireContext(), 2131034233));
            listview.setDivider(divider);
            listview.setDividerHeight(resources.getDimensionPixelSize(2131099813));
            listview.setScrollingCacheEnabled(false);
            listview.setAdapter(this.adapter);
            RelativeLayout.LayoutParams rellayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The list is laid out below the button by its view id, so that id must match the one
            // set on the button and the lookups in updateButtons.
            rellayoutParams.addRule(RelativeLayout.BELOW, 2131230838);
            pageLayout.addView(listview, rellayoutParams);
            listview.setOnItemClickListener(new PlaylistItemClickListener(this, mainActivity));
            this.adapter.listener = new ListCallbacks(listview, 4, mainActivity);
            return contentLayout;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            return;
        }
        // Runs the report once per instance; later resumes, including after recreation with a
        // restored false flag, skip it.
        if (sendPageView) {
            F1_2.s(context).A(activity, context.getString(2131755201) + "（" + context.getString(2131755402) + "）", PlaylistFragment.class);
            sendPageView = false;
        }
        // Mode 5 is posted on every resume, unlike the page view above.
        this.postToMain(new FinishHandler(this, 5));
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        bundle.putBoolean("send_page_view", sendPageView);
    }

    @Override
    public final void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // The bundle is null on first creation, so the flag keeps the true set in the constructor.
        if (bundle != null) {
            sendPageView = bundle.getBoolean("send_page_view");
        }
    }

    public final boolean exitEditMode() {
        PlaylistAdapter playlistAdapter = this.adapter;
        // Only acts when selection mode is on, so toggling here always turns it off; the static
        // selection is then emptied before the mode-0 handler is posted.
        if (playlistAdapter != null && playlistAdapter.selecting) {
            playlistAdapter.setSelecting(!playlistAdapter.selecting);
            PlaylistSelection.editing = false;
            PlaylistSelection.clear();
            postToMain(new FinishHandler(this, 0));
            return true;
        }
        return false;
    }

    public final void postToMain(Callback callback) {
        // A new Handler on the main looper is made per call, so callbacks always run on the UI
        // thread whatever thread calls this; each is wrapped in a DelayedPost with mode 12.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new DelayedPost(this, 12, callback));
    }

    public final void updateButtons() {
        View view = this.getView();
        FragmentActivity activity = this.getActivity();
        // Returns early once the fragment has lost its view or its activity, for example after
        // detaching.
        if (view == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        ListView listView = (ListView) view.findViewById(2131231048);
        if (this.adapter != null && listView != null) {
            Button actionButton = (Button) view.findViewById(2131230838);
            RelativeLayout.LayoutParams rellayoutParams = (RelativeLayout.LayoutParams) actionButton.getLayoutParams();
            // In selection mode an empty list centres the button and a non-empty one pins it to
            // the top; it is visible only while PlaylistSelection.editing is set. Example: 3 items
            // with editing true gives a top-aligned, visible button.
            if (this.adapter.selecting && this.adapter.items != null) {
                if (this.adapter.items.size() <= 0) {
                    rellayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                    rellayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }
                else {
                    rellayoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    rellayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                if (PlaylistSelection.editing) {
                    actionButton.setVisibility(View.VISIBLE);
                }
                else {
                    actionButton.setVisibility(View.GONE);
                }
            }
            else {
                // Outside selection mode an empty list centres and shows the button, and a
                // non-empty one hides it without changing its rules; a null item list leaves the
                // button untouched.
                if (this.adapter.items != null) {
                    if (this.adapter.items.size() <= 0) {
                        rellayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
                        rellayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                        actionButton.setVisibility(View.VISIBLE);
                    }
                    else {
                        actionButton.setVisibility(View.GONE);
                    }
                }
            }
            // Posted after the layout changes above so the MessagingTask (mode 7) sees the updated
            // button state.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new MessagingTask(this, mainActivity, listView, 7));
        }
    }
}
