// Stand-in for a Firebase Analytics (measurement) internal: a lambda holder.
package app.measure;

public class MeasurementBridge {
    public AppMeasurementImpl engine;
}
