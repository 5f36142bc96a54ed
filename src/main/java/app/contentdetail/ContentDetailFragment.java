/*
 * Builds the content detail screen in code and keeps its buttons, status text and progress bar in
 * step with purchase, download and queue state. onCreateView creates each view with a fixed id,
 * and bindContent, called from onResume, loads the ContentItem for contentId and then calls
 * updateViews. updateViews recomputes the state flags from the bought and download tables, the
 * shared id lists in AppUtils and the file system, then restyles the views it finds by those ids.
 * Button taps are handed to ActionClickListener and MultiClickListener, and dialog answers arrive
 * through onPrimaryAction and onNegativeAction keyed by dialog id. The PurchaseListener callbacks
 * store billing state and call updateViews again.
 */
package app.contentdetail;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.account.ContentsLoader;
import app.base.BaseFragment;
import app.billing.PurchaseInfo;
import app.billing.PurchaseCallbackRunnable;
import app.billing.PurchaseListener;
import app.billing.PurchaseManager;
import app.billing.BillingResult;
import app.billing.PurchaseVerifier;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryProductDetailsParams;
import app.bookmarks.LongPressConsumer;
import app.emoji.RefreshListener;
import library.version.ContentAdapter;
import androidx.core.content.ContextCompat;
import app.model.ContentItem;
import app.database.BoughtDao;
import app.database.ContentsDatabase;
import app.database.GogakuDatabaseHelper;
import app.database.ItemTable;
import app.dialogs.AlertDialogFragment;
import app.dialogs.AppUtils;
import app.dialogs.LoadingDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.link.DeepLinkParser;
import app.util.PlaybackStatus;
import app.events.store.MultiListener;
import app.billing.sync.RootTabFragment;
import app.tasks.TaskRunnable;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;

/**
 * Most boolean fields below are rewritten on every full updateViews pass, so a value set from
 * outside lasts only until the next refresh, bind or billing callback.
 */
public class ContentDetailFragment extends BaseFragment implements PurchaseListener {
    /**
     * Loaded by bindContent from ContentsDatabase; while it is null, updateViews returns before
     * touching any view.
     */
    public ContentItem content;
    /**
     * Read from the "content_id" argument in onCreateView and from saved state in
     * onViewStateRestored; it keys the database lookup, the deep-link match in onResume, the price
     * title and the sku built for dialog 232.
     */
    public String contentId;
    /**
     * True when the bought table reports a pending purchase for the item and the non-token query
     * in updateViews found no row; it hides the message button and selects the downloaded or
     * not-downloaded styling.
     */
    public boolean purchased;
    /**
     * True when the token query matched and the non-token query did not; both button branches test
     * it before purchased.
     */
    public boolean needsRestore;
    /**
     * Last PurchaseInfo passed to onPurchaseCompleted; while it is null, a paid item's label falls
     * back to the base string with no price title.
     */
    public PurchaseInfo productState;
    /**
     * Requires the download table to list the item, its file to exist and itemBought to be false;
     * onPlayOrPurchase then opens playback instead of a purchase.
     */
    public boolean downloaded;
    /**
     * Same table and file checks as downloaded but with itemBought true, so the two are never both
     * true; it gives the message button its own label and drawable.
     */
    public boolean trialDownloaded;
    /**
     * True only when this item's id is at index 0 of AppUtils.pendingIds.
     */
    public boolean isCurrent;
    /**
     * Whether AppUtils.cachedIds holds this item's id; false while that list is null.
     */
    public boolean inList;
    /**
     * True when the id is in AppUtils.pendingIds but not at index 0.
     */
    public boolean queued;
    /**
     * Held weakly so the fragment does not keep the activity alive; after onDestroyView clears it,
     * updateViews returns early and onSkuChanged skips the purchase service.
     */
    public WeakReference activityRef;
    /**
     * Raised by setRefreshing(true) and never lowered in this class.
     */
    public boolean refreshPending;
    /**
     * Makes bindContent call runPlayList at most once per fragment instance, and only on a pass
     * where the activity is on sale.
     */
    public boolean loadRequested;
    /**
     * Gates the per-content call in bindContent, which clears it after the first call; it is saved
     * and restored so a recreated fragment does not repeat that call.
     */
    public boolean sendPageView = true;
    /**
     * A single thread runs detail fetches one at a time. It is made in onCreateView and shut down
     * in onDestroyView, so it serves one view lifetime.
     */
    public ExecutorService executor;

