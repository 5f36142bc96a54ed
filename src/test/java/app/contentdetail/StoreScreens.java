package app.contentdetail;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;

import com.google.android.gms.internal.play_billing.u0_2;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.billing.sync.RootTabFragment;
import app.dialogs.AlertDialogFragment;
import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;

/** Test support for the store, purchase and restore jobs: the main screen past the agreement, with the download service bound. */
public final class StoreScreens {
    private StoreScreens() {
    }

    /** Terms agreed, guides read, storage granted, and MainActivity's binds reach the real PurchaseService. */
    public static void prepare() throws InterruptedException {
        awaitSync();
        // The app's database handles and download queue are process statics: start each test afresh.
        app.database.GogakuDatabaseHelper.instance = null;
        app.database.BoughtDao.instance = null;
        app.database.ContentsDatabase.contentsInstance = null;
        app.database.ContentsDatabase.nonUpdateInstance = null;
        app.database.ContentStore.categoryStore = null;
        app.database.ContentStore.trackStore = null;
        app.database.ItemTable.downloadInstance = null;
        app.dialogs.AppUtils.pendingIds.clear();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState("mounted");
        Application app = RuntimeEnvironment.getApplication();
        u0_2.A(app).edit().putString("agreement", "9.9.9").putBoolean("first_start_up_key", false).commit();
        u0_2.G(app).edit().putBoolean("pref_key_read_howto_store", true).putBoolean("pref_key_read_howto_music", true)
                .putBoolean("pref_key_read_howto_library", true).commit();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PurchaseService.class),
                Robolectric.buildService(PurchaseService.class).create().get().onBind(null));
    }

    /**
     * A library sync that a logged-in main screen starts (RESTORE_EC) writes to whatever database
     * it opens, and a new main screen drops its reference: let it end first.
     */
    public static void awaitSync() throws InterruptedException {
        java.util.concurrent.ExecutorService sync = app.billing.sync.MenuAction.RESTORE_EC.executor;
        if (sync != null) {
            sync.shutdown();
            sync.awaitTermination(20, java.util.concurrent.TimeUnit.SECONDS);
        }
    }

    /** Logs in at the stand-in server as the program's login does, and stores the account. */
    public static void login(String id, String password) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("publisher.base.url") + "api/player/login/").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("ec_login_id=" + id + "&ec_password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("data");
            Application app = RuntimeEnvironment.getApplication();
            u0_2.g0(app, data.getString("ec_user_id"));
            u0_2.h0(app, data.getString("access_token"));
        }
    }

    public static MainActivity main(String tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((FragmentTabHost) activity.findViewById(R.id.tabHost)).setCurrentTabByTag(tab);
        idle();
        return activity;
    }

    /** The store detail of a content as the category list opens it (its row is stored by the content list first). */
    public static ContentDetailFragment detail(MainActivity activity, String contentId) throws Exception {
        library.version.AppUtils.fetchContent(activity, contentId);
        ContentDetailFragment detail = new ContentDetailFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString("content_id", contentId);
        detail.setArguments(args);
        RootTabFragment root = activity.getCurrentTabFragment();
        root.replaceFragment(detail);
        waitFor(() -> detail.content != null);
        return detail;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls, running the main looper, until done or 20 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(50);
        }
        idle();
    }

    /** The shown alert of a dialog id, or null. */
    public static AlertDialogFragment alert(FragmentManager fm, int id) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof AlertDialogFragment && f.getArguments() != null && f.getArguments().getInt("id", -1) == id) {
                return (AlertDialogFragment) f;
            }
        }
        return null;
    }

    /** Presses the positive button of a shown alert, as the user does. */
    public static void press(AlertDialogFragment alert) {
        ((android.app.AlertDialog) alert.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The content id of the next started PurchaseService download, or null. */
    public static String startedDownload() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.hasExtra("download_content_key")) {
                return ((ContentEntry) intent.getSerializableExtra("download_content_key")).contentId;
            }
        }
        return null;
    }
}
