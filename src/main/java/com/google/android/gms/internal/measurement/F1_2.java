package com.google.android.gms.internal.measurement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.play_billing.u0_2;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.account.BusyListener;
import app.billing.BillingResult;
import app.billing.PurchaseInfo;
import app.billing.PurchaseListener;
import app.billing.sync.PlayerCallback;
import app.contentdetail.TextbookListFragment;
import app.events.store.MultiListener;
import app.ui.Listener;
import app.settings.WithdrawFragment;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

/**
 * The app's analytics tracker: s(context) gives the app-wide instance, v/w log an event (category,
 * action, label) and A a screen view, all handed to Firebase Analytics. Tracking never throws, so
 * no screen stops on it.
 *
 * The same class carries small callbacks and holders, picked by classId, with l the first and k the
 * second constructor argument: 2 retries loading PlayerActivity l's intent k once storage
 * permission is granted; 3 is the prepared-audio holder (SpeechRatePlayerService l, path k);
 * 9 finishes WithdrawFragment l's logout on MainActivity k; 11 passes purchase results on to
 * ContentDetailFragment l; 12 switches TextbookListFragment l between on-sale and sold-out items;
 * 13 is an image-load job (ImageView k, URL l); 28 a toString node (value k, next l).
 * F1_2(IBinder) holds the Messenger of a bound service in l.
 */
public class F1_2 implements Listener, BusyListener, PurchaseListener, PlayerCallback {
    private static F1_2 instance;

    public final int classId;
    public Object k;
    public Object l;
    private FirebaseAnalytics analytics;

    public F1_2(Object l, Object k, int classId, boolean unused) {
        this.classId = classId;
        this.l = l;
        this.k = k;
    }

    public F1_2(int classId, boolean unused) {
        this.classId = classId;
    }

    public F1_2(IBinder binder) throws RemoteException {
        this.classId = 0;
        binder.getInterfaceDescriptor();
        this.l = new Messenger(binder);
    }

    public static synchronized F1_2 s(Context context) {
        if (instance == null) {
            instance = new F1_2(1, false);
        }
        if (instance.analytics == null && context != null) {
            try {
                instance.analytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
            } catch (RuntimeException e) {
                // Without analytics the calls below do nothing.
            }
        }
        return instance;
    }

    public final void v(String category, String action) {
        w(category, action, null);
    }

    public final void w(String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        if (label != null) {
            params.putString("label", label);
        }
        log(category, params);
    }

    public final void A(Activity activity, String screenName, Class<?> screenClass) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass == null ? null : screenClass.getSimpleName());
        log(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    private void log(String name, Bundle params) {
        if (analytics == null || name == null) {
            return;
        }
        try {
            analytics.logEvent(name, params);
        } catch (RuntimeException e) {
            // A failed event is dropped.
        }
    }

    @Override
    public final void onResult(boolean granted) {
        if (classId == 2 && granted) {
            ((PlayerActivity) l).loadAudioFromIntent((Intent) k);
        }
    }

    @Override
    public final void setBusy(boolean done) {
        if (classId != 9 || !done) {
            return;
        }
        WithdrawFragment fragment = (WithdrawFragment) l;
        // While the screen is paused, onResume finishes the logout.
        if (fragment.paused) {
            fragment.logoutPending = true;
            return;
        }
        FragmentManager fragmentManager = ((MainActivity) k).getCurrentTabFragment().getChildFragmentManager();
        fragmentManager.popBackStackImmediate(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        u0_2.p0(fragment.context, false);
    }

    @Override
    public final void onPurchaseCompleted(BillingResult result, PurchaseInfo info) {
        if (classId == 11) {
            ((PurchaseListener) l).onPurchaseCompleted(result, info);
        }
    }

    @Override
    public final void onSkuChanged(app.model.ContentItem item, boolean result) {
        if (classId == 11) {
            ((PurchaseListener) l).onSkuChanged(item, result);
        }
    }

    // The on-sale (left) button calls prepareSwitch, the sold-out (right) one canSwitch; false lets
    // the right button switch.
    @Override
    public final void prepareSwitch() {
        showOnSale(true);
    }

    @Override
    public final boolean canSwitch() {
        showOnSale(false);
        return false;
    }

    private void showOnSale(boolean onSale) {
        if (classId == 12) {
            ((MainActivity) k).isOnSale = onSale;
            ((TextbookListFragment) l).runInBackground(new MultiListener(10, this));
        }
    }
}
