package app.emoji;

/** Stand-in: datatransport's work scheduler, only passed on by EmojiConfigFactory. */
public interface BillingResult {
}
