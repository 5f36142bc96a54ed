// Stand-in for a Firebase Analytics (measurement) internal: its thread helper.
package app.measure;

import android.os.Looper;

public class Threads {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
