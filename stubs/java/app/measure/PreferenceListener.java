// Stand-in for a Firebase Analytics (measurement) internal: the TCF preference listener.
package app.measure;

import android.content.SharedPreferences;

public class PreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public MeasurementService owner;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        if (owner != null) {
            owner.refreshTcf();
        }
    }
}
