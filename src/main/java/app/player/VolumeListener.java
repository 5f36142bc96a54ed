package app.player;

import app.seekbar.OriginalSeekBarChangeListener;

/**
 * Listener of the player's volume bar: its moves set the volume.
 */
public interface VolumeListener extends OriginalSeekBarChangeListener {
    void adjustVolume(int volume, int steps, int type);

    @Override
    default void onProgressChanged(int progress, int distance, int action) {
        adjustVolume(progress, distance, action);
    }
}
