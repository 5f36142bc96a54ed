/*
 * Follows one content update end to end. Downloaded contents with stored stamps are compared with
 * the stamps from the PublisherApi server, and the changed one is queued. The update dialog
 * started from MainActivity then starts PurchaseService with it, and the service replaces the
 * files on external storage. The steps depend on their order. The update executor must finish
 * before the queue is read. AppUtils.initialized is set and the activity resumed before the dialog
 * is looked for. The service must have run before the files are checked.
 */
package jp.co.pelrono.gogakuplayer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.billing.sync.MenuAction;
import app.contentdetail.ContentEntry;
import app.database.ContentsDatabase;
import app.database.FreshDatabase;
import app.database.ItemTable;
import app.dialogs.AppUtils;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;
import jp.co.pelrono.gogakuplayer.tools.UpdateDlgActivity;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateJobTest {
    private HttpServer server;
    private Context ctx;

    @Before
    public void setUp() throws Exception {
        FreshDatabase.open();
        // This is shared static state; the final wait loop polls it until empty, so entries left
        // over from another test would make it run to its 20 second limit.
        AppUtils.lock.items.clear();
        server = PublisherApi.start();
        ctx = RuntimeEnvironment.getApplication();
        u0_2.A(ctx).edit().putString("agreement", "9.9.9").putBoolean("first_start_up_key", false).commit();
        u0_2.G(ctx).edit().putBoolean("pref_key_read_howto_library", true).putBoolean("pref_key_read_howto_music", true).commit();
        // Maps the PurchaseService component to the binder of a service created here, so a
        // bindService on that component is answered inside Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(new ComponentName(ctx, PurchaseService.class),
                Robolectric.buildService(PurchaseService.class).create().get().onBind(null));
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** A downloaded content, its folder (when present) and the stamp of its last known update. */
    private void downloaded(String id, String stamp, boolean folder) {
        ItemTable.forDownloads(ctx).insertDownloaded(id);
        if (folder) {
            assertTrue(new File(AppUtils.getExternalStorageDir(ctx), id).mkdirs());
        }
        if (stamp != null) {
            u0_2.o0(ctx, id, stamp);
        }
    }

    @Test
    public void changedDownloadIsOfferedAndQueued() throws Exception {
        downloaded("001000001", "20240301000000", true);   // server: 20240401000000, changed
        downloaded("001000002", "20240410000000", true);   // server: 20240410000000, unchanged
        downloaded("001000003", "20240101000000", false);  // changed, but its folder is gone
        downloaded("002000001", null, true);               // no stamp yet: only recorded
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag("tab1");
        shadowOf(Looper.getMainLooper()).idle();
        activity.checkContentsUpdate();
        // awaitTermination returns early only if this executor is shut down after its work;
        // otherwise it waits the full 20 seconds.
        MenuAction.UPDATE_CONTENTS_DOWNLOADED.executor.awaitTermination(20, TimeUnit.SECONDS);

        // Of the four contents, only 001000001 is queued: 001000002's stamp matches, 001000003 has
        // no folder, and 002000001 had no stamp.
        assertEquals(Arrays.asList("001000001"), ContentsDatabase.getNonUpdateDatabase(ctx).getNonUpdateContentsIds());
        assertEquals("20240401000000", u0_2.M(ctx).getString("content_update_001000001", null));
        // 001000003 keeps its old stamp because it was skipped, while 002000001 gets the server's
        // stamp recorded and stays downloaded.
        assertEquals("20240101000000", u0_2.M(ctx).getString("content_update_001000003", null));
        assertEquals("20240501000000", u0_2.M(ctx).getString("content_update_002000001", null));
        assertTrue(ItemTable.forDownloads(ctx).hasDownloaded("002000001"));

        // Back on the main screen the update dialog opens; "execute" starts one download per update.
        AppUtils.initialized = true;
        // Pausing and resuming runs onResume again, now with AppUtils.initialized true.
        controller.pause().resume();
        // Other activities may have been started earlier, so started intents are drained until one
        // targets UpdateDlgActivity.
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        while (dialog != null && !UpdateDlgActivity.class.getName().equals(dialog.getComponent().getClassName())) {
            dialog = shadowOf(activity).getNextStartedActivity();
        }
        // Robolectric does not launch started activities, so the captured intent is replayed into
        // a new UpdateDlgActivity.
        UpdateDlgActivity update = Robolectric.buildActivity(UpdateDlgActivity.class, dialog).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) update.getSupportFragmentManager().findFragmentByTag("DIALOG_UTILS_TAG");
        ((android.app.AlertDialog) fragment.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Intents of other started services are skipped until one has the action PurchaseService.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (start != null && !"PurchaseService".equals(start.getAction())) {
            start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        ContentEntry entry = (ContentEntry) start.getSerializableExtra("download_content_key");
        assertEquals("001000001", entry.contentId);
        // The description carries the download path, and passing it as the message shows the
        // actual value on failure.
        assertTrue(entry.description, entry.description.endsWith("/zip/001000001.zip"));

        // The queued update replaces the stored package.
        File dir = new File(AppUtils.getExternalStorageDir(ctx), "001000001");
        assertTrue(new File(dir, "old.grm").createNewFile());
        // Space queries on the storage dir return these block counts, and external storage reports
        // as mounted, before the service runs.
        ShadowStatFs.registerStats(AppUtils.getExternalStorageDir(ctx), 100000, 100000, 100000);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // After start id 1 is handed over, the loop below polls AppUtils.lock.items every 50 ms
        // until it is empty or 20 seconds pass.
        Robolectric.buildService(PurchaseService.class, start).create().startCommand(0, 1);
        for (long end = System.currentTimeMillis() + 20000; !AppUtils.lock.items.isEmpty() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        // 01.grm now exists and old.grm, created beforehand, is gone, so the folder was replaced
        // rather than merged.
        assertTrue(new File(dir, "01.grm").exists());
        assertTrue(!new File(dir, "old.grm").exists());
        assertTrue(ItemTable.forDownloads(ctx).hasDownloaded("001000001"));
    }
}
