package app.rx;

import app.rx.disposables.Disposable;

/** Runs tasks on a thread of its own kind. */
public abstract class Scheduler {
    public abstract Disposable scheduleDirect(Runnable task);
}
