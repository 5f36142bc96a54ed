// Stand-in for a Firebase Analytics (measurement) internal: the package-name helper.
package app.measure;

import android.content.Context;

public class PackageNameUtils {
    public static String packageName(Context context) {
        return context.getPackageName();
    }
}
