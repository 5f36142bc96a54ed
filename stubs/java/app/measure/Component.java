// Stand-in for a Firebase Analytics (measurement) internal: base of its components.
package app.measure;

public class Component {
    public MeasurementCore core = new MeasurementCore();
}
