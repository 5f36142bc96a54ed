/*
 * Packs many unrelated callbacks into one class: type picks what value holds, and each interface
 * method casts value to the class it needs, so calling a method on an instance built for another
 * purpose throws ClassCastException. Some constructors fix type (8 for insets controllers, 7 for
 * ContentInfo, 18 for Wrapper), while others take it from the caller. onResult and toString branch
 * on type; the other methods ignore it. ContentAdapter(int) fills value with a HashSet for every
 * type but 9, and LibraryVersionSet locks and reads that set. setProductList replaces value after
 * construction.
 */
package library.version;

import app.bookmarks.TaskRunnable3;
import app.contentdetail.CategoryTextbookFragment;
import app.contentdetail.ContentDetailFragment;
import app.contentdetail.DetailAdapter;
import app.contentdetail.InfiniteScrollListener;
import app.contentdetail.TextbookListFragment;
import app.events.store.EventCallback;
import app.events.store.EventStore;
import app.link.DeepLinkParser;
import app.menu.ActionClickListener;
import app.menu.ListActionClickListener;
import app.menu.PlaylistFragment;
import app.menu.PlaylistFragment2;
import app.messaging2.MetadataRepo;
import app.sales.Callback;

import listitems.ListItemsFragment;

import viewcompat.HostActivity;
import viewcompat.InsetsControllerImpl;
import viewcompat.ViewHost;

import slots.NoticeDetailFragment;
import slots.SlotInfo;
import slots.SlotProvider;

import quality.QualityEvent;

import wrappers.Wrapper;
import delegates.Delegate;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import javax.inject.Provider;

import androidx.activity.result.ActivityResultCallback;

import transport.EventClient;
import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.Priority;
import transport.TransportRequest;

import transportruntime.TransportFactory;

import injection.TransportProvider;

import app.factory.Supplier;

import androidx.core.graphics.Insets;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.ContentInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsetsController;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.viewpager2.widget.ViewPager2;

import billing.ProxyBillingActivityV2;
import com.google.android.gms.internal.measurement.F1_2;
import app.material.AppBarLayout;
import app.material.ExtendedFloatingActionButton;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.internal.h_2;
import app.material.NavigationRailView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.WeakHashMap;

public class ContentAdapter implements Supplier, Callback, app.ui.Listener, ListItemsFragment, OnApplyWindowInsetsListener, ActivityResultCallback, ViewUtils.OnApplyWindowInsetsListener, SlotProvider, AccessibilityViewCommand, ViewHost {
    public static volatile ContentAdapter instance;
    /**
     * Not final: setProductList replaces it, and its runtime class must match what the called
     * method casts it to.
     */
    public Object value;
    // Selects what value holds and which behaviour the shared methods apply.
    public final int type;


    public ContentAdapter(int type, Object value) {
        this.type = type;
        this.value = value;
    }
    /**
     * On SDK 30 and above the view is wrapped in an InsetsControllerImpl whose view field is then
     * assigned directly; below that a HostActivity is used. type is 8 either way.
     */
    public ContentAdapter(View view) {
        this.type = 8;
        if (Build.VERSION.SDK_INT >= 30) {
            this.value = new InsetsControllerImpl(view);
            InsetsControllerImpl controller = (InsetsControllerImpl) this.value;
            controller.view = view;
            return;
        }
        this.value = new HostActivity(view);
    }
    /**
     * Wraps an existing WindowInsetsController with no view, keeping type 8 like the View
     * constructor.
     */
    public ContentAdapter(WindowInsetsController windowInsetsController) {
        this.type = 8;
        this.value = new InsetsControllerImpl(null);
        ((InsetsControllerImpl) this.value).controller = windowInsetsController;
    }

    /**
     * Leaves value null; the boolean argument is not read.
     */
    public ContentAdapter(int type, boolean withoutValue) {
        this.type = type;
    }

