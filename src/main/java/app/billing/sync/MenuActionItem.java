package app.billing.sync;

import java.util.concurrent.ExecutorService;

/**
 * An action that only keeps the executor its task runs on (UPDATE_CONTENTS_DOWNLOADED,
 * REMOVE_CANCELED_PURCHASE). The task shuts the executor down when it ends.
 */
public final class MenuActionItem {
    public ExecutorService executor;
}
