package app.device;

import android.content.Context;

import com.google.android.gms.internal.play_billing.u0_2;

/**
 * What this device can do.
 */
public final class DeviceUtils {

    /**
     * The ear-button effect runs through the speech-rate decoder, so it needs the decoder test of
     * the start-up (speechRateStatus_key) to have passed fully (1) or in part (2).
     */
    public static boolean isEarButtonSupported(Context context) {
        int status = u0_2.G(context).getInt("speechRateStatus_key", 0);
        return status == 1 || status == 2;
    }
}
