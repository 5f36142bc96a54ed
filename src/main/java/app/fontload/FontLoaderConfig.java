package app.fontload;

/**
 * Emoji configuration: the loader that fetches the emoji font.
 */
public final class FontLoaderConfig {
    public final MetadataLoader loader;

    public FontLoaderConfig(MetadataLoader loader) {
        this.loader = loader;
    }
}
