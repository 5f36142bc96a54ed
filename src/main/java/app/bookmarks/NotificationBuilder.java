/*
 * Builds the ongoing playback notification, posts it, and returns a separately built copy. On API
 * 29 and later it uses MediaStyle with media-button actions tied to a temporary
 * MediaSessionCompat. On older versions it fills a RemoteViews layout whose buttons send action
 * intents straight to the player service. Both paths create the channel group and channel before
 * posting under AppUtils.requestCode. When deleted is true, only a fixed title is shown and no
 * controls are offered.
 */
package app.bookmarks;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat.Action;
import androidx.core.app.NotificationCompat.Builder;
import androidx.media.app.NotificationCompat;
import androidx.media.session.MediaButtonReceiver;

import java.util.ArrayList;

import app.dialogs.AppUtils;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public abstract class NotificationBuilder {
    /**
     * useSpeechRate is read only on the pre-29 path, where it picks which service receives the
     * button intents. playing decides whether the play or the pause control is shown.
     */
    public static Notification buildNotification(Context context, PendingIntent pendingIntent, boolean useSpeechRate, boolean playing, String contentTitle, String contentText, boolean deleted) {
        Notification n;
        NotificationChannel channel;
        if (Build.VERSION.SDK_INT >= 29) {
            String CHANNEL_ID = context.getString(2131755435);
            String CHANNEL_NAME = context.getString(2131755438);
            // A throwaway session supplies the token and title metadata for MediaStyle. It is
            // released once the notification is posted.
            MediaSessionCompat mediaSession = new MediaSessionCompat(context, "MediaNotification");
            mediaSession.setMetadata(new MediaMetadataCompat.Builder()
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, contentTitle)
                    .build());
            NotificationCompat.MediaStyle media = new NotificationCompat.MediaStyle()
                    .setShowActionsInCompactView(deleted ? new int[0] : new int[]{0, 1, 2, 3})
                    .setMediaSession(mediaSession.getSessionToken());
            Builder builder = new Builder(context, CHANNEL_ID);
            builder.setContentIntent(pendingIntent);
            builder.setWhen(System.currentTimeMillis());
            builder.setSmallIcon(2131165543);
            builder.setOngoing(true);
            builder.setAutoCancel(false);
            builder.setPriority(Notification.PRIORITY_HIGH);
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
            builder.setStyle(media);
            Action currentAction;
            if (deleted) {
                builder.setContentTitle(context.getString(2131755194));
            } else {
                if (!playing) {
                    // Media-button action codes: 4 is play and 2 is pause, so the control matches
                    // the current state.
                    PendingIntent resume = MediaButtonReceiver.buildMediaButtonPendingIntent(context, 4L);
                    currentAction = new Action(2131165355, "Play", resume);
                } else {
                    PendingIntent p1 = MediaButtonReceiver.buildMediaButtonPendingIntent(context, 2L);
                    currentAction = new Action(2131165354, "Pause", p1);
                }
                builder.setContentTitle(contentTitle);
                builder.setContentText(contentText);
                // 16 is skip-to-previous, 32 is skip-to-next, and the Delete action sends 1, which
                // is stop.
                PendingIntent prevAction = MediaButtonReceiver.buildMediaButtonPendingIntent(context, 16L);
                Action backAction = new Action(2131165356, "Previous", prevAction);
                // Actions are appended straight to the builder's list, so the order of adds fixes
                // the compact-view indices.
                ArrayList actions = builder.mActions;
                actions.add(backAction);
                actions.add(currentAction);
                PendingIntent fwdAction = MediaButtonReceiver.buildMediaButtonPendingIntent(context, 32L);
                actions.add(new Action(2131165353, "Next", fwdAction));
                PendingIntent action = MediaButtonReceiver.buildMediaButtonPendingIntent(context, 1L);
                actions.add(new Action(2131165508, "Delete", action));
            }
            String GROUP_ID = context.getString(2131755440);
            String GROUP_NAME = context.getString(2131755441);
            NotificationChannelGroup group = new NotificationChannelGroup(GROUP_ID, GROUP_NAME);
            // Importance 2 is low. Both paths rebuild the same channel and group on every call.
            channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, 2);
            channel.setVibrationPattern(new long[]{0});
            channel.enableVibration(true);
            channel.setShowBadge(false);
            channel.setGroup(group.getId());
            builder.setChannelId(CHANNEL_ID);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
            // Without a NotificationManager nothing is posted, but a notification is still
            // returned.
            if (notificationManager != null) {
                notificationManager.createNotificationChannelGroup(group);
                notificationManager.createNotificationChannel(channel);
                // The posted notification and the returned one come from two separate build calls
                // on the same builder.
                notificationManager.notify(AppUtils.requestCode, builder.build());
            }
            mediaSession.release();
            return builder.build();
        }

        Class<?> deleteService = PlayerService.class;
        // Every button intent goes to SpeechRatePlayerService when useSpeechRate is true, and to
        // PlayerService otherwise.
        Class<?> pauseService = useSpeechRate ? SpeechRatePlayerService.class : PlayerService.class;
        // The variable names do not match the actions: this intent carries gogaku_previous,
        // pauseIntent carries gogaku_play and backIntent carries gogaku_next.
        Intent playIntent = new Intent(context, pauseService).setAction("gogaku_previous");

        Class<?> muteService;
        if (useSpeechRate) {
            muteService = SpeechRatePlayerService.class;
        } else {
            muteService = deleteService;
        }

        Intent pauseIntent = new Intent(context, muteService).setAction("gogaku_play");
        Class<?> nextService;
        if (useSpeechRate) {
            nextService = SpeechRatePlayerService.class;
        } else {
            nextService = deleteService;
        }

        Intent backIntent = new Intent(context, nextService).setAction("gogaku_next");
        Class<?> service;
        if (useSpeechRate) {
            service = SpeechRatePlayerService.class;
        } else {
            service = deleteService;
        }

        Intent deleteIntent = new Intent(context, service).setAction("gogaku_delete");
        String CHANNEL_ID = context.getString(2131755435);
        String CHANNEL_NAME = context.getString(2131755438);
        Builder builder = new Builder(context, CHANNEL_ID);
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(2131165543);
        builder.setOngoing(true);
        builder.setAutoCancel(false);
        builder.setVisibility(Notification.VISIBILITY_PUBLIC);

        String packageName = context.getPackageName();
        RemoteViews contentView = new RemoteViews(packageName, 2131427442);
        // A deleted notification shows the fixed title, clears the second text and hides all five
        // button views.
        if (deleted) {
            builder.setContentTitle(context.getString(2131755194));
            contentView.setTextViewText(2131231341, context.getString(2131755194));
            contentView.setTextViewText(2131231298, "");
            contentView.setViewVisibility(2131230846, View.GONE);
            contentView.setViewVisibility(2131230845, View.GONE);
            contentView.setViewVisibility(2131230844, View.GONE);
            contentView.setViewVisibility(2131230843, View.GONE);
            contentView.setViewVisibility(2131230841, View.GONE);
        } else {
            builder.setContentTitle(contentTitle);
            builder.setContentText(contentText);

            contentView.setTextViewText(2131231341, contentTitle);
            contentView.setTextViewText(2131231298, contentText);

            // All four PendingIntents share request code 0. They stay distinct because their
            // intents differ by action, and FLAG_UPDATE_CURRENT refreshes each one in place.
            contentView.setOnClickPendingIntent(2131230846, PendingIntent.getService(context, 0, playIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            contentView.setOnClickPendingIntent(2131230843, PendingIntent.getService(context, 0, backIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            contentView.setOnClickPendingIntent(2131230841, PendingIntent.getService(context, 0, deleteIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));

            contentView.setViewVisibility(2131230846, View.VISIBLE);
            contentView.setViewVisibility(2131230843, View.VISIBLE);
            contentView.setViewVisibility(2131230841, View.VISIBLE);

            // Only one of views 2131230844 and 2131230845 is visible at a time, and the visible
            // one gets the gogaku_play intent. The same intent is sent whether playback is running
            // or not.
            if (playing) {
                contentView.setViewVisibility(2131230845, View.GONE);
                contentView.setViewVisibility(2131230844, View.VISIBLE);
                contentView.setOnClickPendingIntent(2131230844, PendingIntent.getService(context, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            } else {
                contentView.setViewVisibility(2131230845, View.VISIBLE);
                contentView.setViewVisibility(2131230844, View.GONE);
                contentView.setOnClickPendingIntent(2131230845, PendingIntent.getService(context, 0, pauseIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
            }
        }
        // The custom layout replaces the standard content view on this path, and no MediaStyle is
        // set.
        builder.setCustomContentView(contentView);
        String GROUP_ID = context.getString(2131755440);
        String GROUP_NAME = context.getString(2131755441);
        NotificationChannelGroup group = new NotificationChannelGroup(GROUP_ID, GROUP_NAME);
        channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, 2);
        channel.setVibrationPattern(new long[]{0});
        channel.enableVibration(true);
        channel.setShowBadge(false);
        channel.setGroup(group.getId());
        builder.setChannelId(CHANNEL_ID);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannelGroup(group);
            notificationManager.createNotificationChannel(channel);
            notificationManager.notify(AppUtils.requestCode, builder.build());
        }
        n = builder.build();
        return n;
    }
}
