package app.messaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.cloudmessaging.CloudMessage;

/**
 * Stand-in: play-services-cloud-messaging's CloudMessagingReceiver as the copied branch calls it
 * (its message and dismiss handlers are private in the library).
 */
public abstract class CloudMessagingReceiver extends BroadcastReceiver {
    protected abstract int onMessageReceive(Context context, CloudMessage message);

    protected void onNotificationDismissed(Context context, Bundle extras) {
    }

    /** Hands a received message to onMessageReceive and returns its result code. */
    public int c(Context context, Intent intent) {
        return onMessageReceive(context, new CloudMessage(intent));
    }

    /** Reports a dismissed notification; the result code is -1. */
    public int d(Context context, Intent intent) {
        onNotificationDismissed(context, intent.getExtras());
        return -1;
    }
}
