// Stand-in name for play-services-basement's InstantApps (com.google.android.gms.common.wrappers).
package app.platform;

import android.content.Context;

import com.google.android.gms.common.wrappers.InstantApps;

public class InstantAppCheck {
    public static boolean isInstantApp(Context context) {
        return InstantApps.isInstantApp(context);
    }

    public static boolean check(Context context) {
        return isInstantApp(context);
    }
}
