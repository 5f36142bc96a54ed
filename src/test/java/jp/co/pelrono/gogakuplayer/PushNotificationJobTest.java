/*
 * Robolectric tests of FirebaseService against the publisher stub server, with a fixed ANDROID_ID
 * set in secure settings. The message test passes payloads to onMessageReceived and inspects the
 * notification posted under one fixed id and the intent saved in its content PendingIntent. The
 * token test calls onNewToken twice, first with the server up and then with it stopped. It checks
 * that the token is always stored in the "main" preferences, and that the sent flag is set only
 * when registration succeeds.
 */
package jp.co.pelrono.gogakuplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.co.pelrono.gogakuplayer.start.StartActivity;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/** Job 5: a push message becomes a notification; a new token is kept and registered (API E7). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationJobTest {
    private HttpServer server;
    private FirebaseService service;

    @Before
    public void setUp() throws Exception {
        server = PublisherApi.start();
        service = Robolectric.buildService(FirebaseService.class).create().get();
        // A fixed device id is stored before any test runs, so token registration always finds
        // one.
        Settings.Secure.putString(service.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void messageIsShownAndOpensTheAppForItsScheme() {
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "新しい講座があります")
                .addData("URLScheme", "gogakuplayer://purchase").build());
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // The message notification is looked up by the id 5590001.
        Notification notification = shadowOf(manager).getNotification(5590001);
        assertEquals("新しい講座があります", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(service.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(service.getString(R.string.default_notification_channel_id), notification.getChannelId());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("gogakuplayer://purchase", opened.getDataString());

        // A web scheme stays an implicit VIEW for the browser; an empty payload shows nothing new.
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("message", "web")
                .addData("URLScheme", "https://www.publisher.example/").build());
        // A null component means the saved intent is implicit, so the web link opens in whichever
        // app handles VIEW for it.
        assertEquals(null, shadowOf(shadowOf(manager).getNotification(5590001).contentIntent).getSavedIntent().getComponent());
        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").build());
        // The web message replaced the first notification under the same id, and the empty payload
        // posted nothing, so one notification remains.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void newTokenIsKeptAndRegisteredOnlyWhenTheServerAccepts() {
        SharedPreferences prefs = service.getSharedPreferences("main", Context.MODE_PRIVATE);
        service.onNewToken("tok+en/1");
        assertEquals("tok+en/1", prefs.getString(service.getString(R.string.pref_fcm_token), null));
        assertTrue(prefs.getBoolean(service.getString(R.string.pref_fcm_token_sent), false));

        // Clearing the preferences first means a true sent flag could only come from this second
        // registration.
        prefs.edit().clear().commit();
        // With the server stopped, registration cannot succeed, yet the token itself is still
        // expected to be stored.
        server.stop(0);
        service.onNewToken("second");
        assertEquals("second", prefs.getString(service.getString(R.string.pref_fcm_token), null));
        assertFalse(prefs.getBoolean(service.getString(R.string.pref_fcm_token_sent), false));
    }
}
