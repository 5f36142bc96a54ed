package app.messaging2;

/**
 * Stand-in: the measurement library's "activity created" referrer job holder; owner is its
 * event recorder.
 */
public final class DialogUtils2 {
    public final Object owner;

    public DialogUtils2(Object owner) {
        this.owner = owner;
    }
}
