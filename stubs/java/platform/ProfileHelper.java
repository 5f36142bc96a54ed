// Stand-in name for play-services-basement's PackageManagerWrapper (com.google.android.gms.common.wrappers).
package platform;

import android.content.Context;

import com.google.android.gms.common.wrappers.PackageManagerWrapper;
import com.google.android.gms.common.wrappers.Wrappers;

public final class ProfileHelper {
    public final PackageManagerWrapper wrapper;

    public ProfileHelper(PackageManagerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public static ProfileHelper of(Context context) {
        return new ProfileHelper(Wrappers.packageManager(context));
    }

    /** True in an instant app, which may not declare the measurement service and receiver. */
    public boolean isRestricted() {
        return wrapper.isCallerInstantApp();
    }
}
