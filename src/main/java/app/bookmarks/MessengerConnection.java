/*
 * Connects a PlaybackServiceClient to a bound service through a Messenger: mode 0 fills
 * serviceMessenger and any other mode fills speechRateMessenger. On connection it wraps the binder
 * and sends message 101 carrying the client's replyMessenger. Mode 0 also sends 106. Each mode
 * then unbinds its matching connection.
 */
package app.bookmarks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;


public final class MessengerConnection implements ServiceConnection {
    public final int mode;
    public final PlaybackServiceClient client;

    public MessengerConnection(PlaybackServiceClient client, int i) {
        this.mode = i;
        this.client = client;
    }

    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        PlaybackServiceClient client;
        Message secondMessage;
        switch(this.mode) {
            case 0: {
                try {
                    client = this.client;
                    client.serviceMessenger = new Messenger(binder);
                    // replyTo lets the service answer into the client's own handler-backed
                    // Messenger.
                    Message message = Message.obtain(null, 101);
                    message.replyTo = client.replyMessenger;
                    client.serviceMessenger.send(message);
                    // A separate try means a failure sending 106 is logged on its own after 101
                    // has already been sent.
                    try {
                        secondMessage = new Message();
                        secondMessage.what = 106;
                        client.serviceMessenger.send(secondMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // In finally, so the connection is unbound even when a send throws;
                    // serviceMessenger keeps its value afterwards.
                    this.client.context.unbindService(this.client.playerConnection);
                }
                return;
            }
            default: {
                try {
                    client = this.client;
                    client.speechRateMessenger = new Messenger(binder);
                    Message message = Message.obtain(null, 101);
                    message.replyTo = client.replyMessenger;
                    client.speechRateMessenger.send(message);
                }catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Mode 1 unbinds speechRateConnection, the connection that
                    // PlaybackServiceClient builds with mode 1.
                    this.client.context.unbindService(this.client.speechRateConnection);
                }
            }
        }
    }

    /**
     * Each mode clears the messenger field it set.
     */
    public void onServiceDisconnected(ComponentName componentName) {
        PlaybackServiceClient client;
        switch(this.mode) {
            case 0: {
                client = this.client;
                client.serviceMessenger = null;
                return;
            }
            default: {
                client = this.client;
                client.speechRateMessenger = null;
            }
        }
    }
}
