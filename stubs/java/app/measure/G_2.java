// Stand-in for a Firebase Analytics (measurement) internal: the service-side logger.
package app.measure;

public class G_2 extends HostActivity {
    public final Line f = errorLogger;
    public final Line i = warnLogger;
    public final Line l = infoLogger;
    public final Line n = logger;
    public final Line k = debugLogger;

    public static String m(String id) {
        return maskId(id);
    }
}
