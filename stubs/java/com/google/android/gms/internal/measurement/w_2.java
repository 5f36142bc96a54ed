// Stand-in for a Firebase Analytics (measurement) internal: the event script engine (no scripts run here: events pass unchanged).
package com.google.android.gms.internal.measurement;

public class w_2 {
    public final c_2 c = new c_2();

    public boolean b(d_2 event) throws J_2 {
        c.a = event;
        c.b = event;
        return false;
    }
}
