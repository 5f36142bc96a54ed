package app.concurrent;

import java.util.concurrent.ExecutorService;

/** Stand-in: holder of the executor that a copied library call submits its callable to. */
public final class ExecutorHolder {
    public final ExecutorService executor;

    public ExecutorHolder(ExecutorService executor) {
        this.executor = executor;
    }
}
