// Stand-in for a Firebase Analytics (measurement) internal: its trigger component.
package app.measure;

public class Trigger {
}
