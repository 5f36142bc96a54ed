package com.android.billingclient.api;

import android.util.Log;

/** Stand-in: the Play Billing client used with the billing test companion's override service, as PlayerServiceConnection (mode 2) and TaskRunnable3 (15) reach it; no such service exists here. */
public class r_2 extends a_2 {
    public Object E;
    public int D;

    public void D(int reason) {
        Log.i("BillingClientTesting", "Billing Override Service state " + this.D + ", reason " + reason);
    }

    public static void E(r_2 client, Object params, Object listener) {
        Log.w("BillingClientTesting", "Billing Override Service is not connected.");
    }
}
