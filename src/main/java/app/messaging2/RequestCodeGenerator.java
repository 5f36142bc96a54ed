/*
 * Shared atomic counter for request codes, seeded from milliseconds since boot truncated to an
 * int.
 */
package app.messaging2;

import android.os.SystemClock;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class RequestCodeGenerator {

	public static final AtomicInteger requestCodes = new AtomicInteger((int) SystemClock.elapsedRealtime());
}
