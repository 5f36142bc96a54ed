// Stand-in for a Firebase Analytics (measurement) internal: an event parameter.
package com.google.android.gms.internal.measurement;

public class b1_2 {
    public static a1_2 C() {
        return new a1_2();
    }
}
