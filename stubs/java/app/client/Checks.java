// Stand-in name for play-services-basement's Preconditions (com.google.android.gms.common.internal).
package app.client;

import com.google.android.gms.common.internal.Preconditions;

public final class Checks {
    public static <T> T checkNotNull(T value) {
        return Preconditions.checkNotNull(value);
    }
}
