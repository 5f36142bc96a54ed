/*
 * Static helpers that each forward to a single newer platform call: building WindowInsets and
 * setting their inset types, pointing the notification delegate at the Google Play services
 * package or clearing it, creating a MediaSession with extras, and putting the two player services
 * in the foreground. None of them checks the API level, so the caller must make sure the running
 * platform has the call.
 */
package app.bookmarks;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Insets;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.view.WindowInsets;

import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public abstract class ApiCompat {
    public static void setMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setMandatorySystemGestureInsets(insets);
    }

    public static void setSystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setNotificationDelegateGms(NotificationManager notificationManager) {
        // Hands this app's notifications to the Google Play services package as delegate;
        // clearNotificationDelegate undoes it.
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    public static void startForegroundSpeechRate(SpeechRatePlayerService speechRatePlayerService, int id, Notification notification) {
        // Foreground service type 2 is media playback, the same type used for PlayerService in
        // startForegroundPlayer.
        speechRatePlayerService.startForeground(id, notification, 2);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void startForegroundPlayer(PlayerService playerService, int id, Notification notification) {
        playerService.startForeground(id, notification, 2);
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        // Passing null removes any delegate set by setNotificationDelegateGms.
        notificationManager.setNotificationDelegate(null);
    }

    public static MediaSession createMediaSession(Context context, String str, Bundle bundle) {
        return new MediaSession(context, str, bundle);
    }

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder newWindowInsetsBuilderFrom(WindowInsets windowInsets) {
        return new WindowInsets.Builder(windowInsets);
    }

    public static void setSystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemGestureInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
