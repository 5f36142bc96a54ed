package app.config;

/**
 * The deferred load that EmojiConfigFactory.scheduleLoad hands to MetadataRepo.load: it runs the
 * holder's load.
 */
public final class LoadTask implements Runnable {
    public final int kind;
    public final Object holder;

    public LoadTask(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder instanceof Runnable) {
            ((Runnable) holder).run();
        }
    }
}
