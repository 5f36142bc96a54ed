// Stand-in for a Firebase Analytics (measurement) internal: the collection-state holder.
package app.measure;

public class MeasurementHolder {
    public final MeasurementCore core = new MeasurementCore();

    public void refresh() {
    }
}
