/*
 * Decides what the player service does when a track ends, based on its loop mode.
 */
package app.bookmarks;

import android.media.MediaPlayer;

import jp.co.pelrono.gogakuplayer.player.PlayerService;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final PlayerService service;

    public CompletionListener(PlayerService playerService) {
        this.service = playerService;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        int loopMode = this.service.loopMode;
        // Mode 0 plays the list through: with 3 items and currentIndex 2 playback stops, otherwise
        // the next track starts and any failure is ignored.
        if (loopMode == 0) {
            if (this.service.currentIndex == this.service.playlist.size() - 1) {
                this.service.stopPlayback();
                return;
            }
            try {
                this.service.advanceTrack();
                return;
            } catch (Exception ignored) {
                return;
            }
        }
        if (loopMode == 1) {
            if (mediaPlayer != null) {
                int pointA = this.service.pointA;
                // A-B repeat restarts at pointA, or at 0 when only pointB is set. With neither
                // point set, playback stays finished.
                if (pointA != -1 || this.service.pointB != -1) {
                    if (pointA != -1) {
                        mediaPlayer.seekTo(pointA);
                    } else {
                        mediaPlayer.seekTo(0);
                    }
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        return;
                    }
                    return;
                }
                return;
            }
            return;
        }
        // Mode 3 skips to the next track. Any other mode does nothing here.
        if (loopMode == 3) {
            this.service.skipNext();
        }
    }
}
