// Stand-in for a Firebase Analytics (measurement) internal: a trigger URI parcel.
package com.google.android.gms.measurement.internal;

public class zzmh {
    public String j;
    public long k;
    public int l;
}
