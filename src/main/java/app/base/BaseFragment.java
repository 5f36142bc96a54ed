package app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.billing.sync.MainHost;
import app.dialogs.DialogCallback;
import jp.co.pelrono.gogakuplayer.base.ActivityBase;

/**
 * Base of every screen fragment: keeps the host activity as context, scale and host, and gives
 * the hooks that the activities call on the current fragment. Every hook does nothing by default.
 */
public abstract class BaseFragment extends Fragment implements DialogCallback {

    public Context context;
    public Context appContext;
    /** Image scale: the activity's width / 640. */
    public float scale = 1.0F;
    public MainHost host;
    public MainHost mainHost;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = getActivity();
        this.context = activity != null ? activity : context;
        this.appContext = this.context;
        if (activity instanceof ActivityBase) {
            scale = ((ActivityBase) activity).density;
        }
        if (activity instanceof MainHost) {
            host = (MainHost) activity;
            mainHost = host;
        }
    }

    @Override
    public void onPrimaryAction(int requestCode, FragmentActivity activity) {
    }

    @Override
    public void onNegativeAction(int requestCode, FragmentActivity activity) {
    }

    @Override
    public void onItemResult(int position, int requestCode, Bundle arguments) {
    }

    @Override
    public void onItemAction(int position, int requestCode, FragmentActivity activity) {
    }

    /** True when the fragment handled the back key. */
    public boolean handleBack() {
        return false;
    }

    /** Redraws after the downloading data changed. */
    public void refresh() {
    }

    /** The player service is bound. */
    public void onServicesBound() {
    }

    /** A content refresh ended. */
    public void setRefreshing(boolean refreshing) {
    }

    public void onUserVisibleChanged(boolean visible) {
    }
}
