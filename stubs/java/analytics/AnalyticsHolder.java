// Stand-in for a library internal holder; only a cast target in TaskRunner kind 0.
package analytics;

public final class AnalyticsHolder {
}
