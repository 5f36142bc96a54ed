package app.init;

/** Stand-in: EmojiCompat's init callback as the copied dispatch branch calls it. */
public abstract class InitListener {
    public void onInitialized() {
    }

    public void onFailed(Throwable throwable) {
    }
}
