package com.android.billingclient.api;

/** Stand-in: the measurement service's upload trigger, a library class that R8 moved into this package; d is the MeasurementService. */
public final class w_2 {
    public final Object d;

    public w_2(Object d) {
        this.d = d;
    }
}
