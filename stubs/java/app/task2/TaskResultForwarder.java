// Stand-in for a Play services tasks internal: hands a finished task's result or failure to a TaskCompletionSource.
package app.task2;

public final class TaskResultForwarder implements p1.a_2 {
    public final p1.h_2 source;
    public final int kind;

    public TaskResultForwarder(p1.h_2 source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public Object o(p1.o_2 task) {
        try {
            source.a(task.f());
        } catch (RuntimeException e) {
            source.a.j(e);
        }
        return null;
    }
}
