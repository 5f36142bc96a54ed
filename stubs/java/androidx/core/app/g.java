package androidx.core.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Stand-in: the activity recreator's lifecycle callbacks; j holds the token of the activity being recreated. */
public final class g implements Application.ActivityLifecycleCallbacks {
    public final Activity activity;
    public Object j;

    public g(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each callback body is empty here, while androidx's recreator callbacks track the watched
     * activity's start, pause and destruction.
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
