// Stand-in for a Firebase Analytics (measurement) internal: the logger component, one logger a level.
package app.measure;

import android.util.Log;
import java.util.Arrays;

public class HostActivity {
    public final Line errorLogger = new Line(6);
    public final Line warnLogger = new Line(5);
    public final Line infoLogger = new Line(4);
    public final Line debugLogger = new Line(3);
    public final Line logger = new Line(2);
    public final Line error = errorLogger;
    public final Line warn = warnLogger;
    public final Line warnLog = warnLogger;
    public final Line warningNotifier = warnLogger;
    public final Line invalidLogger = warnLogger;
    public final Line reporter = warnLogger;
    public final Line info = infoLogger;
    public final Line notifier = debugLogger;
    public final Line configLogger = logger;
    public final Line verbose = logger;
    public final Line log = logger;
    public final LevelLogger noticeLogger = new LevelLogger(new Logger(null), 3, false, false);

    public static String maskId(String id) {
        return id == null ? null : "*" + id.length();
    }

    /** Logs one line at its level, whatever form the call takes. */
    public static final class Line {
        public final int level;

        public Line(int level) {
            this.level = level;
        }

        public void log(Object... parts) {
            if (Log.isLoggable("FA", level)) {
                Log.println(level, "FA", Arrays.toString(parts));
            }
        }

        public void logMessage(Object... parts) { log(parts); }
        public void logPair(Object... parts) { log(parts); }
        public void logValue(Object... parts) { log(parts); }
        public void logWithValue(Object... parts) { log(parts); }
        public void logWithArgs(Object... parts) { log(parts); }
        public void warn(Object... parts) { log(parts); }
        public void error(Object... parts) { log(parts); }
        public void a(Object... parts) { log(parts); }
        public void b(Object... parts) { log(parts); }
        public void c(Object... parts) { log(parts); }
    }
}
