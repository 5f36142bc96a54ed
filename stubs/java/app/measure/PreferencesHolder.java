// Stand-in for a Firebase Analytics (measurement) internal: its preferences ("com.google.android.gms.measurement.prefs").
package app.measure;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import storage.StringPref;

public class PreferencesHolder {
    public final AppMeasurementImpl impl;
    public boolean initialized;
    public boolean openedBefore;
    public SharedPreferences prefs;
    public Throttle throttle;
    public StringPref watcher;
    public StringPref handle;
    public final FirstOpenStore group = new FirstOpenStore();
    public final FirstOpenStore sessionIdStore = new FirstOpenStore();
    public final AtomicReference<String> adsPersonalization = new AtomicReference<>();
    public final AtomicReference<String> referrerValue = new AtomicReference<>();
    public final AtomicReference<Bundle> defaultParams = new AtomicReference<>();
    public final AtomicBoolean initDone = new AtomicBoolean();
    public final P0_2.Value h = new P0_2.Value();
    public ConsentSettings consent = ConsentSettings.DEFAULT;
    private final SparseArray triggers = new SparseArray();

    public PreferencesHolder(AppMeasurementImpl impl) {
        this.impl = impl;
    }

    /**
     * Empty in this stub, while the library checks that the caller is on its worker thread.
     */
    public void ensureOn() {
    }

    public SharedPreferences preferences() {
        if (prefs == null) {
            prefs = impl.context.getSharedPreferences("com.google.android.gms.measurement.prefs", 0);
        }
        return prefs;
    }

    public SharedPreferences defaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(impl.context);
    }

    public ConsentSettings settings() {
        return consent;
    }

    public ConsentSettings q() {
        return consent;
    }

    /** A setting from source may replace the stored one when its source ranks at least as high. */
    public boolean allowsSource(int source) {
        return source <= consent.source;
    }

    public void setDeferredCollection(boolean deferred) {
        preferences().edit().putBoolean("deferred_analytics_collection", deferred).apply();
    }

    public SparseArray storedTriggers() {
        return triggers;
    }

    /**
     * Always true in this stub, unlike the library, which compares now with the last activity time
     * and the session timeout.
     */
    public boolean isSessionExpired(long now) {
        return true;
    }
}
