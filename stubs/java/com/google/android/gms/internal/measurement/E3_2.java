// Stand-in for a Firebase Analytics (measurement) internal flag class; a() only loads it.
package com.google.android.gms.internal.measurement;

public final class E3_2 {
    public static void a() {
    }
}
