/*
 * Binder that accepts intents only from this app's own process UID. It queues each intent on the
 * enhanced intent service's executor as a type-0 MessagingTask. That task completes a fresh
 * completion source after handling, and an IntentForwarder built from the original IntentTask then
 * reacts to that completion.
 */
package app.messaging2;

import android.os.Binder;
import android.util.Log;

import app.emoji.IntentForwarder;
import app.events.store.MultiListener;
import app.exec.CompletionCallback;


public final class MessagingBinder extends Binder {

    public final MultiListener service;

    public MessagingBinder(MultiListener multiListener) {
        this.service = multiListener;
    }

    public final void send(IntentTask intentTask) {
        // Calls from any other UID are rejected with a SecurityException before any work is
        // queued.
        if (Binder.getCallingUid() != android.os.Process.myUid()) {
            throw new SecurityException("Binding only allowed within app");
        } else {
            // Level 3 is Log.DEBUG.
            if (Log.isLoggable("FirebaseMessaging", 3)) {
                Log.d("FirebaseMessaging", "service received new intent via bind strategy");
            }
            EnhancedIntentService enhancedIntentService = (EnhancedIntentService) this.service.delegate;
            int i = EnhancedIntentService.o;
            com.google.android.gms.tasks.TaskCompletionSource resultCallback = new com.google.android.gms.tasks.TaskCompletionSource();
            // The task calls c(intent) and sets the result in a finally block, so the listener
            // below fires even if handling throws.
            enhancedIntentService.j.execute(new MessagingTask(enhancedIntentService, intentTask.intent, resultCallback, 0));
            CompletionCallback completionCallback = new CompletionCallback();
            IntentForwarder intentForwarder = new IntentForwarder(7, intentTask);
            resultCallback.getTask().addOnCompleteListener(completionCallback, intentForwarder);
        }
    }
}
