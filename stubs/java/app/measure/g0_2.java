// Stand-in for a Firebase Analytics (measurement) internal: the service-side scion.
package app.measure;

public class g0_2 {
    public final G_2 i = new G_2();
    public final o1_2 l = new o1_2();
    public final o1_2 m = l;
    public final b0_2 j = new b0_2();

    public static void f(G_2 component) {
        check(component);
    }

    public static void f(b0_2 component) {
        check(component);
    }

    public static void g(o1_2 component) {
        check(component);
    }

    private static void check(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
