package app.measure;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * MainActivity's connection to PurchaseService: on connect it keeps the service's messenger and
 * registers replyMessenger (message 1), so the service sends its download queue back.
 */
public final class PlayerServiceConnection implements ServiceConnection {
    public final MainActivity activity;
    public final int kind;
    public final Messenger replyMessenger;

    public PlayerServiceConnection(MainActivity activity, int kind, Messenger replyMessenger) {
        this.activity = activity;
        this.kind = kind;
        this.replyMessenger = replyMessenger;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.messenger = new Messenger(service);
        Message message = Message.obtain(null, 1);
        message.replyTo = replyMessenger;
        try {
            activity.messenger.send(message);
        } catch (RemoteException e) {
            // The service is gone; onServiceDisconnected follows.
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.messenger = null;
    }
}
