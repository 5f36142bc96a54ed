package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.database.FreshDatabase;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;

/** The main screen for the job tests, as the app starts it, with its bound services answering. */
public final class TestApp {
    private TestApp() {
    }

    /** Same as FreshDatabase.open(); other job tests call it under this name. */
    public static void freshDatabase() {
        FreshDatabase.open();
    }

    /** MainActivity as the app starts it, its bindService calls answered by the real services. */
    public static MainActivity mainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        bind(app, PlayerService.class);
        bind(app, SpeechRatePlayerService.class);
        bind(app, PurchaseService.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void bind(Application app, Class<? extends android.app.Service> service) {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service),
                Robolectric.buildService(service).create().get().onBind(new Intent()));
    }
}
