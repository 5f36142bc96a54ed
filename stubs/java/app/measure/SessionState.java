// Stand-in for a Firebase Analytics (measurement) internal: a session/screen state value.
package app.measure;

public class SessionState {
}
