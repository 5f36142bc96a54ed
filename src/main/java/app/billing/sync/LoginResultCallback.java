/*
 * Reacts to a busy-state change in one of two ways, chosen by mode. Mode 0 opens the login screen
 * when the flag becomes true. Any other mode ignores the flag; when u0_2.N passes for the
 * activity, it reads the user id and access token through u0_2, gives the shared
 * REMOVE_CANCELED_PURCHASE action a new single-thread executor and submits a task that removes
 * cancelled purchases.
 */
package app.billing.sync;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.play_billing.u0_2;

import java.util.concurrent.Executors;

import app.account.BusyListener;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;

public final class LoginResultCallback implements BusyListener
{
    public final int mode;
    public final MainActivity activity;

    public LoginResultCallback(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void setBusy(final boolean b) {
        switch (this.mode) {
            default: {
                final MenuActionItem remove_CANCELED_PURCHASE = MenuAction.REMOVE_CANCELED_PURCHASE;
                final MainActivity activity = this.activity;
                if (u0_2.N(activity)) {
                    final Context applicationContext = activity.getApplicationContext();
                    final String userId = u0_2.B(applicationContext);
                    final String accessToken = u0_2.C(applicationContext);
                    // A new executor replaces whatever the shared action held before;
                    // RemoveCanceledPurchaseTask shuts this executor down when it finishes.
                    remove_CANCELED_PURCHASE.executor = Executors.newSingleThreadExecutor();
                    remove_CANCELED_PURCHASE.executor.submit(new RemoveCanceledPurchaseTask(remove_CANCELED_PURCHASE, applicationContext, userId, accessToken, activity));
                }
                break;
            }
            case 0: {
                if (b) {
                    final int no_VALUE = MainActivity.NO_VALUE;
                    final MainActivity activity2 = this.activity;
                    // Starts LoginActivity using the activity's context field to build the Intent.
                    activity2.startActivity(new Intent(activity2.context, (Class)LoginActivity.class));
                }
                break;
            }
        }
    }
}
