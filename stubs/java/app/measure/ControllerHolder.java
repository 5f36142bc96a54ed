// Stand-in for a Firebase Analytics (measurement) internal: a lambda holder.
package app.measure;

public class ControllerHolder {
    public EventController controller;
}
