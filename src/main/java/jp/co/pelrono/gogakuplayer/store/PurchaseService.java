/*
 * Queues content downloads and runs them one at a time. Start commands with action
 * "PurchaseService" carry a ContentEntry under download_content_key. A new entry is appended to
 * downloadQueue (the shared AppUtils.lock list) and its ids are recorded in the AppUtils sets; the
 * download starts only when it is the sole entry. startNextDownload posts a notification and hands
 * the head entry to a DownloadTask thread without removing it. Bound clients get the Messenger
 * built on PlayerMessageHandler, and each queue change sends clientMessenger a snapshot of the
 * whole queue.
 */
package jp.co.pelrono.gogakuplayer.store;

import app.bookmarks.PlayerMessageHandler;

import app.contentdetail.ContentEntry;
import app.contentdetail.ContentList;
import app.contentdetail.DownloadTask;

import app.dialogs.AppUtils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;

import java.io.Serializable;
import java.net.HttpURLConnection;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.tools.DeleteNotificationActivity;


import app.store.SaleStatusHelper;

import app.database.ContentStore;
import app.database.ContentsDatabase;

public class PurchaseService extends Service {

    /**
     * Message.what value used for the queue snapshots in sendDownloadingData.
     */
    protected static final int MESSAGE_DOWNLOADING = 3;

    /**
     * Receives the snapshots; sendDownloadingData does nothing while it is null.
     */
    public Messenger clientMessenger;
    public Messenger serviceMessenger;
    public NotificationManager notificationManager;
    public HttpURLConnection connection;
    /**
     * This is the same list object as AppUtils.lock, so changes made by other components
     * are seen here.
     */
    public final ContentList downloadQueue = AppUtils.lock;
    /**
     * True from onBind or onRebind until onUnbind or unbindService.
     */
    public boolean bound = false;
    public boolean started = false;

    @Override
    public final void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        final PlayerMessageHandler messageHandler = new PlayerMessageHandler(4, this);
        serviceMessenger = new Messenger(messageHandler);

        // selectedIds is cleared once per service instance, so it holds only keys added since the
        // service was created.
        AppUtils.selectedIds.clear();
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        bound = true;
        return serviceMessenger.getBinder();
    }

    @Override
    public final void unbindService(final ServiceConnection conn) {
        bound = false;
        super.unbindService(conn);
    }

    /**
     * Returning true makes the system call onRebind, not onBind, when a client binds again.
     */
    @Override
    public final boolean onUnbind(final Intent intent) {
        bound = false;
        return true;
    }

    @Override
    public final void onRebind(final Intent intent) {
        bound = true;
        super.onRebind(intent);
    }

    @Override
    public final int onStartCommand(final Intent intent, final int flags, final int startId) {
        // historyIds is cleared on every start command, including ones that carry no download.
        AppUtils.historyIds.clear();

        if (intent != null && "PurchaseService".equals(intent.getAction())) {
            final Serializable serializable = intent.getSerializableExtra("download_content_key");
            if (serializable != null) {
                final ContentEntry contentsData = (ContentEntry) serializable;
                // Duplicates, as judged by ContentEntry.equals, are dropped before anything is
                // recorded or sent.
                if (downloadQueue.items.contains(contentsData)) {
                    return super.onStartCommand(intent, flags, startId);
                }
                synchronized (downloadQueue) {
                    downloadQueue.items.add(contentsData);
                }
                AppUtils.pendingIds.add(contentsData.contentId);
                if (contentsData.selected) {
                    AppUtils.cachedIds.add(contentsData.contentId);
                }
                // The key is the title, an underscore, then the sale status, so title "T" with
                // status s gives "T_s".
                AppUtils.selectedIds.add(contentsData.title + "_" + SaleStatusHelper.getStatus(getApplicationContext(), contentsData.contentId));
                ContentStore.getCategoryStore(getApplicationContext()).updateSyncOrder(contentsData.title,
                        AppUtils.getUtcTimeMillis());
                sendDownloadingData();
                // Only an empty-to-one transition starts a download: adding to an empty queue
                // starts it, while adding when one entry is already queued just waits.
                if (downloadQueue.items.size() == 1) {
                    startNextDownload();
                }
            }
        }
        // Every path, including duplicates and other actions, returns the Service default result.
        return super.onStartCommand(intent, flags, startId);
    }

    public final void sendDownloadingData() {
        if (null == clientMessenger) {
            return;
        }
        try {
            final Message message = new Message();
            message.what = MESSAGE_DOWNLOADING;
            final Bundle bundle = new Bundle();
            // The whole ContentList is serialized into the bundle; any send failure, such as a
            // RemoteException from a client that is gone, is ignored.
            bundle.putSerializable("downloading_data_key", downloadQueue);
            message.setData(bundle);
            clientMessenger.send(message);
        } catch (Exception e) {
        }
    }

    public final void startNextDownload() {
        try {
            // Reads the head without removing it; on an empty queue get(0) throws and the catch
            // turns the call into a no-op.
            final ContentEntry contentEntry = (ContentEntry) downloadQueue.items.get(0);
            final ContentsDatabase contentsDatabase = ContentsDatabase.getContentsDatabase(getApplicationContext());
            final String description = contentEntry.description;
            final String title = contentEntry.title;
            final String category = contentEntry.category;
            final String thumbnailUrl = contentEntry.thumbnailUrl;
            final String contentId = contentEntry.contentId;
            final boolean selected = contentEntry.selected;
            // The notification title is the entry's category and its text is thumbnailUrl followed
            // by iap_description; UpdateDlgActivity fills these from contentsCategoryTitle and
            // contentsTitle.
            showDownloadNotification(category, thumbnailUrl + getString(R.string.iap_description));
            sendDownloadingData();
            new Thread(new DownloadTask(this, contentId, description, title, selected,
                    contentsDatabase, contentEntry)).start();
        } catch (Exception unused) {
        }
    }

    public final void showDownloadNotification(final String str, final String str2) {
        final String string = getString(R.string.iap_android_id);
        final String string2 = getString(R.string.download_name);
        final Intent intent = new Intent(getApplicationContext(), DeleteNotificationActivity.class);
        intent.putExtra(getString(R.string.notify_id), 5590003);
        // The request code, the notify_id extra and the notify call all use 5590003, so
        // DeleteNotificationActivity cancels exactly this notification; FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing PendingIntent.
        final PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), 5590003, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), string);
        builder.setSmallIcon(R.drawable.ic_status_app);
        builder.setContentTitle(str);
        builder.setContentText(str2);
        builder.setAutoCancel(false);
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setContentIntent(activity);
        final ContentList queue = AppUtils.lock;
        final String string3 = getApplicationContext().getString(R.string.notification_channel_group_id);
        final String string4 = getApplicationContext().getString(R.string.notification_channel_group_name);
        final NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(string3, string4);
        // The channel id comes from iap_android_id and its name from download_name; the channel
        // and its group are created on every call before notify.
        final NotificationChannel notificationChannel = new NotificationChannel(string, string2, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setVibrationPattern(new long[]{0});
        notificationChannel.enableVibration(true);
        notificationChannel.setGroup(notificationChannelGroup.getId());
        builder.setChannelId(string);
        notificationManager.createNotificationChannelGroup(notificationChannelGroup);
        notificationManager.createNotificationChannel(notificationChannel);
        final Notification build = builder.build();
        // A fixed id means each new download replaces the previous notification rather than adding
        // another.
        notificationManager.notify(5590003, build);
    }
}
