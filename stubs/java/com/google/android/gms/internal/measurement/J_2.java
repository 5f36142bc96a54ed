// Stand-in for a Firebase Analytics (measurement) internal: an event script error.
package com.google.android.gms.internal.measurement;

public class J_2 extends Exception {
    public J_2(String message) {
        super(message);
    }
}
