// Stand-in for a Firebase Analytics (measurement) internal: one feature flag with its default value.
package app.measure;

public class PlaylistController {
    public final String name;
    public final Object value;

    public PlaylistController(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public Object get(Object appId) {
        return value;
    }
}
