package com.google.android.material.internal;

import app.event.TransportListener;
import app.functions.ValueMapper;

/**
 * Two small callbacks of the app's: kind 18 joins the purchase re-registration results of a sync
 * (its caller only needs to know that all have run), kind 19 is the schedule callback of a
 * transport send that asks for no report.
 */
public final class h_2 implements ValueMapper, TransportListener {
    public final int kind;

    public h_2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object results) {
        return Boolean.TRUE;
    }

    @Override
    public final void onScheduled(Exception exception) {
    }
}
