package app.fontload;

/**
 * Stand-in: emoji2's configuration, as MessagingTask 1 reads its loader.
 * Emoji configuration: the loader that fetches the emoji font.
 */
public final class FontLoaderConfig {
    public final MetadataLoader loader;

    public FontLoaderConfig(MetadataLoader loader) {
        this.loader = loader;
    }
}
