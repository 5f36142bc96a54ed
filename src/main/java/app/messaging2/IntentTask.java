/*
 * Pairs an intent with its own task completion source, which callers can wait on.
 */
package app.messaging2;

import android.content.Intent;

public final class IntentTask {

	public final Intent intent;
	public final com.google.android.gms.tasks.TaskCompletionSource completionSource = new com.google.android.gms.tasks.TaskCompletionSource();

	public IntentTask(Intent intent2) {
		this.intent = intent2;
	}
}
