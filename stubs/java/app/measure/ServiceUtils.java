// Stand-in for a Firebase Analytics (measurement) internal: its utils component.
package app.measure;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicLong;
import com.google.android.gms.internal.measurement.T_2;

public class ServiceUtils {
    public final AppMeasurementImpl impl;
    public boolean initialized;
    public final AtomicLong randomSeed = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    public ServiceUtils() {
        this(null);
    }

    public ServiceUtils(AppMeasurementImpl impl) {
        this.impl = impl;
    }

    public SecureRandom getSecureRandom() {
        return random;
    }

    public void ensureOn() {
    }

    public HostActivity host() {
        return impl.hostLogger;
    }

    public boolean hasPermission(String permission) {
        return impl.context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean idsChanged(String appId, String oldAppId, String adMobId, String oldAdMobId) {
        return !TextUtils.equals(appId, oldAppId) || !TextUtils.equals(adMobId, oldAdMobId);
    }

    public static boolean isReceiverEnabled(Context context) {
        return false;
    }

    /** A name is valid when it starts with a letter and has only letters, digits and underscores. */
    public boolean isValidName(String kind, String name) {
        return name != null && name.matches("[A-Za-z][A-Za-z0-9_]*");
    }

    /** 1 when the platform offers trigger URIs (SDK 30+ with ad services); never here. */
    public long triggerSupport() {
        return 0L;
    }

    public void returnLong(T_2 receiver, Long value) {
        Bundle bundle = new Bundle();
        bundle.putLong("r", value);
        send(receiver, bundle);
    }

    public void G(String value, T_2 receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("r", value);
        send(receiver, bundle);
    }

    private void send(T_2 receiver, Bundle bundle) {
        try {
            receiver.e(bundle);
        } catch (RemoteException e) {
            // The receiver is gone.
        }
    }
}
