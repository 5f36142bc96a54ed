package com.google.android.gms.internal.play_billing;

/** Stand-in: the IBillingOverrideService stub class, whose static d PlayerServiceConnection reads. */
public final class f_2 {
    public static int d;

    private f_2() {
    }
}
