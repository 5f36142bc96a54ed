// Stand-in for a Firebase Analytics (measurement) internal: IMeasurementService as MeasurementClient names it.
package app.measure;

public interface ServiceInterface extends MeasurementServiceApi {
}
