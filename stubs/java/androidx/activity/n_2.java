package androidx.activity;

/** Stand-in: the fully-drawn reporter; a(reporter) is its posted report step. */
public abstract class n_2 {
    public static void a(n_2 reporter) {
    }
}
