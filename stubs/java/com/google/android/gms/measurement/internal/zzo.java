// Stand-in for a Firebase Analytics (measurement) internal: an app metadata parcel (app id, Google app id).
package com.google.android.gms.measurement.internal;

public class zzo {
    public String j;
    public String k;
}
