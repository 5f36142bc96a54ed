// Stand-in name for play-services-basement's GoogleApiAvailabilityLight (checks the Play services version).
package app.common;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

public final class ServiceAvailability {
    public static final ServiceAvailability INSTANCE = new ServiceAvailability();

    public final GoogleApiAvailabilityLight availability = GoogleApiAvailabilityLight.getInstance();

    /** 0 when Play services of at least minApkVersion can be used. */
    public int checkAvailability(Context context, int minApkVersion) {
        return availability.isGooglePlayServicesAvailable(context, minApkVersion);
    }
}
