package app.request;

import app.transport.ExecutorHolder;

/** Stand-in: datatransport's runtime: its scheduler and the providers of its two clocks. */
public final class Endpoints {
    public final ExecutorHolder executors;
    public final javax.inject.Provider primary;
    public final javax.inject.Provider secondary;

    public Endpoints(ExecutorHolder executors, javax.inject.Provider primary, javax.inject.Provider secondary) {
        this.executors = executors;
        this.primary = primary;
        this.secondary = secondary;
    }
}
