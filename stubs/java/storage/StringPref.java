/* Stand-in: Firebase Analytics' string preference in its preferences file. */
package storage;

import android.content.SharedPreferences;

public class StringPref {

    public final SharedPreferences prefs;
    public final String key;

    public StringPref(SharedPreferences prefs, String key) {
        this.prefs = prefs;
        this.key = key;
    }

    public String get() {
        return prefs.getString(key, null);
    }

    public void set(String value) {
        prefs.edit().putString(key, value).apply();
    }
}
