/*
 * Callback used by the header toggle buttons: canSwitch is asked before a switch, and
 * prepareSwitch is called when one begins.
 */
package app.billing.sync;

public interface PlayerCallback
{
    void prepareSwitch();

    boolean canSwitch();
}
