package com.android.billingclient.api;

/** Stand-in: the Play Billing connection holder whose setup timeout app/task/TaskRunnable (7) reports. */
public class o_2 {
    public a_2 m;
    public BillingClientStateListener listener;

    public void c(BillingResult result) {
        if (this.listener != null) {
            this.listener.onBillingSetupFinished(result);
        }
    }
}
