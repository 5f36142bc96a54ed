/*
 * Holds one mutable static int, DEFAULT, which starts at zero.
 */
package app.executor;

public final class SchedulerFlags {
    public static int DEFAULT = 0;

    private SchedulerFlags() {
    }
}
