package app.fontload;

import app.loading.LoadCallback;
import app.messaging2.MetadataRepo;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in: emoji2 initializer's callback wrapper, as MessagingTask 1 uses it.
 * Hands the result on to the delegate and shuts the loading thread down.
 */
public final class LoaderCallbackAdapter extends LoadCallback {
    public final LoadCallback delegate;
    public final ThreadPoolExecutor executor;

    public LoaderCallbackAdapter(LoadCallback delegate, ThreadPoolExecutor executor) {
        this.delegate = delegate;
        this.executor = executor;
    }

    @Override
    public void onLoaded(MetadataRepo repo) {
        try {
            this.delegate.onLoaded(repo);
        } finally {
            this.executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable error) {
        try {
            this.delegate.onFailed(error);
        } finally {
            this.executor.shutdown();
        }
    }
}
