/*
 * Calls the application's onCreate by hand after writing the state a previous run would leave,
 * then checks which stored values survive. The last run version decides the outcome. Below 2.2.0
 * the agreement and the guides' read markers are reset, while from 2.2.0 they are kept. The first
 * test also checks that the current version name is written back as the last run version.
 */
package jp.co.pelrono.gogakuplayer.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.android.gms.internal.play_billing.u0_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialogs.AppUtils;

/** Job 1: process start, with the reset of an upgrade from before 2.2.0. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {
    /**
     * The Robolectric application; it is cast to AppInfo below, so the test application must be
     * AppInfo or a subclass.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sets the state a previous run left, then starts the process again. */
    private void startAfter(String lastVersion) {
        // commit() writes synchronously, so onCreate reads these values when it runs right after.
        u0_2.A(app).edit().putString("run_last_version", lastVersion).putString("agreement", "2.1.0")
                .putBoolean("first_start_up_key", false).commit();
        u0_2.G(app).edit().putBoolean("pref_key_read_howto_store", true).putBoolean("pref_key_read_howto_music", true)
                .putBoolean("pref_key_read_howto_library", true).commit();
        ((AppInfo) app).onCreate();
    }

    @Test
    public void upgradeFromBefore220ResetsAgreementAndGuides() {
        // 2.1.9 is just below 2.2.0, so the reset applies: the agreement reads back as 0.0.0 and
        // u0_2.t becomes true.
        startAfter("2.1.9");
        assertEquals("0.0.0", u0_2.p(app));
        assertTrue(u0_2.t(app));
        assertFalse(u0_2.G(app).getBoolean("pref_key_read_howto_store", true));
        assertFalse(u0_2.G(app).getBoolean("pref_key_read_howto_music", true));
        assertFalse(u0_2.G(app).getBoolean("pref_key_read_howto_library", true));
        assertEquals(AppUtils.getAppVersionName(app), u0_2.A(app).getString("run_last_version", null));
    }

    @Test
    public void startAfterAVersionFrom220KeepsTheAgreement() {
        // Exactly 2.2.0 is not older than the boundary, so the stored agreement 2.1.0 and the read
        // marker remain.
        startAfter("2.2.0");
        assertEquals("2.1.0", u0_2.p(app));
        assertFalse(u0_2.t(app));
        assertTrue(u0_2.G(app).getBoolean("pref_key_read_howto_store", false));
    }

    @Test
    public void theSecondStartOfANewInstallResetsNothing() {
        // Only the agreement is set, to the current version name, and the check is that onCreate
        // leaves it unchanged.
        u0_2.A(app).edit().putString("agreement", AppUtils.getAppVersionName(app)).commit();
        ((AppInfo) app).onCreate();
        assertEquals(AppUtils.getAppVersionName(app), u0_2.p(app));
    }
}
