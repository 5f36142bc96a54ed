package app.container;

import app.components.QualifiedKey;

/** Stand-in: firebase's component container, as DispatcherFactory asks it for an executor. */
public interface Callback {
    Object get(QualifiedKey key);
}
