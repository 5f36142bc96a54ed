package app.util;

/**
 * Helpers of the enums that the build stores as 1-based ints (0 stands for null).
 */
public final class PlaybackStatus {

    /** The 0-based ordinal of the 1-based value; NullPointerException for 0. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }

    public static int ordinalOf(int value) {
        return ordinal(value);
    }

    public static int fromState(int value) {
        return ordinal(value);
    }

    public static int fromCode(int value) {
        return ordinal(value);
    }

    /** The values 1 to count. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int[] indicesFor(int count) {
        return values(count);
    }

    public static void checkNotNull(int value, String message) {
        if (value == 0) {
            throw new NullPointerException(message);
        }
    }
}
