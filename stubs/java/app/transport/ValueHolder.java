package app.transport;

/** Stand-in: the dependency injector's fixed-instance provider of the copied transport. */
public final class ValueHolder implements javax.inject.Provider {
    public final Object value;

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public Object get() {
        return this.value;
    }
}
