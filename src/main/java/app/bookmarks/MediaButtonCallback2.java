/*
 * Handles media button intents that reach a MediaSessionCompat for a SpeechRatePlayerService,
 * mapping the play, pause, next and previous key codes onto service calls.
 */
package app.bookmarks;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public final class MediaButtonCallback2 extends MediaSessionCompat.Callback {
    public long lastEventTime = 0L;
    public final SpeechRatePlayerService service;

    public MediaButtonCallback2(SpeechRatePlayerService service1) {
        super();
        this.service = service1;
    }

    @Override
    public boolean onMediaButtonEvent(Intent intent) {
        // An event closer than 800 ms to the last accepted one returns false, unhandled; the
        // timestamp is refreshed only after the current-item check passes.
        if(((long)SystemClock.elapsedRealtime()) - this.lastEventTime < 800L) {
            return false;
        }
        if(this.service.currentItem == null) {
            return true;
        }
        this.lastEventTime = ((long)SystemClock.elapsedRealtime());
        int i = ((KeyEvent)intent.getParcelableExtra("android.intent.extra.KEY_EVENT")).getKeyCode();
        // 126 and 127 are the play and pause key codes, 87 is next and 88 is previous; any other
        // key only reaches the superclass.
        if(i == 126 || i == 127) {
            this.service.togglePlayback();
        }
        else if(i != 87) {
            if(i == 88) {
                this.service.longRewind = true;
                this.service.skipPrevious();
            }
        }
        else {
            this.service.playNext();
        }
        return super.onMediaButtonEvent(intent);
    }
}
