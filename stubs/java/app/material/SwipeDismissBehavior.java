// Stand-in: material's SwipeDismissBehavior as the copied settle branch of task2.TaskRunner 24 reads it (its drag helper is not public in the library).
package app.material;

import app.worker.Worker;

public abstract class SwipeDismissBehavior {
    public Worker j;
}
