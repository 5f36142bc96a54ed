package app.measure;

/**
 * The track list whose add-to-playlist task finished (app.task.TaskRunnable 27); the task itself is
 * AddToPlaylistTask.
 */
public class PlayerConnection {
    public final Object fragment;

    public PlayerConnection(Object fragment) {
        this.fragment = fragment;
    }
}
