package app.store;

/** Stand-in: datatransport's WorkScheduler, which the copied transport code (StateHolder) only passes on. */
public interface EmojiStore {
}
