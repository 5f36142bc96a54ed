/*
 * Static one-line helpers built on Java string concatenation and StringBuilder appends, several of
 * them aliases that return exactly what another helper returns.
 */
package app.text;

/**
 * The build's string-concatenation helpers.
 */
public final class StringUtils {

    public static String concat(String a, String b) {
        // Java's string concatenation writes a null argument as the text "null", so concat(null,
        // "x") gives "nullx".
        return a + b;
    }

    public static String append(String a, String b) {
        return a + b;
    }

    /** prefix + value, e.g. "0" + 7. */
    public static String concat(int value, String prefix) {
        // The prefix comes out first even though it is the second parameter: concat(7, "0") gives
        // "07".
        return prefix + value;
    }

    public static String prefixed(int value, String prefix) {
        return prefix + value;
    }

    public static String withIndex(int value, String prefix) {
        return prefix + value;
    }

    public static String appendAndBuild(StringBuilder builder, String a, String b) {
        // The caller's builder keeps a and b afterwards, so reusing one builder repeats the
        // earlier text in each later result.
        return builder.append(a).append(b).toString();
    }

    public static String concat(StringBuilder builder, String a, String b) {
        // This delegates, so the builder passed in is changed here too.
        return appendAndBuild(builder, a, b);
    }

    public static String appendAll(StringBuilder builder, String a, String b) {
        return appendAndBuild(builder, a, b);
    }

    public static String appendToString(StringBuilder builder, String a, String b) {
        return appendAndBuild(builder, a, b);
    }

    public static String joinUrl(StringBuilder builder, String a, String b) {
        return appendAndBuild(builder, a, b);
    }

    public static StringBuilder newBuilder(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }
}
