/*
 * Each check returns its argument when it passes, so calls can wrap an expression inline, and
 * otherwise throws an unchecked exception.
 */
package app.util;

import android.text.TextUtils;

/**
 * Argument and state checks.
 */
public final class Checks {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("null reference");
        }
        return value;
    }

    public static String checkNotEmpty(String value) {
        // TextUtils.isEmpty treats null and "" alike, so both throw here.
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return value;
    }

    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
