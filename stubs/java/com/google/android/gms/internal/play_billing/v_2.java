package com.google.android.gms.internal.play_billing;

/** Stand-in: the empty immutable list (n) of the library timeout branches. */
public final class v_2 extends r_2 {
    public static final v_2 n = new v_2();

    private v_2() {
        super(new Object[0]);
    }
}
