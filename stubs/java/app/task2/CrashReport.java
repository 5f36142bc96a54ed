// Stand-in for a Firebase Crashlytics internal: one crash report (its id and the report event).
package app.task2;

public final class CrashReport {
    public final String reportId;
    public final Object event;

    public CrashReport(String reportId, Object event) {
        this.reportId = reportId;
        this.event = event;
    }
}
