// Stand-in for a Firebase Analytics (measurement) internal: an event-parameter builder.
package com.google.android.gms.internal.measurement;

public class a1_2 {
    public String name;

    public void f(String name) {
        this.name = name;
    }
}
