// Stand-in for a Firebase Analytics (measurement) internal: its event script config.
package com.google.android.gms.internal.measurement;

public class K0_2 {
    public int o() {
        return 0;
    }
}
