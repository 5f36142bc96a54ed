package app.billing.sync;

import java.util.concurrent.ExecutorService;

/**
 * FORCE_UPDATE: the version check's executor and the store url it found.
 */
public final class ForceUpdateAction {
    public ExecutorService executor;
    public String url;
}
