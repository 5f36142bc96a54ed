// Stand-in for a Firebase Analytics (measurement) internal: the config store (configs and loaded EES engines by app id), as bookmarks.TaskRunnable3 reads it.
package l1;

import androidx.collection.ArrayMap;

import java.util.HashMap;
import java.util.Map;

public class X_2 {
    public final ArrayMap h = new ArrayMap();
    public final Map j = new HashMap();
}
