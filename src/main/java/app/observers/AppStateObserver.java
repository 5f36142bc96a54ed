package app.observers;

import androidx.lifecycle.DefaultLifecycleObserver;

import jp.co.pelrono.gogakuplayer.core.MainActivity;

/** Observes the process lifecycle (the app going to the foreground or background) for MainActivity. */
public final class AppStateObserver implements DefaultLifecycleObserver {
    public final int kind;
    public final MainActivity activity;

    public AppStateObserver(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }
}
