// Stand-in for a Firebase Analytics (measurement) internal: its triggers-available receiver.
package com.google.android.gms.measurement.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import app.measure.AppMeasurementImpl;

public class zzq extends BroadcastReceiver {
    public final AppMeasurementImpl impl;

    public zzq(AppMeasurementImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
