/*
 * Serves three roles chosen by mode. Two of them pause an active PlayerService when a USB mass
 * storage broadcast or an audio-becoming-noisy broadcast arrives. The third watches connectivity
 * for a SyncTarget: register() subscribes the receiver through the target host's context. The
 * first broadcast that finds shouldSync() true passes the target to FirebaseMessaging.b, then
 * unregisters the receiver and drops the target, so it acts once.
 */
package app.bookmarks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import app.messaging2.FirebaseMessaging;

import app.messaging2.SyncTarget;
import jp.co.pelrono.gogakuplayer.player.PlayerService;

public final class ConnectivityReceiver extends BroadcastReceiver {
    // 0: USB mass storage connected, 1: audio becoming noisy, otherwise: connectivity change for background sync
    public final int mode;
    /**
     * Cast to PlayerService in modes 0 and 1 and to SyncTarget otherwise; onReceive sets it to
     * null once a sync is started.
     */
    public Object target;

    /**
     * Selects the sync mode; target starts null and must be assigned before register() runs,
     * because register() reads target.host.
     */
    public ConnectivityReceiver() {
        this.mode = 2;
    }

    public ConnectivityReceiver(PlayerService service, int mode) {
        this.mode = mode;
        this.target = service;
    }

    public final void onReceive(Context context, Intent intent) {
        SyncTarget syncTarget;
        switch(this.mode) {
            case 0: {
                if(intent.getAction().equals("android.intent.action.UMS_CONNECTED")) {
                    PlayerService service0 = (PlayerService)this.target;
                    // Only a playing service is toggled; an idle one is left alone.
                    if(service0.isPlaying) {
                        service0.togglePlayback();
                    }
                }
                return;
            }
            case 1:
                if("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                    PlayerService service1 = (PlayerService)this.target;
                    if(service1.isPlaying) {
                        service1.togglePlayback();
                    }
                }
                return;
            default: {
                syncTarget = (SyncTarget)this.target;
                // target is null after a sync has started, so any broadcast delivered after that
                // is ignored.
                if(syncTarget != null && syncTarget.shouldSync()) {
                    if(Log.isLoggable("FirebaseMessaging", 3)) {
                        Log.d("FirebaseMessaging", "Connectivity changed. Starting background sync.");
                    }
                    SyncTarget syncTask = (SyncTarget)this.target;
                    FirebaseMessaging.b(syncTask, 0L);
                    syncTarget = (SyncTarget)this.target;
                    Context appContext = syncTarget.host.context;
                    // Unregisters through the same host context that register() used, so the
                    // receiver stops after one successful sync.
                    appContext.unregisterReceiver(this);
                    this.target = null;
                }
                return;
            }
        }
    }

    public void register() {
        if(Log.isLoggable("FirebaseMessaging", 3)) {
            Log.d("FirebaseMessaging", "Connectivity change received registered");
        }
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        SyncTarget syncTarget = (SyncTarget)this.target;
        FirebaseMessaging messaging = syncTarget.host;
        Context context = messaging.context;
        context.registerReceiver(this, filter);
    }
}
