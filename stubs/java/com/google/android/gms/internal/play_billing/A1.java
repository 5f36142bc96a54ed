package com.google.android.gms.internal.play_billing;

/** Stand-in: a Play Billing log event, only handed to BottomSheetInsetsHandler.logBillingEvent. */
public final class A1 {
}
