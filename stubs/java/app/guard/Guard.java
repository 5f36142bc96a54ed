package app.guard;

import com.google.android.gms.common.internal.Preconditions;

/** Stand-in: Play services' precondition check, handed on to play-services-basement. */
public final class Guard {
    private Guard() {
    }

    public static Object notNull(Object value) {
        return Preconditions.checkNotNull(value);
    }
}
