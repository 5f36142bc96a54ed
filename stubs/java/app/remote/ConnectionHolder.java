package app.remote;

/** Stand-in: a Play services client's connection with the lock that guards it. */
public final class ConnectionHolder {
    public final Object lock = new Object();
    public Object connection;
}
