package app.fontload;

import app.config.ConfigHelper;
import app.emoji.DispatchTask;
import app.loading.LoadCallback;

import android.content.Context;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in: emoji2's font-request metadata loader, as MessagingTask 1 and DispatchTask 7 use it.
 * Fetches the emoji font from a font provider. The font is read on executor (DispatchTask 7);
 * without one handed in, a single thread of its own is used and shut down on release().
 */
public final class FontMetadataLoader implements MetadataLoader {
    public final Object lock = new Object();
    public Executor executor;
    public ExecutorService ownExecutor;
    public LoadCallback callback;
    public final ConfigHelper configHelper = new ConfigHelper();
    public final Context context;
    public final FontRequest request;

    public FontMetadataLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    @Override
    public void load(LoadCallback callback) {
        synchronized (this.lock) {
            this.callback = callback;
            if (this.executor == null) {
                this.ownExecutor = Executors.newSingleThreadExecutor();
                this.executor = this.ownExecutor;
            }
            this.executor.execute(new DispatchTask(7, this));
        }
    }

    /** The first font of the provider's answer; a failed or empty answer throws. */
    public FontsContractCompat.FontInfo fetchFonts() throws Exception {
        FontsContractCompat.FontFamilyResult result = FontsContractCompat.fetchFonts(this.context, null, this.request);
        if (result.getStatusCode() != FontsContractCompat.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContractCompat.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return fonts[0];
    }

    public void release() {
        synchronized (this.lock) {
            this.callback = null;
            if (this.ownExecutor != null) {
                this.ownExecutor.shutdown();
            }
            this.executor = null;
            this.ownExecutor = null;
        }
    }
}