    public ContentAdapter(ContentInfo contentInfo) {
        this.type = 7;
        // Throws NullPointerException for a null contentInfo before anything is stored, so the
        // ContentInfo methods below can rely on value being set.
        contentInfo.getClass();
        this.value = contentInfo;
    }

    public ContentAdapter(Wrapper wrapper) {
        this.type = 18;
        // The cast throws ClassCastException when the wrapper is not also a Delegate.
        this.value = (Delegate) wrapper;
    }

    /**
     * Type 9 builds a NoticeDetailFragment that receives this adapter; every other type starts
     * with an empty HashSet, which LibraryVersionSet.getVersionString synchronizes on.
     */
    public ContentAdapter(int type) {
        this.type = type;
        switch (this.type) {
            case 9:
                this.value = new NoticeDetailFragment(this);
                break;
            default:
                this.value = new HashSet();
                break;
        }
    }

    /**
     * Dispatches on type; the default branch runs for every type not listed, so it expects value
     * to be a TaskRunnable3.
     */
    @Override
    public void onResult(boolean success) {
        switch (this.type) {
            default:
                // The task carries the fragment in holder, the ListView in target and the key
                // being looked for in source.
                TaskRunnable3 task = (TaskRunnable3) this.value;
                CategoryTextbookFragment categoryTextbookFragment = (CategoryTextbookFragment) task.holder;
                // The adapter is notified and the list invalidated before the search, so the click
                // below runs against the refreshed views.
                categoryTextbookFragment.adapter.notifyDataSetChanged();
                ListView listView = (ListView) task.target;
                listView.invalidateViews();
                // Linear search for the first item whose key equals task.source; i ends as -1 when
                // nothing matches.
                int i = 0;
                while (true) {
                    DetailAdapter adapter = categoryTextbookFragment.adapter;
                    if (i >= adapter.count) {
                        i = -1;
                        break;
                    }
                    if (adapter.getItem(i).contentsId.equals((String) task.source)) {
                        break;
                    }
                    i++;
                }
                // No match resets DeepLinkParser.DEFAULT; a match at index 2, for example,
                // performs an item click on position 2 with the list's id as the row id.
                if (i == -1) {
                    DeepLinkParser.DEFAULT.reset();
                } else {
                    listView.performItemClick(listView, i, listView.getId());
                }
                return;
            case 3:
                // Types 3, 4, 11 and 13 refresh their fragment using its current root view and
                // ignore success.
                PlaylistFragment fragment = (PlaylistFragment) ((ActionClickListener) this.value).owner.first;
                fragment.updateButtons(fragment.getView());
                return;
            case 4:
                PlaylistFragment2 fragment2 = (PlaylistFragment2) ((ListActionClickListener) this.value).owner.owner;
                fragment2.refreshList(fragment2.getView());
                return;
            // Type 10 acts only on success; a failure does nothing.
            case 10:
                ContentDetailFragment contentDetailFragment = (ContentDetailFragment) this.value;
                if (success) {
                    contentDetailFragment.onPlayOrPurchase();
                    return;
                }
                return;
            case 11:
                TextbookListFragment textbookListFragment = (TextbookListFragment) ((F1_2) this.value).l;
                textbookListFragment.refreshList(textbookListFragment.getView());
                return;
            case 12:
                // Type 12 tracks the page flag in element 0: success clears it and refreshes the
                // list, failure sets it, so after a failure it stays true until a later success.
                InfiniteScrollListener scrollListener = (InfiniteScrollListener) this.value;
                if (success) {
                    scrollListener.pageRequested[0] = false;
                    TextbookListFragment textbookListFragment2 = (TextbookListFragment) scrollListener.fragment;
                    textbookListFragment2.refreshList(textbookListFragment2.getView());
                } else {
                    scrollListener.pageRequested[0] = true;
                }
                return;
            case 13:
                CategoryTextbookFragment categoryTextbookFragment2 = (CategoryTextbookFragment) this.value;
                categoryTextbookFragment2.refreshList(categoryTextbookFragment2.getView());
                return;
        }
    }

