/*
 * Holds a binder and answers only asBinder.
 */
package com.google.android.gms.internal.play_billing;

import android.os.IBinder;

/** Stand-in: a remote IBillingOverrideService over a binder (PlayerServiceConnection mode 2). */
public class e_2 implements g {
    public final IBinder binder;
    public final String descriptor;

    public e_2(IBinder binder, String descriptor, int kind) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return this.binder;
    }
}
