/*
 * Sends crash reports through a transport holder with a listener, and tracks a fill level that
 * BackgroundTask case 0 uses to size the pause after each send. The constructor takes the rate,
 * backoff base and interval from RateConfig and builds a single-thread executor over a bounded
 * queue whose capacity is the per-minute rate. updateFillLevel checks whether that queue is full
 * to move the level up or down over time.
 */
package app.report;

import app.bookmarks.StateHolder;

import android.os.SystemClock;
import android.util.Log;

import androidx.recyclerview.widget.r_2;

import app.task2.CrashReport;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.datatransport.Priority;
import app.transport.TransportRequest;

import app.settings.RateConfig;

public final class ReportSender {
    public final StateHolder transport;
    public final double ratePerMinute;
    public final double backoffBase;
    public final long intervalMillis;
    public final ArrayBlockingQueue queue;
    public final ThreadPoolExecutor executor;
    public final r_2 retryState;
    public final long startTime;
    public final int queueCapacity;
    public long lastUpdateTime;
    /**
     * Kept between 0 and 100, and changed only by updateFillLevel.
     */
    public int fillLevel;

    public ReportSender(StateHolder transport, RateConfig config, r_2 retryState) {
        this.ratePerMinute = config.ratePerMinute;
        this.backoffBase = config.backoffBase;
        this.intervalMillis = config.intervalSeconds * 1000L;
        this.transport = transport;
        this.retryState = retryState;
        this.startTime = SystemClock.elapsedRealtime();
        // The rate is truncated to an int; a rate below 1 gives capacity 0, which makes
        // ArrayBlockingQueue throw IllegalArgumentException.
        this.queueCapacity = (int) ratePerMinute;
        queue = new ArrayBlockingQueue<>(queueCapacity);
        // One worker thread; once the queue is full, further submissions are rejected by the
        // default policy with RejectedExecutionException.
        executor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, queue);
        fillLevel = 0;
        lastUpdateTime = 0L;
    }

    public final int updateFillLevel() {
        // The first call starts the clock, so it sees zero elapsed intervals.
        if (lastUpdateTime == 0) {
            lastUpdateTime = System.currentTimeMillis();
        }
        // Counts whole elapsed intervals; for example, 150000 ms at a 60000 ms interval gives 2. A
        // zero interval throws ArithmeticException.
        int elapsedIntervals = (int) ((System.currentTimeMillis() - lastUpdateTime) / intervalMillis);
        int newFillLevel;
        // A full queue raises the level by the elapsed intervals, capped at 100; otherwise the
        // level falls, floored at 0. For example, level 3 with 2 intervals becomes 5 or 1.
        if (queue.size() == queueCapacity) {
            newFillLevel = Math.min(100, fillLevel + elapsedIntervals);
        } else {
            newFillLevel = Math.max(0, fillLevel - elapsedIntervals);
        }
        // The clock resets only when the level changes, so intervals keep accumulating while it
        // stays the same.
        if (fillLevel != newFillLevel) {
            fillLevel = newFillLevel;
            lastUpdateTime = System.currentTimeMillis();
        }
        return newFillLevel;
    }

    public final void sendReport(CrashReport report, TaskCompletionSource callback) {
        String logMessage = "Sending report through Google DataTransport: " + report.reportId;
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
            Log.d("FirebaseCrashlytics", logMessage, null);
        }
        // A report counts as early when it is sent within two seconds of this sender being built;
        // the flag is handed to the listener.
        boolean isEarlyReport = SystemClock.elapsedRealtime() - startTime < 2000L;
        TransportRequest transportRequest = new TransportRequest(report.event, Priority.HIGHEST, null);
        ReportListener listener = new ReportListener(this, callback, isEarlyReport, report);
        // Sends the event at highest priority; the listener receives the callback, the early flag
        // and the report to handle the outcome.
        this.transport.send(transportRequest, listener);
    }
}
