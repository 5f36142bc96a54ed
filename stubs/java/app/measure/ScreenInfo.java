// Stand-in for a Firebase Analytics (measurement) internal: a screen value.
package app.measure;

public class ScreenInfo {
    public String name;
    public String referrer;
    public long timestamp;
}
