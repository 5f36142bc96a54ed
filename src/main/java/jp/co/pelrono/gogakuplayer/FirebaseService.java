/*
 * Handles Firebase Cloud Messaging callbacks. For a data message with at least one entry,
 * onMessageReceived reads the "message" text and the optional "URLScheme" link, builds the Intent
 * that a tap opens, creates the channel group and channel, and posts the notification. onNewToken
 * stores the new registration token in the "main" preferences, then sends it Base64-encoded
 * through DeviceInfoRequest. It records a sent flag only when the load returns 200.
 */
package jp.co.pelrono.gogakuplayer;

import app.adapter.DataLoader;
import app.adapter.DeviceInfoRequest;

import androidx.collection.ArrayMap;

import app.dialogs.AppUtils;

import app.contentdetail.ContentList;



import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import jp.co.pelrono.gogakuplayer.start.StartActivity;

/**
 * プッシュ通知を受信し処理するためのService
 */
public class FirebaseService extends FirebaseMessagingService {
  /**
   * Application context, refreshed at the start of each incoming message.
   */
  public Context _context = null;

  @Override public final void onMessageReceived(RemoteMessage remoteMessage) {
    _context = getApplicationContext();

    if(((ArrayMap) remoteMessage.getData()).size() > 0){

      String title = getString(R.string.app_name);
      String key = "message";
      String key_url_scheme = "URLScheme";
      // A missing "message" key leaves the notification text null.
      String message = (String) ((ArrayMap) remoteMessage.getData()).getOrDefault(key, null);
      String url_scheme = (String) ((ArrayMap) remoteMessage.getData()).getOrDefault(key_url_scheme, null);
      String channel_id = getString(R.string.default_notification_channel_id);
      String channel_name = getString(R.string.default_notification_channel_name);

      NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (manager != null) {
        Intent intent = new Intent();
        // An empty or missing URLScheme opens StartActivity. Otherwise the link becomes
        // ACTION_VIEW data. A link with no scheme, or with the scheme literal checked below, is
        // pinned to StartActivity. Any other scheme, such as https, is left for the system to
        // resolve.
        if (TextUtils.isEmpty(url_scheme)) {
          intent.setClass(_context, StartActivity.class);
        } else {
          Uri uri = Uri.parse(url_scheme);
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(uri);
          if (null != uri.getScheme()) {
            String scheme = uri.getScheme();
            ContentList contentList = AppUtils.lock;
            if (scheme.equals("gogakuplayer")) {
              intent.setClass(_context, StartActivity.class);
            }
          } else {
            intent.setClass(_context, StartActivity.class);
          }
        }

        // AppUtils.requestCode serves as the PendingIntent request code and again as the
        // notification id below.
        PendingIntent pendingIntent = PendingIntent.getActivity(_context, AppUtils.requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // プッシュ通知
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channel_id);
        builder.setSmallIcon(R.drawable.ic_stat_name);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setAutoCancel(true);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setContentIntent(pendingIntent);
        String group_id = _context.getString(R.string.notification_group_id);
        String group_name = _context.getString(R.string.notification_group_name);
        NotificationChannelGroup group = new NotificationChannelGroup(group_id, group_name);
        // The group and channel are created on every message before notify, so the channel exists
        // on first use.
        NotificationChannel channel = new NotificationChannel(channel_id, channel_name, NotificationManager.IMPORTANCE_DEFAULT);
        channel.enableVibration(true);
        channel.setGroup(group.getId());
        builder.setChannelId(channel_id);

        manager.createNotificationChannelGroup(group);
        manager.createNotificationChannel(channel);
        // Posting under the same id replaces an earlier notification with that id rather than
        // adding another one.
        manager.notify(AppUtils.requestCode, builder.build());
      }
    }
  }

  @Override
  public final void onNewToken(String token) {
    // preferenceに保存
    Context applicationContext = getApplicationContext();
    ContentList lock = AppUtils.lock;
    // The token is saved before the upload, so it is kept even if the request fails.
    SharedPreferences preferences = applicationContext.getApplicationContext().getSharedPreferences("main", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString(getString(2131755531), token);
    editor.apply();

    // エンドポイントへ送信
    Context context = getApplicationContext();
    try {
      DataLoader loader = new DeviceInfoRequest();
      loader.reset();
      // The request body is "token=" followed by the Base64 of the token bytes. The sent flag is
      // written with commit only when load returns 200. Any exception is swallowed, and the flag
      // is then not written.
      if (loader.load(context, null, false, "token=" + Base64.encodeToString(token.getBytes(), Base64.DEFAULT)) == 200) {
        preferences.edit().putBoolean(context.getString(2131755532), true).commit();
      }
    } catch (Exception e) {
    }
  }
}
