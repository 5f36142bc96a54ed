package app.task;

/** Stand-in: result type of the copied library Callback interface; only its type is used. */
public final class TaskResult {
}
