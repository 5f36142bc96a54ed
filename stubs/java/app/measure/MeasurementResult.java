// Stand-in for a Firebase Analytics (measurement) internal: a trigger registration result.
package app.measure;

public class MeasurementResult {
}
