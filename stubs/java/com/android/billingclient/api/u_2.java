package com.android.billingclient.api;

/** Stand-in: the Play Billing result constants; i is the service-timeout result. */
public final class u_2 {
    public static final BillingResult i = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.SERVICE_TIMEOUT).build();

    private u_2() {
    }
}
