// Stand-in for a library internal that TaskRunner kind 0 hands an AnalyticsHolder to; nothing builds kind 0.
package app.task2;

import analytics.AnalyticsHolder;

public final class TripleHolder {
    public static void process(TripleHolder holder, AnalyticsHolder analytics) {
    }
}
