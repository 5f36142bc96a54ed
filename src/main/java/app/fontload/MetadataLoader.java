package app.fontload;

import app.loading.LoadCallback;

/**
 * Loads the emoji metadata and reports it to the callback.
 */
public interface MetadataLoader {
    void load(LoadCallback callback);
}
