package app.backend;

import app.backends.Backend;

/** Stand-in: datatransport's backend registry; null for a name that is not registered. */
public interface ResourceLoader {
    Backend get(String name);
}
