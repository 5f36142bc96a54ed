/*
 * Bundles many unrelated callbacks into one class. Each instance stores a kind code and a delegate
 * object, and every interface method casts the delegate to the type it expects before acting on
 * it. Some methods switch on kind to pick a behaviour; the rest assume the constructor got the
 * right delegate, so calling a method an instance was not built for fails at the cast. The Context
 * constructor also clears stored preferences after an app restore.
 */
package app.events.store;

import androidx.core.content.ContextCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import N.H_2;

import app.base.AppUtils;
import app.billing.PurchaseListener;
import app.billing.PurchaseResult;
import app.billing.BillingResult;
import app.billing.PurchaseInfo;
import app.bookmarks.BackgroundTask;
import app.bookmarks.TaskRunnable3;
import app.model.ContentItem;
import app.model.Category;
import app.contentdetail.CategoryTextbookFragment;
import app.contentdetail.ContentDetailFragment;
import app.contentdetail.InfiniteScrollListener;
import app.contentdetail.PurchaseFlowRunnable;
import app.contentdetail.TextbookListFragment;
import app.link.DeepLinkParser;
import app.menu.PlaylistFragment;
import app.menu.PlaylistFragment2;
import app.menu.TaskRunnable;
import app.messaging2.MetadataRepo;
import app.player.VolumeListener;
import app.rx.Observer;
import app.rx.disposables.Disposable;
import app.sales.Callback;
import app.seekbar.OriginalSeekBarChangeListener;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

import android.animation.Animator;
import android.content.ClipData;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.u0_2;
import app.material.CollapsingToolbarLayout;
import app.material.BottomAppBar;
import app.material.ExtendedFloatingActionButton;
import com.google.android.material.internal.CollapsingTextHelper;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.CancelableFontCallback;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.WeakHashMap;

import javax.inject.Provider;

import contentinfo.ContentInfoBuilder;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.Flow;
import library.version.ContentAdapter;

public final class MultiListener implements Provider, OriginalSeekBarChangeListener, Callback, VolumeListener, ContentInfoBuilder, PurchaseListener, N.g, AccessibilityViewCommand, Observer, OnApplyWindowInsetsListener, ViewUtils.OnApplyWindowInsetsListener, CancelableFontCallback.ApplyFont, L1.a_2 {
    /**
     * Its meaning and type depend on kind. It is null for the no-argument constructor (kind 5).
     */
    public Object delegate;
    // Selects which of the wrapped behaviours this instance performs.
    public final int kind;

    /**
     * The caller picks the kind and must pass a delegate of the type the intended method casts to,
     * for example kind 20 with a DrawerLayout for perform.
     */
    public MultiListener(int n, Object delegate) {
        this.kind = n;
        this.delegate = delegate;
    }

    public MultiListener(Observer observer, Object function) {
        this.kind = 24;
        this.delegate = observer;
    }

    public MultiListener(ContentAdapter holder) {
        this.kind = 25;
        this.delegate = (r_2) holder.value;
    }

    public MultiListener() {
        this.kind = 5;
    }

