// Stand-in for a Firebase Analytics (measurement) internal: its logger; lines go to android.util.Log.
package app.measure;

import android.util.Log;

public class Logger {
    public long appVersion = -1;
    public MeasurementCore core;
    public char processMarker;

    public Logger(MeasurementCore core) {
        this.core = core;
    }

    public static String formatMessage(boolean withArgs, String format, Object a, Object b, Object c) {
        StringBuilder builder = new StringBuilder(format == null ? "" : format);
        if (withArgs) {
            for (Object arg : new Object[] {a, b, c}) {
                if (arg != null) {
                    builder.append(builder.length() > 0 ? ", " : "").append(arg);
                }
            }
        }
        return builder.toString();
    }

    public String getTag() {
        return "FA";
    }

    public void writeLog(int level, boolean verbose, boolean withStackTrace, String format, Object a, Object b, Object c) {
        if (Log.isLoggable(getTag(), level)) {
            Log.println(level, getTag(), formatMessage(false, format, a, b, c));
        }
    }
}
