package app.window;

/**
 * Controls the look of a window's system bars.
 */
public abstract class AppInfoUtils {
    /** Light status bars get dark icons. */
    public abstract void setLightStatusBars(boolean light);
}
