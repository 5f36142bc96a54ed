// Stand-in for a Firebase Analytics (measurement) internal: an event script state (original event, edited event, created events).
package com.google.android.gms.internal.measurement;

import java.util.ArrayList;

public class c_2 {
    public d_2 a;
    public d_2 b;
    public final ArrayList c = new ArrayList();
}