    /**
     * Builds the whole layout in code. Views that later code touches get fixed ids, and
     * bindContent, updateViews and showRetryButton find them again with findViewById, so an id
     * changed here must change there too. Without an activity it returns null and the fragment has
     * no view.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // The header setup and the on-sale check below read the activity through this reference
        // straight away, and later callbacks use it to reach MainActivity.
        this.activityRef = new WeakReference(activity);
        // A new executor per view lifetime pairs with the shutdownNow in onDestroyView; an
        // executor that has been shut down rejects every later submission.
        this.executor = Executors.newSingleThreadExecutor();

        // 引き継ぎ
        Bundle args = getArguments();
        if (args != null) {
            // When a saved bundle exists, onViewStateRestored overwrites this value after
            // creation.
            this.contentId = args.getString("content_id");
        }

        // ヘッダの設定
        HeaderLayout headerLayout = ((MainActivity) this.activityRef.get()).getHeaderLayout();
        if (headerLayout != null) {
            headerLayout.setTitle(this.context.getString(2131755138));
            ((MainActivity) this.activityRef.get()).setupHeaderLeftButton();
            ((MainActivity) this.activityRef.get()).setupHeaderRightButton();
        }

        // 画面表示の計測
        if (((MainActivity) this.activityRef.get()).isOnSale) {
            F1_2.s(this.context).A(activity, "View_コンテンツ詳細", ContentDetailFragment.class);
        } else {
            F1_2.s(this.context).A(activity, "View_コンテンツ詳細（販売終了）", ContentDetailFragment.class);
        }

        // Read again so the MainActivity cast below uses the current activity; a null here also
        // ends creation with no view.
        activity = getActivity();
        if (activity == null) {
            return null;
        }
        MainActivity mainActivity = (MainActivity) activity;

        Resources res = getResources();

        // 全体レイアウト作成
        LinearLayout baseLayout = new LinearLayout(this.context);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        // The root fills the container; every section below is added to it top to bottom in the
        // order written.
        baseLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // サムネイルとダウンロードボタンを横並びにする領域
        LinearLayout llButtonArea1 = new LinearLayout(this.context);
        llButtonArea1.setOrientation(LinearLayout.HORIZONTAL);
        llButtonArea1.setGravity(Gravity.CENTER_VERTICAL);
        ViewGroup.MarginLayoutParams lpButtonArea1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The same dimension serves as side margin here, in the message button margin, the status
        // text margin and the detail padding, so the columns line up.
        lpButtonArea1.setMargins(res.getDimensionPixelSize(2131100275), res.getDimensionPixelSize(2131100262), res.getDimensionPixelSize(2131100275), 0);
        baseLayout.addView(llButtonArea1, lpButtonArea1);

        // サムネイル
        ImageView thumbnailImage = new ImageView(this.context);
        thumbnailImage.setId(2131230888);
        // CENTER_CROP fills the fixed thumbnail box, trimming whichever side is too long instead
        // of letterboxing.
        thumbnailImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams lpThumbnail = new LinearLayout.LayoutParams(
                res.getDimensionPixelSize(2131100628),
                res.getDimensionPixelSize(2131100625));
        llButtonArea1.addView(thumbnailImage, lpThumbnail);

        // ダウンロードボタン
        Button downloadButton = new Button(this.context);
        downloadButton.setId(2131230879);
        AppUtils.applyButtonTypeface(downloadButton);
        downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) res.getDimensionPixelSize(2131100614));
        downloadButton.setTextColor(ContextCompat.getColor(requireContext(), 2131034987));
        downloadButton.setAllCaps(false);
        downloadButton.setBackgroundResource(2131165321);
        downloadButton.setPadding(0, 0, 0, 0);
        final LinearLayout.LayoutParams lpDownloadButton = new LinearLayout.LayoutParams(
                0,
                res.getDimensionPixelSize(2131099759));
        // Zero width with weight 1 gives the button all width left over in the row after the
        // thumbnail and its margin.
        lpDownloadButton.weight = (float) 1.0;
        lpDownloadButton.setMargins(res.getDimensionPixelSize(2131100275), 0, 0, 0);
        llButtonArea1.addView(downloadButton, lpDownloadButton);
        // Mode 0 of ActionClickListener; the status text below uses the same class with mode 1.
        downloadButton.setOnClickListener(new ActionClickListener(this, mainActivity, 0));

        // メッセージボタン（サムネイル幅分を左に空ける）
        final LinearLayout.LayoutParams lpMessageButton = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Left margin is margin plus thumbnail width plus margin, which puts the button under the
        // download button. For example, a 16 px margin and a 100 px thumbnail give 16 + 100 + 16 =
        // 132 px.
        lpMessageButton.setMargins(res.getDimensionPixelSize(2131100275) + res.getDimensionPixelSize(2131100628) + res.getDimensionPixelSize(2131100275), 0, res.getDimensionPixelSize(2131100275), 0);
        Button messageButton = new Button(this.context);
        messageButton.setLayoutParams(lpMessageButton);
        messageButton.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        messageButton.setId(2131230880);
        AppUtils.applyButtonTypeface(messageButton);
        messageButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) res.getDimensionPixelSize(2131100614));
        messageButton.setTextColor(ContextCompat.getColor(requireContext(), 2131034987));
        messageButton.setAllCaps(false);
        messageButton.setBackgroundResource(2131165321);
        int padding = res.getDimensionPixelSize(2131100275);
        messageButton.setPadding(0, padding, 0, padding);
        baseLayout.addView(messageButton);
        messageButton.setOnClickListener(new MultiClickListener(0, this));

        // ステータス表示（右寄せ）
        TextView statusText = new TextView(this.context);
        statusText.setId(2131231033);
        AppUtils.applyTextViewTypeface(statusText);
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) res.getDimensionPixelSize(2131100611));
        statusText.setTextColor(ContextCompat.getColor(requireContext(), 2131034978));
        // Starts with a default string; in the free, off-sale and purchased branches updateViews
        // empties this line with zero text size and INVISIBLE.
        statusText.setText(getString(2131755220));
        statusText.setAllCaps(false);
        statusText.setGravity(Gravity.CENTER);
        final LinearLayout.LayoutParams lpStatusText = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        padding = res.getDimensionPixelSize(2131100257);
        lpStatusText.setMargins(0, padding, res.getDimensionPixelSize(2131100275), padding);
        // In a vertical LinearLayout, gravity END on the child's params moves just this child to
        // the end edge.
        lpStatusText.gravity = Gravity.END;
        baseLayout.addView(statusText, lpStatusText);
        statusText.setOnClickListener(new ActionClickListener(this, mainActivity, 1));

        // 進捗表示
        RelativeLayout progressLayout = new RelativeLayout(this.context);
        ViewGroup.MarginLayoutParams lpProgressLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            res.getDimensionPixelSize(2131099761));
        lpProgressLayout.setMargins(0, 0, 0, 0);
        baseLayout.addView(progressLayout, lpProgressLayout);
        View progressLine = new View(this.context);
        progressLine.setBackgroundColor(ContextCompat.getColor(requireContext(), 2131034252));
        RelativeLayout.LayoutParams lpProgressLine = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(2131099813));
        // The thin line sits at the bottom of the progress area; the bar stays GONE until
        // updateViews finds this item first in the host list.
        lpProgressLine.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressLayout.addView(progressLine, lpProgressLine);
        // Inflated with no parent, so the layout params given to addView below apply rather than
        // any from the XML root.
        ProgressBar progressBar = (ProgressBar) ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131427462, null);
        progressBar.setId(2131230882);
        progressBar.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lpProgressBar = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, res.getDimensionPixelSize(2131099761));
        progressLayout.addView(progressBar, lpProgressBar);

        // タイトル等の表示領域作成
        LinearLayout baseLayout1 = new LinearLayout(this.context);
        baseLayout1.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.MarginLayoutParams lpBaseLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int lrMargin = res.getDimensionPixelSize(2131100275),
            tbMargin = res.getDimensionPixelSize(2131100262);
        lpBaseLayout.setMargins(lrMargin, tbMargin, lrMargin, tbMargin);
        baseLayout.addView(baseLayout1, lpBaseLayout);

        // タイトル表示
        TextView title = new TextView(this.context);
        title.setId(2131230885);
        title.setTextColor(ContextCompat.getColor(requireContext(), 2131034977));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) res.getDimensionPixelSize(2131100616));
        title.setGravity(Gravity.CENTER_VERTICAL);
        // Single line with an end ellipsis keeps a long title from pushing the subtitle and author
        // lines down.
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        AppUtils.applyTextViewTypeface(title);
        baseLayout1.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // サブタイトル表示
        TextView subtitle = new TextView(this.context);
        subtitle.setId(2131230884);
        subtitle.setTextColor(ContextCompat.getColor(requireContext(), 2131034977));
        subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) res.getDimensionPixelSize(2131100616));
        subtitle.setGravity(Gravity.CENTER_VERTICAL);
        subtitle.setSingleLine();
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        AppUtils.applyTextViewTypeface(subtitle);
        baseLayout1.addView(subtitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 作者表示
        TextView author = new TextView(this.context);
        author.setId(2131230886);
        author.setTextColor(ContextCompat.getColor(requireContext(), 2131034977));
        author.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) res.getDimensionPixelSize(2131100616));
        author.setGravity(Gravity.CENTER_VERTICAL);
        author.setSingleLine();
        author.setEllipsize(TextUtils.TruncateAt.END);
        AppUtils.applyTextViewTypeface(author);
        baseLayout1.addView(author, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // 詳細テキストのスクロール領域
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setId(2131230883);
        // Hidden until bindContent has a plain detail to show; the WebView stays hidden until a
        // detail starts with "html".
        scrollView.setVisibility(View.GONE);
        baseLayout.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout detailContainer = new LinearLayout(this.context);
        ViewGroup.LayoutParams lpCont = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(detailContainer, lpCont);

        // 詳細表示
        TextView detail = new TextView(this.context);
        detail.setId(2131230887);
        detail.setTextColor(ContextCompat.getColor(requireContext(), 2131034977));
        detail.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) res.getDimensionPixelSize(2131100613));
        // The detail takes a different text size dimension than the title block above it.
        detail.setGravity(Gravity.CENTER_VERTICAL);
        AppUtils.applyTextViewTypeface(detail);
        detail.setPadding(res.getDimensionPixelSize(2131100275), 0, res.getDimensionPixelSize(2131100275), 0);
        detailContainer.addView(detail, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // ウェブ表示
        WebView webView = new WebView(this.context);
        webView.setId(2131230889);
        webView.setVisibility(View.GONE);
        // No cache plus a cleared cache means each loadDataWithBaseURL renders fresh markup,
        // including the injected theme colors.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);// キャッシュを消去
        baseLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setOnLongClickListener(new LongPressConsumer(1));

        // 詳細取得中のプレースホルダ
        View rightView = LayoutInflater.from(this.context).inflate(2131427460, null, false);
        rightView.setId(2131230881);
        rightView.setVisibility(View.GONE);
        LinearLayout.LayoutParams lpRightView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Turned visible right after being hidden, so the placeholder shows from the start until
        // bindContent decides.
        rightView.setVisibility(View.VISIBLE);
        baseLayout.addView(rightView, lpRightView);

        return baseLayout;
    }

    @Override
    public final void onDestroyView()
    {
        // Cancels the running purchase queries and clears the weak reference. After this,
        // updateViews returns early because activityRef.get() is null.
        if (this.activityRef.get() != null) {
            ((MainActivity) this.activityRef.get()).billingManager.disposables.dispose();
            this.activityRef.clear();//WeakReferenceを解放
        }
        // shutdownNow interrupts a running fetch and drops queued ones; a bindContent submit after
        // this throws RejectedExecutionException, which its catch ignores.
        this.executor.shutdownNow();
        super.onDestroyView();
    }

	/**
	 * Handles a pending restart deep link before binding. Only a RootTabFragment parent is
	 * checked; with restart set and a destination other than 1, PlaybackStatus.fromCode maps the
	 * destination, statuses 5 and 6 go back, and statuses 7 and 9 go back unless the link's
	 * contents equals contentId. Other statuses leave the link untouched.
	 */
	@Override
	public final void onResume()
    {
        super.onResume();

        // 親フラグメント取得
        Fragment parent = getParentFragment();
        if ((parent instanceof RootTabFragment)) {
            RootTabFragment parentFragment = (RootTabFragment) parent;
            DeepLinkParser deepLink = DeepLinkParser.DEFAULT;
            if (deepLink.restart) {
                int restartMode = deepLink.destination;
                if (restartMode != 1) {
                    String contents = deepLink.contents;
                    int status = PlaybackStatus.fromCode(restartMode);
                    if ((status == 5) || (status == 6)) {
                        // Returning here skips bindContent, so a screen that is closing does no
                        // database reads.
                        parentFragment.handleBackPressed();
                        return;
                    }
                    if ((status == 7) || (status == 9)) {
                        // 対象コンテンツと異なる場合は画面を閉じる
                        if ((TextUtils.isEmpty(contents)) || (TextUtils.isEmpty(this.contentId)) || (!contents.equals(this.contentId)) ) {
                            parentFragment.handleBackPressed();
                            return;
                        }
                        // Resetting consumes the link so the next onResume does not evaluate it
                        // again; in the closing cases it stays set.
                        deepLink.reset();
                    }
                }
            }
        }

        // Rebinding on each resume picks up purchases, downloads and queue changes made while the
        // screen was hidden.
        bindContent(getView());

    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Writes the two keys onViewStateRestored reads back.
        outState.putString("content_id", this.contentId);
        outState.putBoolean("send_page_view", this.sendPageView);
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // A null bundle means a first creation, so the argument value read in onCreateView stays.
        if (savedInstanceState != null) {
            this.contentId = savedInstanceState.getString("content_id");
            this.sendPageView = savedInstanceState.getBoolean("send_page_view");
        }
    }

