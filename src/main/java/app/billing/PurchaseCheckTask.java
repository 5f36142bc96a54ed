/*
 * Runs one of two jobs, chosen by kind. One is a server check of whether a content code is bought,
 * which returns a PurchaseResult. The other hands a Callable to an executor and returns the Future
 * that submit gives. The check builds a form body from stored user values and loads it through
 * PurchaseStatusHandler. On a bought answer it records the code in BoughtDao before returning
 * PURCHASED.
 */
package app.billing;

import app.adapter.PurchaseStatusHandler;
import app.database.BoughtDao;
import app.dialogs.AppUtils;
import app.emoji.DelayedPost;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.material.bottomappbar.c_2;

import app.concurrent.ExecutorHolder;

import java.util.concurrent.Callable;

/**
 * Callable whose work depends on kind. first, second and third are cast according to kind, so they
 * must match it or call throws ClassCastException. Kind 0 takes a Context, an FragmentManager and a String.
 * Any other kind takes an ExecutorHolder, a Callable and a c_2.
 */
public final class PurchaseCheckTask implements Callable
{
    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    @Override
    public final Object call ()
    {
        String userId, accessToken;
        Context context;
        FragmentManager fragment;
        String sku;
        switch (kind) {
            case 0:
                // Asks the server whether the given content code has been bought.
                context = (Context) first;
                fragment = (FragmentManager) second;
                sku = (String) third;

                // When u0_2.N is false, returns NO_PURCHASED before the arguments are checked or
                // any request is made.
                if(!u0_2.N(context)) {
                    return PurchaseResult.NO_PURCHASED;
                }

                if(context == null || fragment == null || TextUtils.isEmpty(sku)) {
                    return PurchaseResult.ERROR_REQUEST;
                }

                userId = u0_2.B(context);
                accessToken = u0_2.C(context);

                // Builds one form body. User id and token are URL-encoded, store_type is fixed at
                // 2 and the code is appended as given, so sku "abc" ends the body with
                // "&store_type=2&digital_contents_code=abc".
                Object[] params = new Object[] { "ec_user_id=" + AppUtils.urlEncode(userId) +
                        "&access_token=" + AppUtils.urlEncode(accessToken) +
                        "&store_type=" + 2 +
                        "&digital_contents_code=" + sku };

                PurchaseStatusHandler purchase = new PurchaseStatusHandler();
                purchase.reset();

                // Any status other than 200 from load gives ERROR_CONNECT; the error code is read
                // only after a 200.
                if(purchase.load(context, fragment, false, params) != 200) {
                    return PurchaseResult.ERROR_CONNECT;
                }
                else if(TextUtils.isEmpty(purchase.errorCode)){
                    if(purchase.purchaseStatus == 1){
                        BoughtDao.getInstance(context).saveBoughtState(1, sku);

                        return PurchaseResult.PURCHASED;
                    }
                    else if(purchase.purchaseStatus == 2){
                        return PurchaseResult.PENDING;
                    }
                }
                else if(purchase.errorCode.equals("E1102001") || purchase.errorCode.equals("E1102002") || purchase.errorCode.equals("E1103001") || purchase.errorCode.equals("E1103002")) {
                    // These four codes show an error dialog on the given fragment manager before
                    // returning ERROR_LOGIN.
                    app.base.AppUtils.showErrorDialog(context, fragment);
                    return PurchaseResult.ERROR_LOGIN;
                }
                else if(purchase.errorCode.equals("E1104003")){
                    return PurchaseResult.NO_PURCHASED;
                }
                else {
                    return PurchaseResult.ERROR_UNKNOWN;
                }
                break;

            default:
                ExecutorHolder holder = (ExecutorHolder) first;
                Callable task = (Callable) second;
                c_2 listener = (c_2) third;

                // Wraps the task with the listener in a DelayedPost and returns the Future from
                // holder.executor without waiting for it.
                return holder.executor.submit(new DelayedPost(task, 6, listener));
        }
        return PurchaseResult.NO_PURCHASED;
    }

    /**
     * kind comes last; the first three arguments must follow the types the class comment gives for
     * that kind.
     */
    public PurchaseCheckTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;

        this.first = first;
        this.second = second;
        this.third = third;
    }

}
