/* Stand-in for an RxJava scheduler holder that Schedulers only checks for null at class init; its scheduler runs each task on the caller's thread. */
package app.scheduler;

import app.rx.Scheduler;
import app.rx.disposables.Disposable;

public final class TrampolineSchedulerHolder {
    public static final Scheduler trampoline = new Scheduler() {
        @Override
        public Disposable scheduleDirect(Runnable task) {
            task.run();
            return () -> { };
        }
    };

    private TrampolineSchedulerHolder() {
    }
}