    /**
     * Recomputes the state flags and restyles the download button, message button, status text and
     * progress bar. It runs on each bind and each billing callback, and returns without change
     * when the fragment is detached, content is not loaded, the view is null or the activity
     * reference is cleared.
     */
    public final void updateViews(View view) {

        if (!isAdded()) {
            return;
        }

        Resources res = getResources();

        // The activity check must come before the fragmentHost read below, which dereferences the
        // activity.
        if ((this.content == null) || (view == null) || (this.activityRef.get() == null)) {
            return;
        }

        // A null host list hides the progress bar at the end of this method.
        ContentList contentList = ((MainActivity) this.activityRef.get()).fragmentHost;

        BoughtDao db = BoughtDao.getInstance(this.context);
        ItemTable downloadTable = ItemTable.forDownloads(this.context);

        // 購入情報の確認
        String itemId = this.content.contentsId;
        Context dbContext = db.context;
        boolean itemBought = false;
        // The two bought-table lookups differ only in their where clause; this one appends
        // pendingWithoutTokenWhere and sets itemBought when any row matches. An empty id skips it
        // and leaves false.
        if (!TextUtils.isEmpty(itemId)) {
            String[] columns = new String[] { "boughtID", "pending" };
            String where = "boughtID = ? AND " + db.pendingWithoutTokenWhere;
            String[] whereArgs = new String[] { itemId };
            Cursor cursor = null;
            try {
                cursor = GogakuDatabaseHelper.readableDb(dbContext).query(db.tableName, columns, where, whereArgs, null, null, null);
                // moveToNext on a fresh cursor is true exactly when at least one row matched.
                itemBought = cursor.moveToNext();
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        String thisItemId = this.content.contentsId;
        boolean contentNotBought = false;
        if (!TextUtils.isEmpty(thisItemId)) {
            String[] columns = new String[] { "boughtID", "pending" };
            String where = "boughtID = ? AND " + db.pendingWithTokenWhere;
            String[] whereArgs = new String[] { thisItemId };
            Cursor cursor = null;
            try {
                cursor = GogakuDatabaseHelper.readableDb(dbContext).query(db.tableName, columns, where, whereArgs, null, null, null);
                // Result of the pendingWithTokenWhere lookup; a failed query leaves it false, like
                // the first lookup.
                contentNotBought = cursor.moveToNext();
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Example: token query finds a row and non-token query finds none gives true; both finding
        // rows, or neither, gives false.
        this.needsRestore = contentNotBought && (!itemBought);

        // Excluding itemBought means purchased and itemBought are never both true.
        this.purchased = db.hasPendingPurchase(this.content.contentsId) && !itemBought;

        // 購入情報更新：有料の講座に限る
        if (u0_2.N(this.context) && (!this.content.contentsTier.equals("0")) && (!this.purchased)) {
            Thread t = new Thread(new TaskRunnable(this, db, 15, false));t.start();
        }

        // The file named after the id is looked for first in the app-specific external directory,
        // then in AppUtils.getExternalStorageDir; downloaded and trialDownloaded need one of them
        // to exist.
        File destFile = new File(this.context.getExternalFilesDir(null) + "/" + this.content.contentsId);
        if (!destFile.exists()) {
            destFile = new File(AppUtils.getExternalStorageDir(this.context) + "/" + this.content.contentsId);
        }
        // フラグを整理する
        this.inList = (AppUtils.cachedIds != null) && AppUtils.cachedIds.contains(this.content.contentsId);
        this.downloaded = downloadTable.hasDownloaded(this.content.contentsId) && destFile.exists() && !itemBought;
        this.trialDownloaded = downloadTable.hasDownloaded(this.content.contentsId) && destFile.exists() && itemBought;
        ArrayList pendingIds = AppUtils.pendingIds;
        // Example: pendingIds ["A","B"]. Item "A" is current, item "B" is queued, item "C" is
        // neither; an empty list clears both flags.
        if (pendingIds.size() == 0) {
            this.isCurrent = false;
            this.queued = false;
        } else if (((String) pendingIds.get(0)).equals(this.content.contentsId)) {
            this.isCurrent = true;
            this.queued = false;
        } else if (pendingIds.contains(this.content.contentsId)) {
            this.isCurrent = false;
            this.queued = true;
        } else {
            this.isCurrent = false;
            this.queued = false;
        }
        // ライト＆ダークテーマ対応
        int mode = (res.getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        TextView messageButton = (TextView) view.findViewById(2131230880);
        Button downloadButton = (Button) view.findViewById(2131230879);
        if (downloadButton != null) {
            // Background and text color are reset first so styling left by an earlier pass in
            // another state does not linger.
            downloadButton.setBackgroundResource(2131165321);
            downloadButton.setTextColor(ContextCompat.getColor(requireContext(), 2131034987));
            // Decision order is current, queued, needsRestore, purchased, on sale, off sale. In
            // the current and queued states an id missing from cachedIds gets the progress label
            // and drawable, while an id in cachedIds gets the same sale-based label as an idle
            // item.
            if (this.isCurrent) {
                if (!this.inList) {
                    downloadButton.setText(this.context.getString(2131755173));
                    downloadButton.setTextColor(ContextCompat.getColor(requireContext(), 2131034161));
                    if (mode == Configuration.UI_MODE_NIGHT_NO) {
                        downloadButton.setBackgroundResource(2131165338);
                    } else {
                        downloadButton.setBackgroundResource(2131165339);
                    }
                } else {
                    if (((MainActivity) this.activityRef.get()).isOnSale) {
                        messageButton.setVisibility(View.VISIBLE);
                        // Tier handling: empty gives the base label, "0" gives the free label and
                        // empties the status line, anything else appends the product title. For
                        // example, title "T" gives the base label followed by "T"; an empty title
                        // or null productState gives the base label alone.
                        String saleStatus = this.content.contentsTier;
                        if (TextUtils.isEmpty(saleStatus)) {
                            downloadButton.setText(this.context.getString(2131755500));
                        }
                        else {
                            if ( (saleStatus.equals("0")) ){
                                downloadButton.setText(this.context.getString(2131755420));
                                TextView description = (TextView) view.findViewById(2131231033);
                                // Zero text size with INVISIBLE collapses the status line;
                                // INVISIBLE alone would keep its full text height.
                                description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 0.0f);
                                description.setVisibility(View.INVISIBLE);
                            } else {
                                PurchaseInfo state = this.productState;
                                if (state == null) {
                                    downloadButton.setText(this.context.getString(2131755500));
                                }
                                else {
                                    String priceText = AppUtils.getProductTitle(this.context, state, this.contentId);
                                    downloadButton.setText(TextUtils.isEmpty(priceText) ?
                                            this.context.getString(2131755500) : this.context.getString(2131755500)+priceText);
                                }
                            }
                        }
                    }
                    else {
                        // Off sale, the button gets a fixed label and the status line is emptied.
                        downloadButton.setText(this.context.getString(2131755012));
                        TextView description = (TextView) view.findViewById(2131231033);
                        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 0.0f);
                        description.setVisibility(View.INVISIBLE);
                    }
                }
            }
            else {
                if (this.queued) {
                    if (!this.inList) {
                        // Queued and not in cachedIds: a different label from the current state
                        // but the same progress drawable and text color.
                        downloadButton.setText(this.context.getString(2131755677));
                        downloadButton.setTextColor(ContextCompat.getColor(requireContext(), 2131034161));
                        if (mode == Configuration.UI_MODE_NIGHT_NO)
                        {
                            downloadButton.setBackgroundResource(2131165338);
                        }
                        else
                        {
                            downloadButton.setBackgroundResource(2131165339);
                        }
                    } else {
                        if (((MainActivity) this.activityRef.get()).isOnSale) {
                            messageButton.setVisibility(View.VISIBLE);
                            String saleStatus = this.content.contentsTier;
                            if (TextUtils.isEmpty(saleStatus)) {
                                downloadButton.setText(this.context.getString(2131755500));
                            }
                            else {
                                if ( (saleStatus.equals("0")) ){
                                    downloadButton.setText(this.context.getString(2131755420));
                                    TextView description = (TextView) view.findViewById(2131231033);
                                    description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 0.0f);
                                    description.setVisibility(View.INVISIBLE);
                                } else {
                                    PurchaseInfo state = this.productState;
                                    if (state == null) {
                                        downloadButton.setText(this.context.getString(2131755500));
                                    }
                                    else {
                                        String priceText = AppUtils.getProductTitle(this.context, state, this.contentId);
                                        downloadButton.setText(TextUtils.isEmpty(priceText) ?
                                                this.context.getString(2131755500) : this.context.getString(2131755500)+priceText);
                                    }
                                }
                            }
                        }
                        else {
                            downloadButton.setText(this.context.getString(2131755012));
                            TextView description = (TextView) view.findViewById(2131231033);
                            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 0.0f);
                            description.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // needsRestore is tested before purchased; showRetryButton restyles the
                    // download button and the message button is hidden.
                    if( needsRestore ){
                        // 購入したが復元が必要
                        showRetryButton( view );
                        messageButton.setVisibility(View.GONE);
                    }else
                    if ( purchased ) {
                        // purchased with the file present gets the downloaded drawable; without
                        // the file, the not-downloaded label, text color and drawable.
                        if (this.downloaded) {
                            downloadButton.setText(this.context.getString(2131755169));
                            if ( mode == Configuration.UI_MODE_NIGHT_NO )
                            {
                                downloadButton.setBackgroundResource(2131165324);
                            }
                            else{
                                downloadButton.setBackgroundResource(2131165325);
                            }
                        } else {
                            downloadButton.setText(this.context.getString(2131755165));
                            downloadButton.setTextColor(ContextCompat.getColor(requireContext(), 2131034160));
                            if ( mode == Configuration.UI_MODE_NIGHT_NO )
                            {
                                downloadButton.setBackgroundResource(2131165322);
                            }
                            else {
                                downloadButton.setBackgroundResource(2131165323);
                            }
                        }

                        TextView description = (TextView) view.findViewById(2131231033);
                        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 0.0f);
                        description.setVisibility(View.INVISIBLE);
                    } else if (((MainActivity) this.activityRef.get()).isOnSale) {
                        messageButton.setVisibility(View.VISIBLE);
                        String saleStatus = this.content.contentsTier;
                        if (TextUtils.isEmpty(saleStatus)) {
                            downloadButton.setText(this.context.getString(2131755500));
                        }
                        else {
                            if ( (saleStatus.equals("0")) ){
                                downloadButton.setText(this.context.getString(2131755420));
                                TextView description = (TextView) view.findViewById(2131231033);
                                description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 0.0f);
                                description.setVisibility(View.INVISIBLE);
                            } else {
                                PurchaseInfo state = this.productState;
                                if (state == null) {
                                    downloadButton.setText(this.context.getString(2131755500));
                                }
                                else {
                                    String priceText = AppUtils.getProductTitle(this.context, state, this.contentId);
                                    downloadButton.setText(TextUtils.isEmpty(priceText) ?
                                            this.context.getString(2131755500) : this.context.getString(2131755500)+priceText);
                                }
                            }
                        }
                    }
                    else {
                        downloadButton.setText(this.context.getString(2131755012));
                        TextView description = (TextView) view.findViewById(2131231033);
                        description.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) 0.0f);
                        description.setVisibility(View.INVISIBLE);
                    }
                }
            }}

