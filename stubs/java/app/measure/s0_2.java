// Stand-in for a Firebase Analytics (measurement) internal: its event-name mapping (public and internal names, side by side).
package app.measure;

public class s0_2 {
    public static final String[] a = {"ad_activeview", "app_exception", "first_open", "screen_view", "session_start", "user_engagement"};
    public static final String[] c = {"_aa", "_ae", "_f", "_vs", "_s", "_e"};

    /** The name in to at the index where from holds name, or null. */
    public static String c(String name, String[] from, String[] to) {
        for (int i = 0; i < Math.min(from.length, to.length); i++) {
            if (from[i].equals(name)) {
                return to[i];
            }
        }
        return null;
    }
}
