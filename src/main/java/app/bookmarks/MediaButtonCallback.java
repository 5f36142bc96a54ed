/*
 * Turns hardware and headset media-button presses into PlayerService pause, play, next and
 * previous calls, ignoring presses that come too quickly.
 */
package app.bookmarks;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import jp.co.pelrono.gogakuplayer.player.PlayerService;

public final class MediaButtonCallback extends MediaSessionCompat.Callback {
    public final PlayerService service;
    public long lastButtonTime;

    public MediaButtonCallback(PlayerService playerService) {
        super();
        this.lastButtonTime = 0;
        this.service = playerService;
    }

    @Override
    public final boolean onMediaButtonEvent(Intent mediaButtonEvent) {
        // Presses less than 800 ms after the last accepted one are reported as not handled.
        if (SystemClock.elapsedRealtime() - this.lastButtonTime < 800) {
            return false;
        }
        // With nothing loaded the press is consumed, and the debounce time is not updated.
        if (this.service.currentItem == null) {
            return true;
        }
        this.lastButtonTime = SystemClock.elapsedRealtime();
        KeyEvent event = mediaButtonEvent.getParcelableExtra("android.intent.extra.KEY_EVENT");
        int keyCode = event.getKeyCode();

        // The cases are KeyEvent media pause (127), play (126), next (87) and previous (88). Pause
        // and play also push a new playback state.
        switch (keyCode) {
            case 127:
                this.service.pausePlayback();
                this.service.sendPlaybackState();
                break;
            case 126:
                this.service.resumePlayback();
                this.service.sendPlaybackState();
                break;
            case 87:
                this.service.skipNext();
                break;
            case 88:
                // useLongSkip is set to true before skipPrevious and is not reset in this method.
                this.service.useLongSkip = true;
                this.service.skipPrevious();
                break;
        }

        // Even after handling a key here, the event still goes to the base class, and its result
        // is returned.
        return super.onMediaButtonEvent(mediaButtonEvent);
    }
}
