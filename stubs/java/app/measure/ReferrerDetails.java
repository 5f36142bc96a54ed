// Stand-in for a Firebase Analytics (measurement) internal: its init details.
package app.measure;

import com.google.android.gms.measurement.internal.zzdd;

public class ReferrerDetails {
    public long initTime;
    public zzdd params;
}
