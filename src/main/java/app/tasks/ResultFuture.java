/*
 * A Future that can also be handed a task's measurement result.
 */
package app.tasks;

import java.util.concurrent.Future;

import app.measure.MeasurementResult;

public interface ResultFuture extends Future {
    void deliver(TaskRunnable task, MeasurementResult result);
}
