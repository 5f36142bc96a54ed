// Stand-in for a Firebase Analytics (measurement) internal: its initialization params parcel.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

public class zzdd {
    public String n;
    public Bundle p;
}
