// Stand-in for a Firebase Analytics (measurement) internal: flag constants, at their defaults.
package app.measure;

public final class Flags {
    public static final PlaylistController LOG_BACKGROUND_EVENT = new PlaylistController("log_background_event", Boolean.FALSE);
    public static final PlaylistController gbraidFlag = new PlaylistController("gbraid", Boolean.FALSE);
    public static final PlaylistController referrerFlag = new PlaylistController("referrer", Boolean.FALSE);
    public static final PlaylistController screenTransition = new PlaylistController("screen_transition", Boolean.FALSE);
    public static final PlaylistController sfmcIdFlag = new PlaylistController("sfmc_id", Boolean.FALSE);
}
