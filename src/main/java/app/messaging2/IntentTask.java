package app.messaging2;

import android.content.Intent;

public final class IntentTask {

	public final Intent intent;
	/**
	 * Each task gets its own completion source, created together with it.
	 */
	public final p1.h_2 completionSource = new p1.h_2();

	public IntentTask(Intent intent2) {
		this.intent = intent2;
	}
}
