// Stand-in for a Firebase Analytics (measurement) internal: an event-parameters message.
package com.google.android.gms.internal.measurement;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Y0_2 {
    public long time;
    public final ArrayList<a1_2> params = new ArrayList<>();

    public static X0_2 B() {
        return new X0_2();
    }

    public static void y(long time, Y0_2 message) {
        message.time = time;
    }

    /** The message as bytes: the time, then each parameter name. */
    public byte[] c() {
        StringBuilder builder = new StringBuilder().append(time);
        for (a1_2 param : params) {
            builder.append(',').append(param.name);
        }
        return builder.toString().getBytes(StandardCharsets.UTF_8);
    }
}
