package com.android.billingclient.api;

/** Stand-in: a QueryProductDetailsParams.Product as the copied Builder.setProductList in ContentAdapter reads it (a = product id, b = product type). */
public final class i_2 {
    public final String a;
    public final String b;

    public i_2(String a, String b) {
        this.a = a;
        this.b = b;
    }
}
