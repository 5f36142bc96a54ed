package app.task;

/** Stand-in: receiver of the code that DeferredTask kind 3 dispatches; only its type and dispatch are used. */
public interface TaskHandler {
    void dispatch(int code);
}