        // The message button is reset, then styled in the same state order with inList read the
        // opposite way: in the current and queued states it gets the progress styling only when
        // the id is in cachedIds and is hidden otherwise.
        messageButton.setBackgroundResource(2131165321);
        messageButton.setTextColor(ContextCompat.getColor(requireContext(), 2131034987));
            if (this.isCurrent) {
                if (this.inList) {
                    messageButton.setText(this.context.getString(2131755173));
                    messageButton.setTextColor(ContextCompat.getColor(requireContext(), 2131034161));
                    if (mode == Configuration.UI_MODE_NIGHT_NO)
                    {
                        messageButton.setBackgroundResource(2131165338);
                    }
                    else
                    {
                        messageButton.setBackgroundResource(2131165339);
                    }
                } else {
                    messageButton.setVisibility(View.GONE);
                }
            } else {
                if (this.queued) {
                    if (this.inList) {
                        messageButton.setText(this.context.getString(2131755677));
                        messageButton.setTextColor(ContextCompat.getColor(requireContext(), 2131034161));
                        if (mode == Configuration.UI_MODE_NIGHT_NO)
                        {
                            messageButton.setBackgroundResource(2131165338);
                        }
                        else
                        {
                            messageButton.setBackgroundResource(2131165339);
                        }
                    } else {
                        messageButton.setVisibility(View.GONE);
                    }

                }
                else if( needsRestore) {
                    messageButton.setVisibility(View.GONE);
                }
                else if ( purchased ) {
                    messageButton.setVisibility(View.GONE);
                }
                else if (this.trialDownloaded) {
                    messageButton.setVisibility(View.VISIBLE);
                    messageButton.setText(this.context.getString(2131755653));
                    messageButton.setPadding(0, 0, 0, 0);
                    if (mode == Configuration.UI_MODE_NIGHT_NO) {
                        messageButton.setBackgroundResource(2131165324);
                    } else {
                        messageButton.setBackgroundResource(2131165325);
                    }
                }
                else {
                    if (((MainActivity) this.activityRef.get()).isOnSale) {
                        messageButton.setVisibility(View.VISIBLE);
                        messageButton.setText("試し聞きDL");
                    }
                    else {
                        messageButton.setVisibility(View.GONE);
                        messageButton.setText(this.context.getString(2131755012));
                    }
                }
            }
        // Checked last, so content that is not available always hides the message button whatever
        // the branches above chose.
        if (!this.content.isAvailable()) {
            messageButton.setVisibility(View.GONE);
        }

