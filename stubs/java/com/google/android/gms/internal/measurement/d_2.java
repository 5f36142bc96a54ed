// Stand-in for a Firebase Analytics (measurement) internal: an event script event.
package com.google.android.gms.internal.measurement;

import java.util.Map;

public class d_2 {
    public final String a;
    public final long b;
    public final Map c;

    public d_2(String name, long time, Map params) {
        this.a = name;
        this.b = time;
        this.c = params;
    }
}
