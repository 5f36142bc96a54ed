// Stand-in for a Play services tasks internal: hands a finished task's result or failure to a TaskCompletionSource.
package app.task2;

public final class TaskResultForwarder implements com.google.android.gms.tasks.Continuation {
    public final com.google.android.gms.tasks.TaskCompletionSource source;
    public final int kind;

    public TaskResultForwarder(com.google.android.gms.tasks.TaskCompletionSource source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object then(com.google.android.gms.tasks.Task task) {
        try {
            source.setResult(task.getResult());
        } catch (RuntimeException e) {
            source.setException(e);
        }
        return null;
    }
}
