package com.google.android.gms.internal.play_billing;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;

/** Stand-in: the Play Billing log and result helpers that the library code copied into the app calls. */
public final class u_2 {
    private u_2() {
    }

    /** The result a Play activity put in its answer (RESPONSE_CODE, DEBUG_MESSAGE); an error when there is none. */
    public static BillingResult e(Intent intent, String tag) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null) {
            h(tag, "No result in the activity's answer.");
            return BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.ERROR).build();
        }
        return BillingResult.newBuilder().setResponseCode(extras.getInt("RESPONSE_CODE", BillingClient.BillingResponseCode.ERROR))
                .setDebugMessage(extras.getString("DEBUG_MESSAGE", "")).build();
    }

    public static void g(String tag, String message) {
        Log.i(tag, message);
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }
}
