package app.components;

import app.container.Callback;

/** Stand-in: Firebase components' factory that builds a component from its container. */
public interface InstanceFactory {
    Object create(Callback container);
}
