/*
 * Runs setBusy on a LoginResultCallback: modes 0 and 1 clear the busy state, and any other mode
 * sets it.
 */
package app.account;

import app.billing.sync.LoginResultCallback;

public final class FlagCallbackTask implements Runnable {
    public final int mode;
    public final LoginResultCallback target;

    public FlagCallbackTask(LoginResultCallback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                this.target.setBusy(false);
                return;
            case 1:
                this.target.setBusy(false);
                return;
        }

        // Reached for every mode except 0 and 1, for example 2 or -1.
        this.target.setBusy(true);
    }
}