    /**
     * getClip, getWrapped, getSource and getFlags need value to be the ContentInfo stored by the
     * type 7 constructor.
     */
    @Override
    public ClipData getClip() {
        return ((ContentInfo) this.value).getClip();
    }

    @Override
    public void onActivityResult(Object obj) {
        // value must be the ProxyBillingActivityV2 this callback was registered for.
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.value;
        ActivityResult activityResult = (ActivityResult) obj;
        proxyBillingActivityV2.getClass();
        Intent intent = activityResult.getData();
        int responseCode = com.google.android.gms.internal.play_billing.u_2.e(intent, "ProxyBillingActivityV2").getResponseCode();
        // The response code is forwarded to the activity's receiver o when one is set, with the
        // intent's extras, or null when the result has no intent.
        ResultReceiver resultReceiver = proxyBillingActivityV2.o;
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, intent == null ? null : intent.getExtras());
        }
        int i = activityResult.getResultCode();
        // Logs unless the activity result is -1 (Activity.RESULT_OK) and the response code is 0.
        if (!(i == -1 && responseCode == 0)) {
            com.google.android.gms.internal.play_billing.u_2.h("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + i + " and billing's responseCode: " + responseCode);
        }
        // The activity finishes in every case, logged or not.
        proxyBillingActivityV2.finish();
    }

    @Override
    public ContentInfo getWrapped() {
        return (ContentInfo) this.value;
    }

    @Override
    public int getSource() {
        return ((ContentInfo) this.value).getSource();
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments arguments) {
        MetadataRepo repo = (MetadataRepo) this.value;
        ViewPager2 viewPager2 = (ViewPager2) view;
        // The next page number comes from the view passed in but is applied to repo.viewPager;
        // with item 3 showing, the target moves to 4 with smooth scrolling.
        int currentItem = viewPager2.getCurrentItem() + 1;
        ViewPager2 target = (ViewPager2) repo.viewPager;
        // When user input is disabled nothing moves, yet true is still returned, so the command
        // counts as handled.
        if (!target.isUserInputEnabled()) {
            return true;
        }
        target.setCurrentItem(currentItem, true);
        return true;
    }

    /**
     * Adds system insets to the top, bottom and start padding, each only when enabled. A null
     * per-side setting falls back to fitsSystemWindows, and end padding is left as is. For
     * example, a top inset of 24 on padding.top of 8 gives 32. The insets are returned unconsumed.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat, ViewUtils.RelativePadding padding) {
        boolean padTop;
        boolean padBottom;
        boolean padStart;
        Insets insets = windowInsetsCompat.getInsets(7);
        NavigationRailView navigationRailView = (NavigationRailView) this.value;
        Boolean topSetting = navigationRailView.p;
        if (topSetting != null) {
            padTop = topSetting.booleanValue();
        } else {
            padTop = navigationRailView.getFitsSystemWindows();
        }
        if (padTop) {
            padding.top += insets.top;
        }
        Boolean bottomSetting = navigationRailView.q;
        if (bottomSetting != null) {
            padBottom = bottomSetting.booleanValue();
        } else {
            padBottom = navigationRailView.getFitsSystemWindows();
        }
        if (padBottom) {
            padding.bottom += insets.bottom;
        }
        Boolean startSetting = navigationRailView.r;
        if (startSetting != null) {
            padStart = startSetting.booleanValue();
        } else {
            padStart = navigationRailView.getFitsSystemWindows();
        }
        if (padStart) {
            // The start side takes the right inset when ViewUtils.isLayoutRtl(view) is true, otherwise the left.
            padding.start += ViewUtils.isLayoutRtl(view) ? insets.right : insets.left;
        }
        int start = padding.start;
        int top = padding.top;
        int end = padding.end;
        int bottom = padding.bottom;
        // Relative padding makes start and end follow the layout direction, matching how the start
        // inset was chosen above.
        view.setPaddingRelative(start, top, end, bottom);
        return windowInsetsCompat;
    }

    @Override
    public Object get() {
        String str = "com.google.android.datatransport.events";
        // The Context comes from the Provider held in value; a new EventStore is built on every
        // call.
        Context context = (Context) ((Provider) this.value).get();
        int mode = Integer.valueOf(EventStore.DEFAULT_MODE);
        return new EventStore(context, mode, str);
    }

    @Override
    public int getFlags() {
        return ((ContentInfo) this.value).getFlags();
    }

    /**
     * getWidth, getHeight and the layout params all use the collapsed size, so a collapsed size of
     * 56 yields a 56 by 56 box; both paddings use the collapsed padding.
     */
    @Override
    public int getHeight() {
        return ((ExtendedFloatingActionButton) this.value).getCollapsedSize();
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.value).getCollapsedPadding();
    }

    /**
     * Returns null for every index, as getFallbackSlot does.
     */
    public SlotInfo getSlot(int i) {
        return null;
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.value).getCollapsedPadding();
    }

    public SlotInfo getFallbackSlot(int i) {
        return null;
    }

    /**
     * value must be a TransportProvider whose client is also a TransportFactory; each event is
     * sent as JSON with default priority, and a new EventCallback bound to this adapter is created
     * per call.
     */
    public void sendAppQualityEvent(QualityEvent qualityEvent) {
        EventClient client = (EventClient) ((TransportProvider) this.value).get();
        Encoding encoding = Encoding.of("json");
        EventCallback callback = new EventCallback(14, this);
        ((TransportFactory) client).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, callback).send(new TransportRequest(qualityEvent, Priority.DEFAULT, null), new h_2(19));
    }

    @Override
    public int getWidth() {
        return ((ExtendedFloatingActionButton) this.value).getCollapsedSize();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        ExtendedFloatingActionButton button = (ExtendedFloatingActionButton) this.value;
        return new ViewGroup.LayoutParams(button.getCollapsedSize(), button.getCollapsedSize());
    }

    /**
     * Returns false for every command, leaving it unhandled.
     */
    public boolean handleCommand(int i, int i2, Bundle bundle) {
        return false;
    }


    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        AppBarLayout appBarLayout = (AppBarLayout) this.value;
        // Insets are kept only while the bar fits system windows; otherwise null is stored, so
        // switching fitsSystemWindows off clears the saved insets and triggers a single relayout.
        WindowInsetsCompat insets = null;
        if (appBarLayout.getFitsSystemWindows()) {
            insets = windowInsetsCompat;
        }
        // Only a change triggers a relayout. Drawing stays off unless a status bar foreground is set and the top inset
        // is positive.
        if (!Objects.equals(appBarLayout.p, insets)) {
            appBarLayout.p = insets;
            appBarLayout.setWillNotDraw(!(appBarLayout.getStatusBarForeground() != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return windowInsetsCompat;
    }

    /**
     * Rejects an empty list, then collects the distinct b values, skipping "play_pass_subs".
     * Values x, x and play_pass_subs give one entry and are accepted, x and y give two and throw,
     * and a list of only play_pass_subs gives none and is accepted. Once accepted, value is
     * replaced by r_2.m of the whole list, including the skipped items.
     */
    public void setProductList(ArrayList arrayList) {
        if (!arrayList.isEmpty()) {
            HashSet hashSet = new HashSet();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                com.android.billingclient.api.i_2 product = (com.android.billingclient.api.i_2) it.next();
                if (!"play_pass_subs".equals(product.b)) {
                    hashSet.add(product.b);
                }
            }
            if (hashSet.size() <= 1) {
                this.value = com.google.android.gms.internal.play_billing.r_2.m(arrayList);
                return;
            }
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        throw new IllegalArgumentException("Product list cannot be empty.");
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 7:
                // Only type 7 gets a custom form, wrapping the ContentInfo's own text in
                // ContentInfoCompat{...}; every other type uses Object's default.
                return "ContentInfoCompat{" + ((ContentInfo) this.value) + "}";
            default:
                return super.toString();
        }
    }
}
