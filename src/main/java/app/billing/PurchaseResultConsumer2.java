/*
 * Handles the result of a purchase check or of a server verification. It sets
 * BillingDialogHelper.status, saves the bought state when status is 1 and shows the result dialog.
 * It then clears PurchaseManager.busy and posts a PurchaseNotifier to the main handler. Kind 0
 * takes a PurchaseResult, and any other kind takes an Integer.
 */
package app.billing;

import android.content.Context;

import app.database.BoughtDao;

import app.functions.ResultConsumer;

public final class PurchaseResultConsumer2 implements ResultConsumer
{
    public final int kind;

    public final PurchaseManager manager;

    public final BillingDialogHelper dialogHelper;

    public final String sku;

    public final PurchaseListener listener;

    public final BillingResult result;

    public final PurchaseInfo info;

    @Override
    public final void accept(Object o) {
        switch (this.kind) {
            default:
                Context context = this.dialogHelper.context;
                // Only the value 1 counts as bought; any other Integer sets status 2.
                if(((Integer)o).intValue() == 1) {
                    this.dialogHelper.status = 1;

                } else {
                    this.dialogHelper.status = 2;
                }

                if(this.dialogHelper.status == 1) {
                    // Stored without the application's package prefix.
                    BoughtDao.getInstance(context).saveBoughtState(1, this.sku.replace(context.getPackageName() + ".", ""));
                }
                this.dialogHelper.showResultDialog(this.dialogHelper.status);

                this.manager.busy = false;
                this.manager.handler.post(new PurchaseNotifier(this.listener, this.result, this.info, 3));
                break;

            case 0:
                // PENDING, PURCHASED, CANCELLED and NO_PURCHASED are cases 0 to 3. The error
                // results match no case and leave status at its previous value.
                switch(((PurchaseResult)o).ordinal())
                {
                    case 0:
                        // A pending sku that is already bought and downloaded gets an empty token,
                        // and one not bought gets "-". A bought sku that is not downloaded keeps
                        // its token.
                        if(this.dialogHelper.cache.containsBought(this.sku)) {
                            if(this.dialogHelper.preferences.hasDownloaded(this.sku)) {
                                BoughtDao boughtDao = this.dialogHelper.cache;
                                boughtDao.saveBoughtToken(this.sku, "");

                            }
                        } else {
                            BoughtDao boughtDao2 = this.dialogHelper.cache;
                            boughtDao2.saveBoughtToken(this.sku, "-");
                        }

                        this.dialogHelper.status = 2;
                        break;

                    case 1:
                        this.dialogHelper.status = 1;
                        break;

                    case 2:
                    case 3:
                        this.dialogHelper.status = 2;
                        break;
                }

                if(this.dialogHelper.status == 1) {
                    String prefix = this.dialogHelper.context.getPackageName() + ".";
                    // replace removes every occurrence of the prefix, so package "app.demo" turns
                    // "app.demo.item7" into "item7".
                    this.dialogHelper.cache.saveBoughtState(1, this.sku.replace(prefix, ""));
                }
                this.dialogHelper.showResultDialog(this.dialogHelper.status);

                this.manager.busy = false;
                // Posted with kind 0 here and kind 3 in the other branch; the notifier runs later
                // on the main looper.
                this.manager.handler.post(new PurchaseNotifier(this.listener, this.result, this.info, 0));

                break;
        }
    }

    public PurchaseResultConsumer2(PurchaseManager purchaseManager, BillingDialogHelper billingDialogHelper, String sku, PurchaseListener purchaseListener, BillingResult billingResult, PurchaseInfo purchaseInfo, int kind) {
        this.kind = kind;
        this.manager = purchaseManager;
        this.dialogHelper = billingDialogHelper;
        this.sku = sku;
        this.listener = purchaseListener;
        this.result = billingResult;
        this.info = purchaseInfo;
    }
}
