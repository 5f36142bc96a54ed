package app.task;

import java.util.HashMap;
import java.util.Map;

/** Stand-in: play-services-base's per-API connection entry with its listener registrations. */
public final class DialogUtils2 {
    public final Map registrations = new HashMap();
}