    /**
     * The absence of a marker file in the no-backup directory signals a restore. That directory is
     * excluded from Android backup, so preferences found with no marker came from a restore and
     * are cleared. An existing marker ends the check at once.
     */
    public MultiListener(Context context) {
        this.kind = 15;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.google.android.gms.appid", 0);
        this.delegate = sharedPreferences;
        File file = new File(ContextCompat.getNoBackupFilesDir(context), "com.google.android.gms.appid-no-backup");
        if (file.exists()) {
            return;
        }
        try {
            // Only the call that actually creates the marker inspects the preferences, so later
            // constructions skip the check.
            if (file.createNewFile()) {
                boolean empty;
                synchronized (this) {
                    empty = sharedPreferences.getAll().isEmpty();
                }
                if (empty) {
                    return;
                }
                Log.i("FirebaseMessaging", "App restored, clearing state");
                synchronized (this) {
                    // commit writes synchronously, so the cleared state is on disk before the
                    // constructor returns.
                    sharedPreferences.edit().clear().commit();
                }
            }
        } catch (IOException e) {
            // A failure to create the marker is logged only when debug logging (level 3) is
            // enabled, and construction still completes.
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "Error creating file in no backup dir: " + e.getMessage());
            }
        }
    }

    public MultiListener(ClipData clipData, int n) {
        this.kind = 7;
        this.delegate = new ContentInfo.Builder(clipData, n);
    }

    private final void handleItemState(ContentItem item, boolean state) {
    }

    @Override
    public void onSkuChanged(ContentItem item, boolean state) {
        switch (this.kind) {
            case 8:
                // Kind 8 redraws the detail fragment's views from its current root view. Other
                // kinds ignore the change.
                ContentDetailFragment fragment = ((PurchaseFlowRunnable) this.delegate).fragment;
                fragment.updateViews(fragment.getView());
                return;
            default:
                return;
        }
    }

    @Override
    public Object d(Function2 transform, Continuation continuation) {
        return ((H_2) this.delegate).d(new Q.c_2(transform, null), continuation);
    }

    @Override
    public Flow o() {
        return ((H_2) this.delegate).l;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding initialPadding) {
        BottomAppBar bottomAppBar = (BottomAppBar) this.delegate;
        // Flags v, w and x decide whether the bottom, left and right insets are tracked. Only a
        // change in a tracked left or right inset leads to the relayout step below.
        if (bottomAppBar.v) {
            bottomAppBar.B = insets.getSystemWindowInsetBottom();
        }
        boolean leftInsetChanged = false;
        if (bottomAppBar.w) {
            leftInsetChanged = bottomAppBar.D != insets.getSystemWindowInsetLeft();
            bottomAppBar.D = insets.getSystemWindowInsetLeft();
        }
        boolean rightInsetChanged = false;
        if (bottomAppBar.x) {
            rightInsetChanged = bottomAppBar.C != insets.getSystemWindowInsetRight();
            bottomAppBar.C = insets.getSystemWindowInsetRight();
        }
        // Both stored animators are cancelled before l() and k() are called. A bottom-only change
        // is stored without this step.
        if (leftInsetChanged || rightInsetChanged) {
            Animator animator = bottomAppBar.m;
            if (animator != null) {
                animator.cancel();
            }
            Animator animator2 = bottomAppBar.l;
            if (animator2 != null) {
                animator2.cancel();
            }
            bottomAppBar.l();
            bottomAppBar.k();
        }
        // The insets are passed on unconsumed.
        return insets;
    }

    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) this.delegate).getMeasuredHeight();
    }

    @Override
    public int h() {
        return ((ExtendedFloatingActionButton) this.delegate).G_3;
    }

    @Override
    public int j() {
        return ((ExtendedFloatingActionButton) this.delegate).F;
    }

    @Override
    public int m() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.delegate;
        // Measured width, minus both collapsed paddings, plus F and G_3. For example, 200 - 2×16 +
        // 8 + 8 = 184.
        return extendedFloatingActionButton.getMeasuredWidth() - (extendedFloatingActionButton.getCollapsedPadding() * 2) + extendedFloatingActionButton.F + extendedFloatingActionButton.G_3;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) this.delegate;
        // Insets are kept only when the layout fits system windows. Only a changed value triggers
        // requestLayout, which avoids a needless layout pass.
        WindowInsetsCompat newInsets = collapsingToolbarLayout.getFitsSystemWindows() ? insets : null;
        if (!Objects.equals(collapsingToolbarLayout.J, newInsets)) {
            collapsingToolbarLayout.J = newInsets;
            collapsingToolbarLayout.requestLayout();
        }
        // System window insets are consumed here, so children receive them as zero.
        return insets.consumeSystemWindowInsets();
    }

    @Override
    public ContentInfoCompat build() {
        // Valid only for kind 7, whose constructor creates the platform ContentInfo.Builder that
        // this method and the setters below use.
        return ContentInfoCompat.toContentInfoCompat(((ContentInfo.Builder) this.delegate).build());
    }

    @Override
    public void setLinkUri(Uri uri) {
        ((ContentInfo.Builder) this.delegate).setLinkUri(uri);
    }

    @Override
    public void setFlags(int flags) {
        ((ContentInfo.Builder) this.delegate).setFlags(flags);
    }

    @Override
    public void setExtras(Bundle extras) {
        ((ContentInfo.Builder) this.delegate).setExtras(extras);
    }

    @Override
    public void adjustVolume(int volume, int steps, int type) {
        // Only adjustment type 2 is handled. The volume is set directly on stream 3 (the music
        // stream) with flags 0, so no system volume UI is shown.
        if (type != 2) {
            return;
        }
        PlayerActivity activity = (PlayerActivity) this.delegate;
        activity.audioManager.setStreamVolume(3, volume, 0);
    }

    @Override
    public ViewGroup.LayoutParams n() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public Object get() {
        // The delegate must provide a Context. A null package name is rejected with the usual
        // message for non-nullable providers.
        Context context = (Context) ((Provider) this.delegate).get();
        String packageName = context.getPackageName();
        if (packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return packageName;
    }

    @Override
    public void onNext(Object obj) {
        // Every incoming item is replaced by Boolean.TRUE before it reaches the delegate, so
        // downstream learns only that an event happened.
        Boolean bool;
        try {
            bool = Boolean.TRUE;
        } catch (Throwable th) {
            u0_2.I0(th);
            onError(th);
            return;
        }
        ((Observer) this.delegate).onNext(bool);
    }

    @Override
    public void onSubscribe(Disposable event) {
        ((Observer) this.delegate).onSubscribe(event);
    }

    @Override
    public void onError(Throwable th) {
        ((Observer) this.delegate).onError(th);
    }

    @Override
    public void apply(Typeface typeface) {
        CollapsingTextHelper textHelper = (CollapsingTextHelper) this.delegate;
        textHelper.setCollapsedTypeface(typeface);
    }

    @Override
    public void onPurchaseCompleted(BillingResult sku, PurchaseInfo result) {
        switch (this.kind) {
            case 8:
                // Kind 8 dismisses the loading dialog and then refreshes the detail views. Other
                // kinds post a TaskRunnable3 with code 11, carrying this listener and both
                // arguments, to the main thread after 500 ms.
                PurchaseFlowRunnable purchaseFlowRunnable = (PurchaseFlowRunnable) this.delegate;
                AppUtils.removeFragment(purchaseFlowRunnable.fragmentManager, purchaseFlowRunnable.loadingDialog);
                ContentDetailFragment fragment = purchaseFlowRunnable.fragment;
                fragment.updateViews(fragment.getView());
                return;
            default:
                new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable3(this, sku, result, 11, false), 500L);
                return;
        }
    }

    @Override
    public void refreshState(boolean state) {
        switch (this.kind) {
            // Each kind refreshes a different screen. Kinds 3 and 4 also remove a fragment after
            // refreshing, using the FragmentManager stored in the task.
            case 2:
                PlaylistFragment playlistFragment = (PlaylistFragment) this.delegate;
                playlistFragment.updateButtons(playlistFragment.getView());
                return;
            case 3:
                BackgroundTask backgroundTask = (BackgroundTask) this.delegate;
                PlaylistFragment playlistFragment2 = (PlaylistFragment) backgroundTask.first;
                playlistFragment2.updateButtons(playlistFragment2.getView());
                PlaylistFragment playlistFragment3 = (PlaylistFragment) backgroundTask.first;
                AppUtils.removeFragment((FragmentManager) backgroundTask.fifth, playlistFragment3.loadingDialog);
                return;
            case 4:
                TaskRunnable taskRunnable = (TaskRunnable) this.delegate;
                PlaylistFragment2 playlistFragment22 = (PlaylistFragment2) taskRunnable.owner;
                playlistFragment22.refreshList(playlistFragment22.getView());
                PlaylistFragment2 playlistFragment23 = (PlaylistFragment2) taskRunnable.owner;
                AppUtils.removeFragment((FragmentManager) taskRunnable.holder, playlistFragment23.menuController);
                return;
            case 9:
                TextbookListFragment textbookListFragment = (TextbookListFragment) this.delegate;
                textbookListFragment.refreshList(textbookListFragment.getView());
                return;
            case 10:
                TextbookListFragment textbookListFragment2 = (TextbookListFragment) ((F1_2) this.delegate).l;
                textbookListFragment2.refreshList(textbookListFragment2.getView());
                return;
            case 11:
                // Kind 11 refreshes the textbook list and redraws the ListView, then opens the
                // category whose id equals the task payload.
                TaskRunnable taskRunnable2 = (TaskRunnable) this.delegate;
                ((TextbookListFragment) taskRunnable2.owner).adapter.notifyDataSetChanged();
                ((ListView) taskRunnable2.holder).invalidateViews();
                int position = -1;
                // A linear search over adapter.count entries that skips null categories. For
                // example, ids [A, B, C] with payload B give position 1, and that row is clicked.
                for (int i = 0; i < ((TextbookListFragment) taskRunnable2.owner).adapter.count; i++) {
                    Category category = ((TextbookListFragment) taskRunnable2.owner).adapter.itemAt(i);
                    if (category != null && category.categoryId.equals((String) taskRunnable2.payload)) {
                        position = i;
                        break;
                    }
                }
                // When no category matches, the shared DeepLinkParser is reset instead of clicking
                // a row.
                if (position == -1) {
                    DeepLinkParser.DEFAULT.reset();
                } else {
                    ListView listView = (ListView) taskRunnable2.holder;
                    // performItemClick calls the list's item-click listener as if the row were
                    // tapped, passing the list's view id as the item id.
                    listView.performItemClick(listView, position, listView.getId());
                }
                return;
            default:
                InfiniteScrollListener infiniteScrollListener = (InfiniteScrollListener) this.delegate;
                // Default kind: true clears the page-requested flag and reloads the category list,
                // while false sets the flag.
                if (state) {
                    infiniteScrollListener.pageRequested[0] = false;
                    CategoryTextbookFragment categoryTextbookFragment = (CategoryTextbookFragment) infiniteScrollListener.fragment;
                    categoryTextbookFragment.refreshList(categoryTextbookFragment.getView());
                } else {
                    infiniteScrollListener.pageRequested[0] = true;
                }
                return;
        }
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        int kind = this.kind;
        switch (kind) {
            case 20:
                DrawerLayout drawerLayout = (DrawerLayout) this.delegate;
                // Kind 20 closes the drawer with animation only when it is open and not locked
                // open. Only in that case does it return true, reporting the accessibility action
                // as handled.
                if (drawerLayout.isDrawerOpen(view)) {
                    if (drawerLayout.getDrawerLockMode(view) != DrawerLayout.LOCK_MODE_LOCKED_OPEN) {
                        drawerLayout.closeDrawer(view, true);
                        return true;
                    }
                    return false;
                }
                return false;
            default:
                ViewPager2 pager = (ViewPager2) view;
                MetadataRepo repo = (MetadataRepo) this.delegate;
                // Other kinds step back one page. The index comes from the view passed in, but the
                // pager moved is the one in the delegate's version field, and it moves only if
                // user input is enabled. true is returned either way.
                int currentItem = pager.getCurrentItem() - 1;
                ViewPager2 viewPager2 = (ViewPager2) repo.version;
                if (viewPager2.isUserInputEnabled()) {
                    viewPager2.setCurrentItem(currentItem, true);
                }
                return true;
        }
    }
}
