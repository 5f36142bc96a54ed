package com.android.billingclient.api;

import android.util.Log;

/** Stand-in: the Play Billing client internals that the library code copied into app/task/TaskRunnable (7) and app/tasks/TaskRunnable (25-27) uses; the app's own code uses BillingClient. */
public class a_2 {
    /** The purchases-update broadcast holder; l is its PurchasesUpdatedListener. */
    public static final class Broadcasts {
        public Object l;
    }

    public final Broadcasts f = new Broadcasts();

    public int connectionState;

    public void j(int state) {
        this.connectionState = state;
    }

    public void i(int reason, BillingResult result) {
        w(reason, 0, result);
    }

    public void w(int reason, int api, BillingResult result) {
        Log.w("BillingClient", "api " + api + ", reason " + reason + ": " + result);
    }
}
