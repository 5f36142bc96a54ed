/*
 * Callback through which callers switch a listener's busy state on or off.
 */
package app.account;

public interface BusyListener {
    void setBusy(boolean callback);
}
