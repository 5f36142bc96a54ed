// Stand-in for a Firebase Analytics (measurement) internal: a user attribute parcel (name and value).
package com.google.android.gms.measurement.internal;

public class zznb {
    public String k;
    public Object value;

    public Object zza() {
        return value;
    }
}