        // ダウンロードの進捗表示
        ProgressBar progressBar = (ProgressBar) view.findViewById(2131230882);
        if (progressBar != null) {
            if (contentList == null) {
                progressBar.setVisibility(View.GONE);
            } else {
                ArrayList items = contentList.items;
                // The bar shows only when the host list's first entry has this contentId; its max
                // comes from selectedIndex and its progress from sortMode of that list.
                if (items.size() != 0 && ((ContentEntry) items.get(0)).contentId.equals(contentId)) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setMax(contentList.selectedIndex);
                    progressBar.setProgress(contentList.sortMode);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Restyles only the download button with the retry label and the same theme-dependent
     * drawables as the progress styling; the caller hides the message button.
     */
    public final void showRetryButton(View view) {
        int mode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        Button button = (Button) view.findViewById(2131230879);
        button.setText(getString(2131755522));
        button.setTextColor(ContextCompat.getColor(requireContext(), 2131034161));
        if (mode == Configuration.UI_MODE_NIGHT_NO) {
            button.setBackgroundResource(2131165338);
        } else {
            button.setBackgroundResource(2131165339);
        }
    }

    /**
     * Loads the ContentItem for contentId, fills the thumbnail and text views, calls updateViews,
     * then shows the detail as plain text, as HTML or as a placeholder while a fetch runs. It
     * returns without change when the view or activity is missing, and does nothing more when the
     * database returns no item.
     */
    public final void bindContent(View view) {

        if (view == null) {
            return;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;

        // Reloaded on each call, so a fresh row replaces the previous content object before any
        // view is filled.
        this.content = ContentsDatabase.getContentsDatabase(this.context).getContent(this.contentId, null);
        if (this.content != null) {

            // 画面表示の計測（初回のみ）
            if (this.sendPageView) {
                // The label joins contentsId, an underscore and a string resource; for id "abc" it
                // starts with "abc_".
                F1_2.s(this.context).A(
                        activity, this.content.contentsId + "_" + this.context.getString(2131755138), ContentDetailFragment.class);
                this.sendPageView = false;
            }

            ImageView imageView = (ImageView) view.findViewById(2131230888);
            if (imageView != null) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                // A null thumbnail switches to a different width and height pair with a built-in
                // image; a bitmap gets the same size as in onCreateView.
                if (this.content.contentsThumbnail == null) {
                    lp.width = getResources().getDimensionPixelSize(2131100624);
                    lp.height = getResources().getDimensionPixelSize(2131100623);
                    imageView.setImageResource(2131165538);
                }
                else {
                    lp.width = getResources().getDimensionPixelSize(2131100628);
                    lp.height = getResources().getDimensionPixelSize(2131100625);
                    imageView.setImageBitmap(this.content.contentsThumbnail);
                }
            }

            // Runs before the titles are set; the text fields below do not depend on the flags it
            // computes.
            updateViews(view);

            TextView textView = (TextView) view.findViewById(2131230885);
            if (textView != null) {
                // Empty or null fields become "" so no earlier text remains.
                textView.setText(TextUtils.isEmpty(this.content.contentsTitle) ? "" : this.content.contentsTitle);
            }

            textView = (TextView) view.findViewById(2131230884);
            if (textView != null) {
                textView.setText(TextUtils.isEmpty(this.content.subtitle) ? "" : this.content.subtitle);
            }

            textView = (TextView) view.findViewById(2131230886);
            if (textView != null) {
                String author = this.content.author;
                textView.setText(TextUtils.isEmpty(author) ? "" : author);
            }

            // 詳細テキスト
            ScrollView scrollView = (ScrollView) view.findViewById(2131230883);
            TextView detailView = (TextView) view.findViewById(2131230887);
            // WebView詳細テキスト
            WebView webView = (WebView) view.findViewById(2131230889);
            View listItemPlaceholder = view.findViewById(2131230881);
            // All four views are required; if any is missing the detail area keeps its previous
            // state.
            if ((scrollView != null) && (detailView != null) && (webView != null) && (listItemPlaceholder != null)) {
                String desc = this.content.contentsDetail;
                // An empty detail shows the placeholder and submits a TaskRunnable in mode 13 with
                // the fragment manager to the single-thread executor, so fetches never run in
                // parallel.
                if (desc.isEmpty()) {
                    // プレースホルダの表示
                    listItemPlaceholder.setVisibility(View.VISIBLE);
                    // 詳細情報を取得する
                    FragmentManager fragmentManager = this.getFragmentManager();
                    try {
                        this.executor.submit(new TaskRunnable(this, fragmentManager, 13, false));
                    } catch (Exception e) {
                    }
                }
                else {
                    // プレースホルダの非表示
                    listItemPlaceholder.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(desc)) {
                        scrollView.setVisibility(View.VISIBLE);
                        webView.setVisibility(View.GONE);
                        detailView.setText("");
                    }
                    else {
                        // 表示情報によって振り分ける
                        if ( (desc.startsWith("html")) ) {
                            scrollView.setVisibility(View.GONE);
                            webView.setVisibility(View.VISIBLE);

                            String htmlBodyPrefix = desc.substring(4);
                            // ライト＆ダークテーマ対応　背景色・テキスト色を反映させる
                            int bgColorValue = ContextCompat.getColor(requireContext(), 2131034915);
                            // Integer.toHexString of an opaque ARGB color gives eight digits
                            // starting "ff", and dropping "#ff" leaves a six-digit CSS color. For
                            // example 0xFF1A1A1A becomes "#ff1a1a1a", then "#1a1a1a". A color with
                            // another alpha keeps all eight digits.
                            String bgColorString = "#" + Integer.toHexString(bgColorValue);
                            bgColorString = bgColorString.replace("#ff", "#");
                            int textColor = ContextCompat.getColor(requireContext(), 2131034977);
                            String textColorString = "#" + Integer.toHexString(textColor);
                            textColorString = textColorString.replace("#ff", "#");
                            // Every exact "body {" gets the colors prepended to its rules; CSS
                            // written with other spacing renders without the theme colors.
                            htmlBodyPrefix = htmlBodyPrefix.replace("body {", "body {background: "+bgColorString+";color:"+textColorString+";");

                            // A null base URL loads the markup as given, decoded as UTF-8 HTML.
                            webView.loadDataWithBaseURL(null, htmlBodyPrefix, "text/html", "UTF-8", null);
                        } else {
                            scrollView.setVisibility(View.VISIBLE);
                            webView.setVisibility(View.GONE);
                            detailView.setText(desc);
                        }
                    }
                }
            }

            // If the activity is off sale, loadRequested stays false and a later bind tries
            // runPlayList again.
            if (!loadRequested) {
                if (mainActivity.isOnSale) {
                    mainActivity.runPlayList(contentId, 5, this);
                    loadRequested = true;
                }
            }
        }
    }

    /**
     * Shown by onPlayOrPurchase when there is no network. Nothing happens without a fragment
     * manager, and the F1_2 call with "event_a_12" follows the dialog.
     */
    public final void showNotAvailableDialog() {
        FragmentManager fm = this.getFragmentManager();
        if (fm == null) {
            return;
        }
        app.base.AppUtils.showDialog(
                fm,
                "DIALOG_UTILS_TAG",
                AlertDialogFragment.newInstance(
                        0,
                        this.context.getString(2131755100),
                        this.context.getString(2131755101),
                        this.context.getString(2131755445),
                        null,
                        true));
        F1_2.s(this.context).v(this.context.getString(2131755206), "event_a_12");
    }

    /**
     * The dialog uses id 233, which onNegativeAction treats like 231 by starting the purchase
     * service with false.
     */
    public final void showPurchaseErrorDialog() {
        FragmentManager fm = this.getFragmentManager();
        if (fm == null) {
            return;
        }
        app.base.AppUtils.showDialog(
                fm,
                "DIALOG_UTILS_TAG",
                AlertDialogFragment.newInstance(
                        233,
                        this.context.getString(2131755165),
                        this.context.getString(2131755510),
                        this.context.getString(2131755445),
                        null,
                        true));
        F1_2.s(this.context).v(this.context.getString(2131755206), "event_a_17");
    }

    /**
     * Chooses what the main action does. A downloaded item opens playback through a deep link;
     * otherwise storage, network, free tier, existing purchase and billing readiness are checked
     * in that order, with a dialog for each failing check, and only when all pass does a purchase
     * flow thread start.
     */
    public final void onPlayOrPurchase() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        MainActivity mainActivity = (MainActivity) activity;
        FragmentManager fm = this.getFragmentManager();
        if (this.downloaded) {
            // Static flag on PlayerActivity, set before the intent is sent.
            PlayerActivity.restartRequested = true;
            DeepLinkParser deepLink = DeepLinkParser.DEFAULT;
            // ディープリンク経由で再生画面を開く
            Uri uriId = Uri.parse("gogakuplayer://tracklist?category="+this.content.contentsCategory+"&contents="+this.content.contentsId+"&restart=true");
            // Routed through StartActivity with ACTION_VIEW and the URI as data instead of opening
            // PlayerActivity directly.
            Intent intent = new Intent(this.context, StartActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uriId);
            startActivity(intent);
        } else {
            // 未ダウンロード状態：コンテンツ状態から動作を決める
            if (!AppUtils.isExternalStorageMounted()) {
                app.base.AppUtils.showDialog(fm,
                        "DIALOG_UTILS_TAG",
                        AlertDialogFragment.newInstance(
                                0,
                                this.context.getString(2131755426),
                                this.context.getString(2131755427),
                                this.context.getString(2131755445),
                                null,
                                true));
                F1_2.s(this.context).v(
                        this.context.getString(2131755188),
                        "error_a_32");
            } else {
                // 条件判定
                if (!AppUtils.isNetworkConnected(this.context)) {
                    // No network stops here before the tier or billing state is read.
                    showNotAvailableDialog();
                    return;
                }
                boolean isOnSale = mainActivity.isOnSale;
                String saleStatus = this.content.contentsTier;
                // On sale with price "0" (free) shows dialog 231. Its action in onActionClick
                // starts the purchase service with false.
                if ( (isOnSale) && (saleStatus != null) && (saleStatus.equals("0")) ) {
                    app.base.AppUtils.showDialog(
                            fm,
                            "DIALOG_UTILS_TAG",
                            AlertDialogFragment.newInstance(
                                    231,
                                    this.context.getString(2131755165),
                                    this.context.getString(2131755166),
                                    this.context.getString(2131755445),
                                    null,
                                    true));
                    F1_2.s(this.context).v(this.context.getString(2131755206), "event_a_14");
                } else if (this.purchased) {
					showPurchaseErrorDialog();
                }
                else
                {
                    // 購入動作 ＆ DL待ち画面遷移
                    PurchaseManager purchaseManager = mainActivity.billingManager;
                    // A missing manager or one not yet ready shows an alert and starts nothing.
                    boolean valid = (purchaseManager != null) && purchaseManager.ready;
                    if (!valid) {
                        app.base.AppUtils.showDialog(
                                fm,
                                "DIALOG_UTILS_TAG",
                                AlertDialogFragment.newInstance(
                                        0,
                                        this.context.getString(2131755504),
                                        this.context.getString(2131755502),
                                        this.context.getString(2131755445),
                                        null,
                                        true));
                    } else {
                        if (isOnSale) {
                            // The loading dialog is shown before the thread starts and handed to
                            // PurchaseFlowRunnable with the fragment manager and activity; mode 0
                            // is used on sale and mode 1 off sale.
                            MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(context.getString(2131755487));
                            app.base.AppUtils.showDialog(fm, "DIALOG_UTILS_LOADING_TAG", messageDialog);
                            Thread t = new Thread(new PurchaseFlowRunnable(this, fm, mainActivity, messageDialog, 0));
                            t.start();
                        }
                        else {
                            MessageDialogFragment messageDialog = MessageDialogFragment.newInstance(context.getString(2131755487));
                            app.base.AppUtils.showDialog(fm, "DIALOG_UTILS_LOADING_TAG", messageDialog);
                            Thread t = new Thread(new PurchaseFlowRunnable(this, fm, mainActivity, messageDialog, 1));
                            t.start();
                        }
                    }
                }
            }
        }
    }

