// Stand-in for a Firebase Analytics (measurement) internal: an event params parcel.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class zzaz {
    public final Bundle j;

    public zzaz(Bundle params) {
        this.j = params;
    }

    public Bundle v() {
        return new Bundle(j);
    }
}
