// Stand-in for a Firebase Analytics (measurement) internal: an event parcel (name, params, origin, time).
package com.google.android.gms.measurement.internal;

public class zzbe {
    public final String j;
    public final zzaz k;
    public final String l;
    public final long m;

    public zzbe(String name, zzaz params, String origin, long time) {
        this.j = name;
        this.k = params;
        this.l = origin;
        this.m = time;
    }

    @Override
    public String toString() {
        return "origin=" + l + ",name=" + j + ",params=" + k.j;
    }
}
