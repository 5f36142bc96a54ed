// Stand-in for a Firebase Analytics (measurement) internal: a flag holder.
package com.google.android.gms.internal.measurement;

import java.util.concurrent.atomic.AtomicBoolean;

public class i4_2 {
    public static final AtomicBoolean k = new AtomicBoolean();
}
