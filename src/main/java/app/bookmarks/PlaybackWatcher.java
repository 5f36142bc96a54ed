/*
 * Runs a polling thread that reports playback progress and enforces A-B looping every 100 ms until
 * stopped is set. Mode 0 drives a PlayerService's MediaPlayer: it uses built-in looping when no
 * points are set and manual seeks otherwise. Other modes drive a SpeechRatePlayerService's engine
 * and only seek back from point B.
 */
package app.bookmarks;

import android.app.Service;
import android.media.MediaPlayer;

import app.contentdetail.ContentList;
import app.dialogs.AppUtils;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public final class PlaybackWatcher extends Thread {
    public final int mode;
    public final Service service;
    /**
     * This flag is the only exit from either loop; interrupting the thread only cuts the current
     * sleep short.
     */
    public boolean stopped = false;

    public PlaybackWatcher(Service service1, int i) {
        this.mode = i;
        this.service = service1;
    }

    @Override
    public void run() {
        switch(this.mode) {
            case 0: {
                PlayerService playerService = (PlayerService)this.service;
                while(!this.stopped) {
                    playerService.sendProgress();
                    // Only loopMode 1 turns on A-B handling; in other modes progress is still
                    // reported on each tick.
                    if(playerService.loopMode == 1) {
                        MediaPlayer mediaPlayer = playerService.mediaPlayer;
                        if(mediaPlayer != null) {
                            // No A-B points: loop the whole track, otherwise loop between A and B manually
                            if(playerService.pointA == -1 && playerService.pointB == -1) {
                                if(!mediaPlayer.isLooping()) {
                                    playerService.mediaPlayer.setLooping(true);
                                }
                            } else if(mediaPlayer.isLooping()) {
                                playerService.mediaPlayer.setLooping(false);
                            }
                            // Example: with pointA 5000 and pointB 12000, a check at 12050 seeks
                            // back to 5000; with pointA -1 it seeks to 0. Because checks run every
                            // 100 ms, playback can pass B by up to about that much.
                            if(playerService.pointB != -1 && playerService.mediaPlayer.getCurrentPosition() >= playerService.pointB) {
                                int pointA = playerService.pointA;
                                if(pointA != -1) {
                                    playerService.mediaPlayer.seekTo(pointA);
                                } else {
                                    playerService.mediaPlayer.seekTo(0);
                                }
                            }
                        }
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                    ContentList lock = AppUtils.lock;
                }
                return;
            }
            default: {
                SpeechRatePlayerService speechService = (SpeechRatePlayerService)this.service;
                while(!this.stopped) {
                    speechService.notifyPlaybackPosition();
                    // All five conditions must hold, so nothing is sought while the engine is not
                    // ready or is paused, and there is no whole-track looping when pointBTime is
                    // -1.
                    if(speechService.loopMode == 1 && speechService.isReady && speechService.isPlaying && speechService.pointBTime != -1 && speechService.playbackEngine.getPosition() >= speechService.pointBTime) {
                        int pointA = speechService.pointATime;
                        if(pointA != -1) {
                            speechService.seekTo(pointA);
                        } else {
                            speechService.seekTo(0);
                        }
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                    ContentList lock = AppUtils.lock;
                }
                return;
            }
        }
    }
}
