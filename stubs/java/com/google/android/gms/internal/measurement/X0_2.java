// Stand-in for a Firebase Analytics (measurement) internal: an event-parameters builder.
package com.google.android.gms.internal.measurement;

public class X0_2 {
    public Y0_2 k = new Y0_2();

    public void c() {
    }

    public void e(a1_2 param) {
        k.params.add(param);
    }

    public Y0_2 a() {
        return k;
    }
}
