/*
 * Drives the store tab of a Robolectric main screen against a local HTTP server that each test
 * starts in setUp and tearDown stops. The first test goes from the category list through a
 * category's content list to a content's detail, finding rows by id with two scan helpers and
 * checking thumbnails and detail texts on the way. The second blanks a stored detail, lets its
 * fetch fail while the server is down, then restarts the server and brings the screen back from
 * the back stack to see the detail fetched. The third fetches three contents and counts them under
 * each sale-status filter.
 */
package app.contentdetail;

import static app.contentdetail.StoreScreens.idle;
import static app.contentdetail.StoreScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentValues;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.billing.sync.RootTabFragment;
import app.database.ContentsDatabase;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 8: the store tab lists the categories (E2), a category's contents (E3) and a content's detail, with thumbnails (D2). */
@RunWith(RobolectricTestRunner.class)
public class StoreJobTest {
    /**
     * Reassigned when a test restarts the server, so tearDown stops whichever instance is current.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The server is up before prepare() resets the database statics and preferences and binds
        // PurchaseService, so every screen opened afterwards loads from it.
        server = PublisherApi.start();
        StoreScreens.prepare();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void browseCategoryThenContentThenDetail() throws Exception {
        MainActivity activity = StoreScreens.main("tab2");
        RootTabFragment root = activity.getCurrentTabFragment();
        TextbookListFragment list = (TextbookListFragment) root.getCurrentFragment();
        // The list loads off the main thread; waitFor keeps running the looper until the row
        // appears, and the row is then looked up again because the lambda's result is not kept.
        waitFor(() -> categoryRow(list, "001") >= 0);
        int row = categoryRow(list, "001");
        assertNotNull("category thumbnail", list.adapter.itemAt(row).thumbnail);
        ((ListView) list.getView().findViewById(R.id.bookListView)).performItemClick(null, row, row);
        // Running the main looper commits the fragment transaction the click started, so
        // getCurrentFragment returns the category screen.
        idle();

        CategoryTextbookFragment category = (CategoryTextbookFragment) root.getCurrentFragment();
        waitFor(() -> contentRow(category, "001000002") >= 0);
        row = contentRow(category, "001000002");
        assertNotNull("content thumbnail", category.adapter.getItemAt(row).contentsThumbnail);
        ((ListView) category.getView().findViewById(R.id.bookListView)).performItemClick(null, row, row);
        idle();

        ContentDetailFragment detail = (ContentDetailFragment) root.getCurrentFragment();
        waitFor(() -> detail.content != null);
        assertEquals("英会話入門 第2回", ((TextView) detail.getView().findViewById(2131230885)).getText().toString());
        assertEquals("自己紹介", ((TextView) detail.getView().findViewById(2131230887)).getText().toString());
    }

    /**
     * Linear scan returning the first index whose categoryId matches, or -1; for example, with
     * "001" in row 2 it returns 2.
     */
    private static int categoryRow(TextbookListFragment list, String id) {
        for (int i = 0; i < list.adapter.getCount(); i++) {
            if (id.equals(list.adapter.itemAt(i).categoryId)) return i;
        }
        return -1;
    }

    /**
     * Same scan over the content list, matching contentsId.
     */
    private static int contentRow(CategoryTextbookFragment category, String id) {
        for (int i = 0; i < category.adapter.getCount(); i++) {
            if (id.equals(category.adapter.getItemAt(i).contentsId)) return i;
        }
        return -1;
    }

    @Test
    public void aDetailThatCouldNotBeFetchedIsFetchedWhenItsScreenComesBack() throws Exception {
        MainActivity activity = StoreScreens.main("tab2");
        // Stores the content's row first, so the detail screen has a row whose detail it can find
        // empty.
        library.version.AppUtils.fetchContent(activity, "001000002");
        ContentsDatabase contents = ContentsDatabase.getContentsDatabase(activity);
        ContentValues noDetail = new ContentValues();
        noDetail.put("contentsDetail", "");
        // Blanking contentsDetail makes the detail screen fetch it again instead of reading it
        // from the database.
        contents.database.update(contents.tableName, noDetail, "contentsId = ?", new String[] {"001000002"});
        // With the server stopped, that fetch fails.
        server.stop(0);
        ContentDetailFragment detail = new ContentDetailFragment();
        Bundle args = new Bundle();
        args.putString("content_id", "001000002");
        detail.setArguments(args);
        RootTabFragment root = activity.getCurrentTabFragment();
        root.replaceFragment(detail);
        // The executor's termination marks the end of the failed attempt, so the server is
        // restarted only after it.
        waitFor(() -> detail.executor != null && detail.executor.isTerminated());

        server = PublisherApi.start();
        // Pushing an empty fragment removes the detail screen; popping the back stack afterwards
        // makes it come back and fetch again.
        root.replaceFragment(new Fragment());
        idle();
        root.getChildFragmentManager().popBackStack();
        // Passes only once the re-created view shows the fetched text.
        waitFor(() -> detail.getView() != null
                && "自己紹介".equals(((TextView) detail.getView().findViewById(2131230887)).getText().toString()));
        assertEquals("自己紹介", ((TextView) detail.getView().findViewById(2131230887)).getText().toString());
    }

    /** Sale status of a content comes from ctype and end: ctype 1 is outside sale, else end 0 on sale, else ended. */
    @Test
    public void saleStatusFollowsCtypeAndEnd() throws Exception {
        android.content.Context ctx = org.robolectric.RuntimeEnvironment.getApplication();
        ContentsDatabase db = ContentsDatabase.getContentsDatabase(ctx);
        for (String id : new String[] {"001000001", "003000002", "009000001"}) {
            // Stores each content's row as the category list would, so the filters below have rows
            // to classify.
            library.version.AppUtils.fetchContent(ctx, id);
        }
        // Exactly one row each: the listed on-sale content of 001, the outside-sale content of 003
        // and the ended content of 009.
        assertEquals(1, db.findContentsFiltered("001", new java.util.ArrayList<>(java.util.List.of("001000001")), "now_on_sale").size());
        assertEquals(1, db.findContentsFiltered("003", null, "outside_sale").size());
        assertEquals(1, db.findContentsFiltered("009", null, "end_sale").size());
    }
}
