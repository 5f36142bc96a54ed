package androidx.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in: the activity's result registry as its copied dispatch code reads it (a request codes to
 * keys, d launched keys, e callbacks by key, f parsed pending results, g pending results;
 * a(int, int, Intent) dispatches a result).
 */
public abstract class g {
    public final Map a = new HashMap();
    public final ArrayList d = new ArrayList();
    public final Map e = new HashMap();
    public final Map f = new HashMap();
    public final Bundle g = new Bundle();

    public abstract boolean a(int requestCode, int resultCode, Intent data);
}
