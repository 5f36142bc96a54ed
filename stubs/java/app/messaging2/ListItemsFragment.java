/* Stand-in for the firebase-messaging internal that hands a message to the app's messaging service when the broadcast could not: there is no Google Play services process here, so the delivery fails. */
package app.messaging2;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ListItemsFragment {
    private ListItemsFragment() {
    }

    public static Task deliver(Context context, Intent intent, boolean forceJob) {
        return Tasks.forException(new IllegalStateException("No messaging service to deliver to"));
    }
}
