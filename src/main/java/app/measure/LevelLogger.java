/*
 * Fixes a level and two flags for a Logger, so callers pass only a prefix and up to three
 * arguments. Each method forwards to writeLog with the unused argument slots set to null.
 */
package app.measure;

public final class LevelLogger {
    public final Logger logger;
    public final int level;
    public final boolean verbose;
    public final boolean includeStackTrace;

    public LevelLogger(Logger logger, int level, boolean verbose, boolean includeStackTrace) {
        this.logger = logger;
        this.level = level;
        this.verbose = verbose;
        this.includeStackTrace = includeStackTrace;
    }

    /**
     * The message parameter comes before the prefix here, unlike the other methods.
     */
    public final void log(Object message, String prefix) {
        logger.writeLog(level, verbose, includeStackTrace, prefix, message, null, null);
    }

    public final void logMessage(String prefix) {
        logger.writeLog(level, verbose, includeStackTrace, prefix, null, null, null);
    }

    public final void logWithTwoArgs(String prefix, Object arg1, Object arg2) {
        logger.writeLog(level, verbose, includeStackTrace, prefix, arg1, arg2, null);
    }

    public final void logWithThreeArgs(String prefix, Object arg1, Object arg2, Object arg3) {
        logger.writeLog(level, verbose, includeStackTrace, prefix, arg1, arg2, arg3);
    }
}
