// Stand-in for a Firebase Analytics (measurement) internal: flag constants, at their defaults.
package app.measure;

public class AppFlags {
    public static final PlaylistController firstOpenDelay = new PlaylistController("first_open_delay", Long.valueOf(0L));
    public static final PlaylistController triggersFlag = new PlaylistController("triggers", Boolean.FALSE);
    public static final PlaylistController dmaFlag = new PlaylistController("dma", Boolean.FALSE);
    public static final PlaylistController tcfFlag = new PlaylistController("tcf", Boolean.FALSE);
    public static final PlaylistController sessionIdFlag = new PlaylistController("session_id", Boolean.FALSE);
}
