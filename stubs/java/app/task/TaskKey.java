package app.task;

/** Stand-in: play-services-base's API key; used as a map key only. */
public final class TaskKey {
}
