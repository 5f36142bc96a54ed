/*
 * Single-method callback that receives one TaskResult through onResult.
 */
package app.callback;

import app.task.TaskResult;

public interface Callback {
    void onResult(TaskResult taskResult);
}
