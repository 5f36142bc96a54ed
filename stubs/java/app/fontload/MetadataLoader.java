package app.fontload;

import app.loading.LoadCallback;

/**
 * Stand-in: emoji2's metadata loader interface, as the emoji copies (SalesUpdater, MessagingTask 1) use it.
 * Loads the emoji metadata and reports it to the callback.
 */
public interface MetadataLoader {
    void load(LoadCallback callback);
}
