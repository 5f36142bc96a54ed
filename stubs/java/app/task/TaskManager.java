package app.task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in: play-services-base's API manager with its per-API states by key. */
public final class TaskManager {
    public final Map states = new ConcurrentHashMap();
}
