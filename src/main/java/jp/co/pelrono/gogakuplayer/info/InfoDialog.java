/*
 * Shows the first news item held by the shared news request as a full-screen information screen: a
 * date line, a framed scrolling message, an optional link button and a close button. Layout sizes
 * are scaled from reference values of 640 for the short screen side and 1138 for the long side. If
 * no news item is loaded, it opens the main activity and finishes instead. Once the view is built
 * it runs a messaging task on a single-thread executor that onDestroy shuts down, and dialog
 * callbacks for two request codes open the stored url.
 */
package jp.co.pelrono.gogakuplayer.info;

import app.adapter.NewsRequest;

import app.bookmarks.ClickDispatcher;

import app.messaging2.MessagingTask;

import app.dialogs.AppUtils;

import app.settings.ClickActionListener;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ActivityBase;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

import app.notice.NoticeItem;

public class InfoDialog extends ActivityBase {

    /**
     * Read by openUrl; it is not assigned in this class, so it has to be set before either
     * negative-action request code arrives.
     */
    public String url;
    public ExecutorService executor;

    /**
     * Scale factors relative to the reference screen; they stay 1 until onCreate computes them.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;
    public static final int NO_REQUEST = 0;

    @Override
    public final void onPrimaryAction(int requestCode, FragmentActivity activity) {
    }

    @Override
    public final void onNegativeAction(int requestCode, FragmentActivity activity) {
        super.onNegativeAction(requestCode, activity);

        // Request codes 1010 and 1009 both open the stored url; any other code gets only the base
        // handling.
        switch (requestCode) {
            case 1010:
                openUrl();

                break;

            case 1009:
                openUrl();

                break;

            default:
                break;
        }

    }

    public final void openUrl() {

        // Tries a VIEW intent for the url first; if no installed activity can handle it, falls
        // back to the store details page for this app's package.
        try {

            Intent it = new Intent();

            it.setAction(Intent.ACTION_VIEW);

            it.setData(Uri.parse(this.url));

            startActivity(it);

        } catch (ActivityNotFoundException e) {

            Intent it = new Intent();

            it.setAction(Intent.ACTION_VIEW);

            it.setData(Uri.parse("market://details?id=jp.co.pelrono.gogakuplayer"));

            startActivity(it);

        }

    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A 1080-pixel short side gives scaleX = 1080 / 640 = 1.6875, so the 20-unit date margin
        // becomes 33 pixels after the int cast.
        this.scaleX = AppUtils.getScreenShortSide(this.context) / 640f;

        // A 1920-pixel long side gives scaleY of about 1.687, so the 500-unit message box height
        // becomes 843 pixels.
        this.scaleY = AppUtils.getMaxScreenDimension(this.context) / 1138f;


        Resources res = getResources();

        LinearLayout _view = new LinearLayout(this.context);
        _view.setOrientation(LinearLayout.VERTICAL);
        _view.setGravity(Gravity.CENTER_HORIZONTAL);

        // The content view is set before the news check, so the root is already in place when a
        // missing item redirects to the main activity.
        this.setContentView(_view);

        _view.setBackgroundColor(res.getColor(R.color.white));

        HeaderLayout header = new HeaderLayout(this.context);
        header.setTitle(getString(R.string.infomation_title));
        header.hideSeparator();
        header.setLeftButtonVisibility(View.INVISIBLE);
        header.setRightButtonVisibility(View.INVISIBLE);
        _view.addView(header);

        ScrollView scrollView = new ScrollView(this.context);
        _view.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout _contentLayout = new LinearLayout(this.context);
        _contentLayout.setOrientation(LinearLayout.VERTICAL);
        _contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams _params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        _contentLayout.setPadding(0, 0, 0, res.getDimensionPixelSize(R.dimen.margin25));
        scrollView.addView(_contentLayout, _params);

        NoticeItem firstNews = NewsRequest.instance.firstNews;


        // Without a news item there is nothing to show, so the main activity is launched and this
        // one finishes. Returning here also skips the messaging task, which leaves executor null
        // for onDestroy to check.
        if (firstNews == null) {
            Intent _intent = new Intent(this.context, MainActivity.class);
            startActivity(_intent);
            this.finish();
            return;
        }


        TextView _date = new TextView(this.context);
        _date.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.font_sizeB));
        _date.setTextColor(res.getColor(R.color.main));
        AppUtils.applyTextViewTypeface(_date);
        LinearLayout.LayoutParams _datelp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        _datelp.setMargins(0, (int) (20 * this.scaleX), 0, 0);

        String time = firstNews.date;
        // The date is read as at least eight characters: the first four, the next two and the next
        // two, joined with slashes. A non-empty value shorter than eight makes substring throw
        // StringIndexOutOfBoundsException, and an empty or null value leaves the date view blank.
        if (time != null && !time.equals("")) {
            _date.setText(time.substring(0, 4) + "/" + time.substring(4, 6) + "/" + time.substring(6, 8));
        }

        _contentLayout.addView(_date, _datelp);

        ScrollView innerScrollView = new ScrollView(this.context);
        innerScrollView.setBackgroundResource(R.drawable.notice_frame);
        LinearLayout.LayoutParams scrollLayoutParam =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int padding = (int) (10 * this.scaleX);
        innerScrollView.setPadding(padding, padding, padding, padding);

        // The message box is 590 of the 640 reference units of the short side, about 92% of its
        // width; its height scales with the long side instead.
        scrollLayoutParam.width = (int) (590 * this.scaleX);
        scrollLayoutParam.height = (int) (500 * this.scaleY);
        scrollLayoutParam.setMargins(0, (int) (40 * this.scaleX), 0, 0);
        _contentLayout.addView(innerScrollView, scrollLayoutParam);


        LinearLayout contentLayout = new LinearLayout(this.context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        innerScrollView.addView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView itemView = new TextView(this.context);
        AppUtils.applyTextViewTypeface(itemView);
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.font_size7));
        itemView.setTextColor(res.getColor(R.color.main));

        String informationMessage = firstNews.news;

        // Empty or null news shows as empty text; otherwise the full message goes into the inner
        // scroll view, which scrolls it when it is taller than the box.
        if (informationMessage != null && !informationMessage.equals("") ) {
            itemView.setText(firstNews.news);
        } else {
            itemView.setText("");
        }

        contentLayout.addView(itemView);

        LinearLayout _btnlayout = new LinearLayout(this.context);
        LinearLayout.LayoutParams _btnlayoutlp =
                new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        _btnlayout.setOrientation(LinearLayout.VERTICAL);
        _btnlayout.setGravity(Gravity.CENTER_HORIZONTAL);
        _btnlayoutlp.setMargins(0, (int) (30 * this.scaleY), 0, 0);
        _contentLayout.addView(_btnlayout, _btnlayoutlp);

        Button btn = new Button(this.context);
        AppUtils.applyButtonTypeface(btn);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.font_sizeB));
        btn.setTextColor(res.getColor(R.color.main));
        btn.setGravity(Gravity.CENTER);
        btn.setBackgroundResource(R.drawable.info_button);

        String infoUrl = firstNews.linkStr;
        // The link button appears only when the item's linkStr value is non-empty, and that value
        // becomes its label.
        if (infoUrl != null && !infoUrl.equals("")) {
            btn.setVisibility(View.VISIBLE);
            btn.setText(firstNews.linkStr);
            btn.setOnClickListener(new ClickDispatcher(this, 7, firstNews));
        } else {
            btn.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams _btnlayoutlp3 =
                new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.information_width), res.getDimensionPixelSize(R.dimen.information_height));
        // Both buttons take the same dimension resources, so they line up at equal size in the
        // centred column.
        _btnlayout.addView(btn, _btnlayoutlp3);

        Button closeButton = new Button(context);
        AppUtils.applyButtonTypeface(closeButton);
        closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.font_sizeB));
        closeButton.setTextColor(res.getColor(R.color.main));
        closeButton.setGravity(Gravity.CENTER);

        closeButton.setText(getString(R.string.information_close));
        closeButton.setBackgroundResource(R.drawable.info_button);

        LinearLayout.LayoutParams _btnlayoutlp2 =
                new LinearLayout.LayoutParams(res.getDimensionPixelSize(R.dimen.information_width), res.getDimensionPixelSize(R.dimen.information_height));
        // The gap above the close button is 15 reference units of the long side, about 25 pixels
        // when scaleY is 1.687.
        _btnlayoutlp2.setMargins(0, (int) (15 * this.scaleY), 0, 0);
        closeButton.setOnClickListener(new ClickActionListener(10, this));
        _btnlayout.addView(closeButton, _btnlayoutlp2);


        Context _context = getApplicationContext();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A single-thread executor runs the messaging task off the main thread; the task gets this
        // activity, the application context and this activity's fragment manager.
        this.executor = Executors.newSingleThreadExecutor();
        MessagingTask messagingTask = new MessagingTask(this, _context, fragmentManager, 5);
        this.executor.submit(messagingTask);

    }


    @Override
    public final void onDestroy() {
        if (this.executor != null) {
            // shutdown lets an already running task finish but accepts no new ones; it does not
            // interrupt the task.
            this.executor.shutdown();
        }
        super.onDestroy();
    }


    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is passed on; every other key is ignored.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                return super.onKeyDown(keyCode, event);

            default:

                // Returning false reports the key as unhandled by this activity.
                return false;

        }
    }

}
