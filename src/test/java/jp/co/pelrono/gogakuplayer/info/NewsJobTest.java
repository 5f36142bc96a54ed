/*
 * Loads news through NewsRequest.instance from the PublisherApi server and checks how InfoDialog
 * and the notice list and detail fragments show it. setUp opens a fresh database, starts the
 * server and resets the shared NewsRequest.instance, so each test starts without loaded news.
 * Texts are found by walking a window's view tree and matching visible TextViews by the start of
 * their text.
 */
package jp.co.pelrono.gogakuplayer.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.adapter.NewsRequest;
import app.billing.sync.RootTabFragment;
import app.settings.NoticeDetailFragment;
import app.settings.NoticeListFragment;
import app.testing.TestApp;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 20: news (API E1) shown by InfoDialog, and the notices list and detail screens. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {
    private HttpServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestApp.freshDatabase();
        server = PublisherApi.start();
        // The instance is static, so without this reset news loaded in one test would still be
        // present in the next.
        NewsRequest.instance.reset();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void infoDialogShowsTheNewestNewsAndOpensItsLink() {
        // Without loaded news the screen hands straight on to the main screen.
        assertTrue(Robolectric.buildActivity(InfoDialog.class).setup().get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // load returns the HTTP status, and 200 is the success code expected before the screens
        // are built.
        assertEquals(200, NewsRequest.instance.load(app, null, false, "dt=0"));
        InfoDialog dialog = Robolectric.buildActivity(InfoDialog.class).setup().get();
        List<TextView> texts = texts(dialog.getWindow().getDecorView(), new ArrayList<>());
        // find matches only the prefix, and the full date text is then compared.
        assertEquals("2024/05/01", find(texts, "2024/").getText().toString());
        // find throws AssertionError when no visible text starts with this one, so this line alone
        // checks that the body is shown.
        find(texts, "ビジネス英語の講座を公開しました。");
        find(texts, "ストアを見る").performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link button opens the app's own scheme URL with ACTION_VIEW.
        assertEquals("gogakuplayer://purchase", link.getDataString());
        // Closing starts MainActivity and finishes the dialog.
        find(texts, app.getString(R.string.information_close)).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void noticeListShowsTheStoredNewsAndItsDetail() {
        assertEquals(200, NewsRequest.instance.load(app, null, false, "dt=0"));
        // The notice list is pushed into the current tab's RootTabFragment directly, not reached
        // through the menus.
        RootTabFragment root = TestApp.mainActivity().getCurrentTabFragment();
        root.replaceFragment(new NoticeListFragment());
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = root.getCurrentFragment().getView().findViewById(R.id.listView);
        // Two stored news items give two list rows.
        assertEquals(2, list.getAdapter().getCount());
        // A null view and id 0 are enough for the item click listener at position 0.
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        NoticeDetailFragment detail = (NoticeDetailFragment) root.getCurrentFragment();
        View view = detail.getView();
        assertEquals("2024/05/01", ((TextView) view.findViewById(R.id.info_create_date)).getText().toString());
        assertEquals("ビジネス英語の講座を公開しました。", ((TextView) view.findViewById(R.id.info_text_body)).getText().toString());
        TextView link = view.findViewById(R.id.info_button);
        assertEquals("ストアを見る", link.getText().toString());
        link.performClick();
        Intent opened;
        // Other activities may have been started first, so intents are skipped until an
        // ACTION_VIEW one. If none is found, a null intent makes getAction throw.
        do {
            opened = shadowOf(app).getNextStartedActivity();
        } while (!Intent.ACTION_VIEW.equals(opened.getAction()));
        assertEquals("gogakuplayer://purchase", opened.getDataString());
    }

    /**
     * Depth first, adding each TextView in tree order. A view is both added and descended into
     * when it is a TextView and a ViewGroup at once.
     */
    private static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Returns the first visible TextView in list order whose text starts with start; hidden
     * matches are skipped.
     */
    private static TextView find(List<TextView> texts, String start) {
        for (TextView t : texts) {
            if (t.getText().toString().startsWith(start) && t.getVisibility() == View.VISIBLE) {
                return t;
            }
        }
        throw new AssertionError("no text " + start);
    }
}
