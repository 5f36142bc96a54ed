/*
 * Continuation for a delivery task whose result is an Integer. On Android O or later, a result of
 * 402 starts a second delivery through ListItemsFragment.deliver and returns that task, continued
 * with an ErrorHandler. Any other result, or an older platform, returns the original task
 * unchanged.
 */
package app.messaging2;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.util.PlatformVersion;

import app.events.store.ErrorHandler;
import app.exec.CompletionCallback;

public final class ServiceWakeupContinuation implements com.google.android.gms.tasks.Continuation {

	public final Context context;
	public final Intent intent;
	public final boolean forceJob;

	public ServiceWakeupContinuation(Context context, Intent intent, boolean forceJob) {
		this.context = context;
		this.intent = intent;
		this.forceJob = forceJob;
	}

	// On Android O and later, a 402 result retries delivery through the bound service.
	@Override
	public final Object then(com.google.android.gms.tasks.Task task) {
		// getResult throws if the task failed, so a failed first attempt surfaces as an exception
		// here rather than being passed through.
		return (PlatformVersion.isAtLeastO() && ((Integer) task.getResult()).intValue() == 402) ? ListItemsFragment.deliver(this.context, this.intent, this.forceJob).continueWith(new CompletionCallback(), new ErrorHandler(7)) : task;
	}
}
