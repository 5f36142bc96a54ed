// Stand-in for a Firebase Analytics (measurement) internal: the consent types as TaskRunnable3 names them.
package app.measure;

public class q0_2 {
    public static final ConsentType ANALYTICS_STORAGE = ConsentType.ANALYTICS_STORAGE;
}
