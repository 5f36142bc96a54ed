/*
 * Turns a transport's scheduling callback into the outcome of a TaskCompletionSource. Success
 * completes the task with the held report; failure completes it with the scheduling error.
 */
package app.report;

import com.google.android.gms.tasks.TaskCompletionSource;
import app.task2.CrashReport;
import app.event.TransportListener;

/**
 * Completes the report's result once the transport has scheduled it: with the report, or with the
 * scheduling error.
 */
public final class ReportListener implements TransportListener {
    public final ReportSender sender;
    public final TaskCompletionSource callback;
    public final boolean isEarlyReport;
    public final CrashReport report;

    public ReportListener(ReportSender sender, TaskCompletionSource callback, boolean isEarlyReport, CrashReport report) {
        this.sender = sender;
        this.callback = callback;
        this.isEarlyReport = isEarlyReport;
        this.report = report;
    }

    @Override
    public final void onScheduled(Exception exception) {
        // The try-set methods leave an already completed source unchanged instead of throwing, so
        // a repeated callback is harmless.
        if (exception != null) {
            this.callback.trySetException(exception);
            return;
        }
        this.callback.trySetResult(this.report);
    }
}
