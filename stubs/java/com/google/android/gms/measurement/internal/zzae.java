// Stand-in for a Firebase Analytics (measurement) internal: a conditional user property parcel.
package com.google.android.gms.measurement.internal;

public class zzae {
    public String j;
    public String k;
    public zznb l;
}
