package app.messaging2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in: firebase-messaging's token sync task as the copied connectivity branch uses it. The
 * sync itself needs the FCM servers, which do not exist here, so run() does nothing.
 */
public final class SyncTarget implements Runnable {
    public final FirebaseMessaging host;

    public SyncTarget(FirebaseMessaging host) {
        this.host = host;
    }

    /** True while a host is set and the device has a connected network. */
    public final boolean shouldSync() {
        if (this.host == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) this.host.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    @Override
    public final void run() {
    }
}
