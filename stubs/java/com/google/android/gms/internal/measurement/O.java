// Stand-in for a Firebase Analytics (measurement) internal: its HTTP connection factory (a lock only).
package com.google.android.gms.internal.measurement;

public class O {
}