    /**
     * Dispatches a dialog's negative-side answer by dialog id, and ignores ids not listed. The
     * cast requires the given activity to be a MainActivity.
     */
    @Override
    public final void onNegativeAction(int resourceId, FragmentActivity activity) {
        MainActivity mainActivity = (MainActivity) activity;

        // 動作判定
        switch (resourceId) {
        case 13:
            u0_2.p0(activity, false);
            break;
        case 235:
            startActivity(new Intent(this.context, LoginActivity.class));
            break;
        case 1006:
            // Asks for storage permission with false and a ContentAdapter in mode 10 bound to this
            // fragment.
            mainActivity.requestStoragePermission(false, new ContentAdapter(10, this));
            break;
        case 1008:
            // Dialog 1008 passes true where 231 and 233 pass false.
            mainActivity.startPurchaseService(this.content, true);
            break;
        case 1101: {
                // アプリ詳細設定画面を開く
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // The intent opens the system app-details settings screen for the
                // com.android.vending package, in a new task kept out of history and recents.
                intent.setData(Uri.fromParts("package", "com.android.vending", null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
            break;
        case 231:
        case 233:
            // A null content, for example before bindContent has run, does nothing.
            if (this.content != null) {
                mainActivity.startPurchaseService(this.content, false);
            }
            break;
        case 232: {
                // A contentId that is null or shorter than three characters makes substring throw;
                // the catch ignores it and the product query below still runs.
                try {
                    F1_2.s(this.context).w(this.contentId.substring(0, 3),
                            this.context.getString(2131755492),
                            this.contentId);
                } catch (Exception e) {
                }
                String contentId = this.contentId;
                // This callback is used for both the verifier and the failure post below.
                F1_2 callback = new F1_2(this, mainActivity, 11, false);
                if (mainActivity.billingManager != null && (!TextUtils.isEmpty(contentId))) {
                    // Example: package "com.example.app" and id "abc" give sku
                    // "com.example.app.abc".
                    String sku = mainActivity.getPackageName() + "." + contentId;
                    PurchaseManager purchaseManager = mainActivity.billingManager;
                    FragmentManager fm = mainActivity.getSupportFragmentManager();
                    if (purchaseManager.ready) {
                        ContentsLoader cl = purchaseManager.billingHelper;
                        if (cl != null && !purchaseManager.busy) {
                            // busy is set before the query, so a second request while one runs
                            // falls through to the failure callback below.
                            purchaseManager.busy = true;
                            PurchaseVerifier v = new PurchaseVerifier(purchaseManager, mainActivity, sku, fm, callback);
                            if (TextUtils.isEmpty(sku)) {
                                v.verify(null);
                                break;
                            }
                            BillingClient billingClient = (BillingClient) cl.client;
                            // A client that is not ready sends no query, and the case ends without
                            // posting the callback.
                            if (billingClient != null && billingClient.isReady()) {
                                ArrayList productList = new ArrayList<>();
                                QueryProductDetailsParams.Product.Builder productBuilder = QueryProductDetailsParams.Product.newBuilder();
                                productBuilder.setProductId(sku);
                                // "inapp" is the billing library's one-time product type, the
                                // value of BillingClient.ProductType.INAPP.
                                productBuilder.setProductType("inapp");
                                productList.add(productBuilder.build());
                                QueryProductDetailsParams.Builder holder = QueryProductDetailsParams.newBuilder();
                                holder.setProductList(productList);
                                // build() fails fast on an unset product list instead of passing
                                // it to the billing client.
                                QueryProductDetailsParams query = holder.build();
                                ((BillingClient) cl.client).queryProductDetailsAsync(query, new RefreshListener(sku, 9, v));
                            }
                            break;
                        }
                    }
                    // 課金処理が使えない場合は結果を通知する
                    purchaseManager.handler.post(new PurchaseCallbackRunnable(callback));
                }
            }
            break;
        default:
            break;
        }
    }

    @Override
    public final void setRefreshing(boolean updated) {
        // refreshPending is only raised here; the views refresh either way.
        if (updated) {
            this.refreshPending = true;
        }
        updateViews(getView());
    }

    @Override
    public final void refresh() {
        updateViews(getView());
    }

    @Override
    public final void onSkuChanged(ContentItem skuDetails, boolean changed) {
        // A changed item with a live activity starts the purchase service for the item passed in,
        // not this.content; views refresh in every case.
        if (changed && this.activityRef.get() != null) {
            ((MainActivity) this.activityRef.get()).startPurchaseService(skuDetails, false);
        }
        updateViews(getView());
    }

    @Override
    public final void onPurchaseCompleted(BillingResult result, PurchaseInfo event) {
        // Storing the PurchaseInfo first lets updateViews build the price label from it.
        this.productState = event;
        updateViews(getView());
    }

    @Override
    public final void onPrimaryAction(int dialogId, FragmentActivity activity) {
        // One loading dialog instance is made per call and used only by the branch that shows it.
        LoadingDialogFragment dialog = new LoadingDialogFragment();
        switch (dialogId) {
        case 11:
            // Price "0" (free) skips the purchase check. Dialog 11 runs the check in mode 1 and
            // dialog 13 in mode 0.
            if (!this.content.contentsTier.equals("0")) {
                app.base.AppUtils.showDialog(this.getFragmentManager(), "DIALOG_UTILS_LOADING_TAG", dialog);
                // The loading dialog is shown before the thread starts and given to
                // PurchaseCheckRunnable along with the activity.
                Thread t = new Thread(new PurchaseCheckRunnable(this, activity, dialog, 1));
                t.start();
            }
            break;
        case 13:
            if (!this.content.contentsTier.equals("0")) {
                app.base.AppUtils.showDialog(this.getFragmentManager(), "DIALOG_UTILS_LOADING_TAG", dialog);
                Thread t = new Thread(new PurchaseCheckRunnable(this, activity, dialog, 0));
                t.start();
            }
            break;
        case 235: {
                FragmentManager fm = this.getFragmentManager();
                if (fm != null) {
                    // Shows an alert with no title; the negative side of dialog 235 in
                    // onNegativeAction opens LoginActivity instead.
                    app.base.AppUtils.showDialog(
                            fm,
                            "DIALOG_UTILS_TAG",
                            AlertDialogFragment.newInstance(
                                    0,
                                    null,
                                    this.context.getString(2131755493),
                                    this.context.getString(2131755445),
                                    null,
                                    true));
                    F1_2.s(this.context).v(this.context.getString(2131755188), "error_a_23");
                }
            }
            break;
        default:
            break;
        }
    }

}
