package app.emoji;

import app.base.AppUtils;
import app.billing.sync.PurchaseController;
import app.dialogs.MessageDialogFragment;
import app.messaging2.MetadataRepo;
import app.report.BackgroundTask;
import app.sales.Callback;

import androidx.fragment.app.FragmentManager;

import java.util.concurrent.Callable;

import functions.Consumer;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

/**
 * One Runnable for several follow-ups, chosen by kind; a and b are cast by kind:
 * 6 runs the Callable a and hands its result to the Consumer b (a background fetch);
 * 8 removes the dialog b from the FragmentManager a once a playlist sync has run;
 * 10 ends a purchase restore that had nothing left to activate (a holds the PurchaseController,
 * b is the MainActivity);
 * 12 reports success to the Callback b of a playlist screen;
 * 13 reports to the Callback of the BackgroundTask a whether it loaded a playlist (b).
 */
public final class DelayedPost implements Runnable {
    public final Object a;
    public final int kind;
    public final Object b;

    public DelayedPost(Object a, int kind, Object b) {
        this.a = a;
        this.kind = kind;
        this.b = b;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 6:
                Object result;
                try {
                    result = ((Callable) this.a).call();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                ((Consumer) this.b).accept(result);
                return;
            case 8:
                AppUtils.removeFragment((FragmentManager) this.a, (MessageDialogFragment) this.b);
                return;
            case 10:
                MainActivity mainActivity = (MainActivity) this.b;
                PurchaseController controller = (PurchaseController) ((MetadataRepo) this.a).controller;
                PurchaseController.hideLoading(mainActivity);
                controller.finish(mainActivity, true, false);
                return;
            case 12:
                ((Callback) this.b).onResult(true);
                return;
            case 13:
                Callback callback = (Callback) ((BackgroundTask) this.a).payload;
                if (callback != null) {
                    callback.onResult(this.b != null);
                }
                return;
            default:
                return;
        }
    }
}
