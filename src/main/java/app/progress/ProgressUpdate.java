package app.progress;

/**
 * One step of the download progress: the new maximum and the amount to add.
 */
public final class ProgressUpdate {

    public int max;
    public int increment;
}
