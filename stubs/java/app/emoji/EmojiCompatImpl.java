package app.emoji;

/** Stand-in: datatransport's uploader, built by EmojiConfigFactory.get(); only its constructor is used. */
public final class EmojiCompatImpl {
    public EmojiCompatImpl(Object context, Object backendRegistry, Object eventStore, Object workScheduler, Object executor,
            Object guard, Object clock, Object uptimeClock, Object clientHealthMetricsStore) {
    }
}
