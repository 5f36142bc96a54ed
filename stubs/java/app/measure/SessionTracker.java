// Stand-in for a Firebase Analytics (measurement) internal: its session/screen tracker.
package app.measure;

public class SessionTracker extends Component {
    public SessionState current;
    public long sessionTime;

    public static void recordTransition(SessionTracker tracker, SessionState state, long time, boolean deferred, boolean log) {
    }

    public static void reportPrevious(SessionTracker tracker, SessionState state, SessionState previous) {
    }

    public void setCurrent(SessionState state) {
        current = state;
    }

    public void start() {
    }

    public void updateSession(boolean force, long elapsed) {
        sessionTime += elapsed;
    }
}
