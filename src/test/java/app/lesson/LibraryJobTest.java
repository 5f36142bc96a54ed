/*
 * Drives the library tab of a Robolectric main screen against a local HTTP server. setUp drops the
 * database singletons, mounts storage, grants the audio permission, starts the server, marks the
 * agreement and guides as done, and binds the real PurchaseService. It then stores content
 * 001000001 as an E3 answer, a finished download and a purchase, with its package directory. Each
 * test opens MainActivity on "tab1" or pushes fragments through the RootTabFragment. Because loads
 * run on other threads, each test polls with waitFor and runs the main looper before it asserts.
 */
package app.lesson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.bookmarks.ContentEntry;
import app.dialogs.ResultCache;
import java.util.List;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.internal.play_billing.u0_2;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.adapter.ItemListRequest;
import app.billing.sync.RootTabFragment;
import app.contentdetail.ContentDetailFragment;
import app.database.BoughtDao;
import app.database.FreshDatabase;
import app.database.ItemTable;
import app.dialogs.AlertDialogFragment;
import app.dialogs.AppUtils;
import app.sales.SalesUpdater;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobTest {
    /**
     * The content that setUp stores as downloaded and bought; tests check its rows and its
     * directory.
     */
    private static final String ID = "001000001";
    private HttpServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        // Must run before anything opens the database, so that this test's handles point at its
        // own fresh database rather than one left by an earlier test.
        FreshDatabase.open();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The permission and mounted storage let the library read the package directory that setUp
        // creates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_AUDIO);
        server = PublisherApi.start();
        ctx = RuntimeEnvironment.getApplication();
        // These preference keys let the main screen open past the agreement and the library and
        // music guides.
        u0_2.A(ctx).edit().putString("agreement", "9.9.9").putBoolean("first_start_up_key", false).commit();
        u0_2.G(ctx).edit().putBoolean("pref_key_read_howto_library", true).putBoolean("pref_key_read_howto_music", true).commit();
        // bindService on PurchaseService then connects to a real service's binder, so the
        // activity's binding succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(ctx, PurchaseService.class),
                Robolectric.buildService(PurchaseService.class).create().get().onBind(null));
        // A downloaded content, stored as the app stores an E3 answer and a finished download.
        ItemListRequest request = new ItemListRequest();
        // reset() comes before load(); the SalesUpdater listener stores the answer, and load
        // returns the HTTP status, so 200 means the row was written.
        request.reset();
        request.listener = new SalesUpdater(ctx, (byte) 0);
        assertEquals(200, request.load(ctx, null, false, "cid=" + ID));
        // The download row and bought state 1 are what make the library show the course as
        // downloaded and owned.
        ItemTable.forDownloads(ctx).insertDownloaded(ID);
        BoughtDao.getInstance(ctx).saveBoughtState(1, ID);
        // mkdirs returns false if the directory already exists, so this also checks that the
        // storage starts empty.
        assertTrue(new File(AppUtils.getExternalStorageDir(ctx), ID).mkdirs());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Polls every 50 ms for up to 15 s, running the main looper between checks and once at the
     * end; on timeout it returns without failing, so the assertions that follow report the
     * failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void libraryListsOpensAndDeletesDownloadedCourse() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
        shadowOf(Looper.getMainLooper()).idle();
        RootTabFragment root = activity.getCurrentTabFragment();
        LibraryFragment library = (LibraryFragment) root.getCurrentFragment();
        waitFor(() -> library.adapter.items != null && library.adapter.getCount() > 0);
        // Rows with a null category are skipped, so row ends at the first category row.
        int row = 0;
        while (row < library.adapter.items.size() && ((CategoryEntry) library.adapter.items.get(row)).category == null) {
            row++;
        }
        assertEquals("001", ((CategoryEntry) library.adapter.items.get(row)).category.categoryId);

        // A tap on the category row opens its contents.
        ListView list = library.getView().findViewById(R.id.content_list);
        // Both the position and the id are the row index.
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        CategoryFragment category = (CategoryFragment) root.getCurrentFragment();
        waitFor(() -> category.adapter != null && category.adapter.items != null && !category.adapter.items.isEmpty());
        ContentState content = (ContentState) category.adapter.items.get(0);
        assertEquals(ID, content.content.contentsId);

        // A tap on a downloaded content opens its track list.
        ListView contents = category.getView().findViewById(R.id.category_inner);
        contents.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(root.getCurrentFragment()), root.getCurrentFragment() instanceof TrackListFragment);

        // A tap on a track hands the player the track's sound file and text page.
        TrackListFragment tracks = (TrackListFragment) root.getCurrentFragment();
        waitFor(() -> tracks.adapter != null && tracks.adapter.getCount() > 0);
        ListView trackList = tracks.getView().findViewById(2131231048);
        trackList.performItemClick(null, 0, 0);
        // The play request lands in ResultCache under "set_play_item" as a list of entries.
        waitFor(() -> ResultCache.instance.map.containsKey("set_play_item"));
        ContentEntry first = (ContentEntry) ((List) ResultCache.instance.map.get("set_play_item")).get(0);
        // The entry's lastModified carries the track's sound file and its checksum carries the
        // text page.
        assertEquals("01.m4a", first.lastModified);
        assertEquals("01.html", first.checksum);
        // Returns to the category list for the delete steps.
        root.getChildFragmentManager().popBackStackImmediate();

        // Selection mode, a tap checks the row, 完了 and confirm: the content is deleted with its files.
        shadowOf(Looper.getMainLooper()).idle();
        // The right header button enters selection mode; the wait covers the reload that starting
        // it begins.
        activity.findViewById(R.id.header_button_right).performClick();
        waitFor(() -> category.adapter.selectionMode && category.loadThread != null && !category.loadThread.isAlive());
        // In selection mode a tap checks the row instead of opening it.
        contents.performItemClick(null, 0, 0);
        assertTrue(category.adapter.getEntry(0).checked);
        // The second press finishes the selection and shows the confirm alert with id 111.
        activity.findViewById(R.id.header_button_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialogFragment confirm = (AlertDialogFragment) category.getFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG");
        assertEquals(111, confirm.getArguments().getInt("id"));
        ((AlertDialog) confirm.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File dir = new File(AppUtils.getExternalStorageDir(ctx), ID);
        // Deletion runs in the background: the wait lasts until the directory is gone, the loading
        // dialog has closed and the list reload has finished.
        waitFor(() -> !dir.exists() && category.getFragmentManager().findFragmentByTag("DIALOG_UTILS_LOADING_TAG") == null
                && category.loadThread != null && !category.loadThread.isAlive());
        assertFalse(dir.exists());
        assertFalse(ItemTable.forDownloads(ctx).hasDownloaded(ID));
        // The list is loaded again: the course is no longer shown as downloaded, and the mode has ended.
        assertFalse(category.adapter.selectionMode);
        for (Object state : category.adapter.items) {
            // No row may be this content while still selectable.
            assertFalse(ID.equals(((ContentState) state).content.contentsId) && ((ContentState) state).selectable);
        }
    }

    /** A category bought after the library order was saved is added to that order, which is not wiped. */
    @Test
    public void savedCategoryOrderIsCompletedNotWiped() throws Exception {
        // The saved order lists only 001; 002 is bought in the helper that follows.
        u0_2.y(ctx).edit().putString("lib_category_order_key", "001").commit();
        LibraryFragment library = openLibraryWithCategory002Bought();
        waitFor(() -> library.loadThread != null && !library.loadThread.isAlive());
        // The missing category is appended to the saved order, and the order is not reset.
        assertEquals("001,002", u0_2.y(ctx).getString("lib_category_order_key", null));
    }

    /** A bought content whose package is gone offers a download instead of its track list. */
    @Test
    public void undownloadedContentOffersDownload() throws Exception {
        // Removes the package directory; delete works here because setUp created it empty.
        assertTrue(new File(AppUtils.getExternalStorageDir(ctx), ID).delete());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
        shadowOf(Looper.getMainLooper()).idle();
        RootTabFragment root = activity.getCurrentTabFragment();
        // Opens category 001 directly, without going through the library list.
        root.replaceFragment(CategoryFragment.newInstance("001"));
        shadowOf(Looper.getMainLooper()).idle();
        CategoryFragment category = (CategoryFragment) root.getCurrentFragment();
        waitFor(() -> category.adapter != null && category.adapter.items != null && !category.adapter.items.isEmpty()
                && category.loadThread != null && !category.loadThread.isAlive());
        ListView contents = category.getView().findViewById(R.id.category_inner);
        contents.performItemClick(null, 0, 0);
        // The tap shows a message dialog, and the track list never opens.
        waitFor(() -> category.getFragmentManager().findFragmentByTag("DIALOG_UTILS_ALERT_TAG") != null);
        assertTrue(root.getCurrentFragment() instanceof CategoryFragment);
        assertTrue(category.getFragmentManager().findFragmentByTag("DIALOG_UTILS_ALERT_TAG") instanceof CategoryFragment.MessageDialog);
    }

    /** A tap on a course whose purchase is pending opens the course's detail in the store. */
    @Test
    public void pendingCourseOpensItsDetailInTheStore() throws Exception {
        ItemListRequest request = new ItemListRequest();
        request.reset();
        request.listener = new SalesUpdater(ctx, (byte) 0);
        assertEquals(200, request.load(ctx, null, false, "cid=001000002"));
        // Bought state 1 together with a stored token makes this purchase count as pending.
        BoughtDao.getInstance(ctx).saveBoughtState(1, "001000002");
        BoughtDao.getInstance(ctx).updateBoughtToken("001000002", "token");
        // With the store guide marked read, the detail screen opens without the guide.
        u0_2.G(ctx).edit().putBoolean("pref_key_read_howto_store", true).commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
        shadowOf(Looper.getMainLooper()).idle();
        activity.getCurrentTabFragment().replaceFragment(CategoryFragment.newInstance("001"));
        shadowOf(Looper.getMainLooper()).idle();
        CategoryFragment category = (CategoryFragment) activity.getCurrentTabFragment().getCurrentFragment();
        // Two rows: the downloaded content and 001000002; the row is chosen by id because their
        // order is not assumed.
        waitFor(() -> category.adapter.items != null && category.adapter.items.size() == 2);
        int row = "001000002".equals(category.adapter.getEntry(0).content.contentsId) ? 0 : 1;
        ((ListView) category.getView().findViewById(R.id.category_inner)).performItemClick(null, row, row);
        waitFor(() -> activity.getCurrentTabFragment().getCurrentFragment() instanceof ContentDetailFragment
                && ((ContentDetailFragment) activity.getCurrentTabFragment().getCurrentFragment()).content != null);
        assertEquals("001000002", ((ContentDetailFragment) activity.getCurrentTabFragment().getCurrentFragment()).content.contentsId);
    }

    /** The track list of a paid content that is not bought asks for the purchase instead of playing. */
    @Test
    public void paidTrackOfAContentNotBoughtAsksForThePurchase() throws Exception {
        ItemListRequest request = new ItemListRequest();
        request.reset();
        request.listener = new SalesUpdater(ctx, (byte) 0);
        // The content is loaded but never bought here.
        assertEquals(200, request.load(ctx, null, false, "cid=001000002"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
        shadowOf(Looper.getMainLooper()).idle();
        RootTabFragment root = activity.getCurrentTabFragment();
        root.replaceFragment(TrackListFragment.newInstance("001000002", "001", true));
        shadowOf(Looper.getMainLooper()).idle();
        TrackListFragment tracks = (TrackListFragment) root.getCurrentFragment();
        waitFor(() -> tracks.adapter != null && tracks.adapter.getCount() > 0);
        ListView trackList = tracks.getView().findViewById(2131231048);
        // Cleared so that any play request found later could only come from this click.
        ResultCache.instance.map.clear();
        trackList.performItemClick(null, 1, 1);
        // The purchase prompt is the alert shown under the dialog tag.
        waitFor(() -> tracks.getFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG") != null);
        assertTrue(tracks.getFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG") != null);
        assertFalse(ResultCache.instance.map.containsKey("set_play_item"));
    }

    /** Back from another screen, the track list shows its course title again. */
    @Test
    public void trackListTitleComesBackFromTheBackStack() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
        shadowOf(Looper.getMainLooper()).idle();
        RootTabFragment root = activity.getCurrentTabFragment();
        root.replaceFragment(TrackListFragment.newInstance(ID, "001", true));
        shadowOf(Looper.getMainLooper()).idle();
        TrackListFragment tracks = (TrackListFragment) root.getCurrentFragment();
        // Reads the title text each time, so it follows the view that is re-created when the
        // fragment returns.
        Supplier<String> title = () -> ((TextView) tracks.getView().findViewById(2131231050)).getText().toString();
        waitFor(() -> !title.get().isEmpty());
        String shown = title.get();
        assertFalse(shown.isEmpty());
        root.replaceFragment(CategoryFragment.newInstance("001"));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns to the track list, which rebuilds its view.
        root.getChildFragmentManager().popBackStackImmediate();
        waitFor(() -> title.get().equals(shown));
        assertEquals(shown, title.get());
    }

    /** A purchase the account's sync finds pending (bought state 2) is not bought: its track asks for the purchase. */
    @Test
    public void trackOfAPendingPurchaseAsksForThePurchase() throws Exception {
        // The stored account makes the new main screen start the library sync.
        app.contentdetail.StoreScreens.login("learner", "pass1234");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
        // Waits until the sync has stored 002000001 as bought and 001000002 as pending.
        waitFor(() -> BoughtDao.getInstance(ctx).containsBought("002000001") && BoughtDao.getInstance(ctx).hasPendingPurchase("001000002"));
        // Lets the sync finish so it cannot write after the checks.
        app.contentdetail.StoreScreens.awaitSync();
        assertFalse(BoughtDao.getInstance(ctx).hasPendingPurchase("002000001"));
        RootTabFragment root = activity.getCurrentTabFragment();
        root.replaceFragment(TrackListFragment.newInstance("002000001", "002", true));
        shadowOf(Looper.getMainLooper()).idle();
        TrackListFragment tracks = (TrackListFragment) root.getCurrentFragment();
        waitFor(() -> tracks.adapter != null && tracks.adapter.getCount() > 0);
        // Cleared so that only this click could add a play request.
        ResultCache.instance.map.clear();
        ((ListView) tracks.getView().findViewById(2131231048)).performItemClick(null, 0, 0);
        waitFor(() -> tracks.getFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG") != null);
        assertTrue(tracks.getFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG") != null);
        assertFalse(ResultCache.instance.map.containsKey("set_play_item"));
    }

    /** The ダウンロード済み header button leaves only the downloaded course in the library list; すべて brings the bought one back. */
    @Test
    public void libraryFilterButtonsShowDownloadedOrAllCourses() throws Exception {
        LibraryFragment library = openLibraryWithCategory002Bought();
        // Joins the sorted category ids of the non-header rows, or returns "" while the list is
        // unloaded; for example, rows 002 then 001 give "001,002".
        java.util.function.Supplier<String> shown = () -> library.adapter.items == null ? "" : ((List<CategoryEntry>) library.adapter.items).stream()
                .filter(e -> e.category != null).map(e -> e.category.categoryId).sorted().collect(java.util.stream.Collectors.joining(","));
        waitFor(() -> shown.get().equals("001,002"));
        assertEquals("001,002", shown.get());
        int header = 0;
        // Finds the header row that holds the filter buttons.
        while (!((CategoryEntry) library.adapter.items.get(header)).isHeader) {
            header++;
        }
        ListView list = library.getView().findViewById(R.id.content_list);
        // Building the header's view through the adapter gives access to its buttons through the
        // view's tag.
        ItemViewHolder buttons = (ItemViewHolder) library.adapter.getView(header, null, list).getTag();
        // The downloaded-only filter hides 002, which is bought but not downloaded.
        buttons.secondOrderButton.performClick();
        waitFor(() -> shown.get().equals("001"));
        assertEquals("001", shown.get());
        // The all filter shows both categories again.
        buttons.firstOrderButton.performClick();
        waitFor(() -> shown.get().equals("001,002"));
        assertEquals("001,002", shown.get());
    }

    /** Category 002's course is loaded and bought besides the downloaded one; the library tab opens. */
    private LibraryFragment openLibraryWithCategory002Bought() throws Exception {
        ItemListRequest request = new ItemListRequest();
        request.reset();
        request.listener = new SalesUpdater(ctx, (byte) 0);
        // Stores 002000001's row and bought state before the activity starts, so the library's
        // first load already includes it.
        assertEquals(200, request.load(ctx, null, false, "cid=002000001"));
        BoughtDao.getInstance(ctx).saveBoughtState(1, "002000001");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
        shadowOf(Looper.getMainLooper()).idle();
        return (LibraryFragment) activity.getCurrentTabFragment().getCurrentFragment();
    }
}
