// Stand-in for a Firebase Analytics (measurement) internal: its dynamite service.
package com.google.android.gms.measurement.internal;

import app.measure.AppMeasurementImpl;

public class AppMeasurementDynamiteService {
    public AppMeasurementImpl c;
}
