/*
 * Turns media button broadcasts into playback commands for one of two services: PlayerService in
 * mode 0 and SpeechRatePlayerService otherwise. Both branches use the same filter. A press within
 * 800 ms of the last accepted one is dropped, and nothing happens while the service has no current
 * item. The int extra media_button_code then picks toggle, stop, next or previous. Before previous
 * runs, useLongSkip or longRewind is set.
 */
package app.bookmarks;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public final class MediaButtonReceiver2 extends BroadcastReceiver {
    public long lastEventTime = 0L;
    public final int mode;
    /**
     * Stored as a plain Service and cast per mode, so the mode passed to the constructor must
     * match the service's actual class or onReceive throws ClassCastException.
     */
    public final Service service;

    public MediaButtonReceiver2(Service service, int i) {
        this.mode = i;
        this.service = service;
    }

    public final void onReceive(Context context, Intent intent) {
        PlayerService playerService;
        SpeechRatePlayerService service;
        switch(this.mode) {
            case 0: {
                playerService = (PlayerService)this.service;
                // Ignore button presses arriving within 800 ms of the last one
                if((((long)SystemClock.elapsedRealtime())) - this.lastEventTime < 800L) {
                    return;
                }
                // Returning here leaves lastEventTime unchanged, so a rejected press does not open
                // a new 800 ms window.
                if(playerService.currentItem == null) {
                    return;
                }
                this.lastEventTime = ((long)SystemClock.elapsedRealtime());
                // A missing extra yields 0, which matches no case and reaches the plain return
                // below.
                int i = intent.getIntExtra("media_button_code", 0);
                if(i != 126 && i != 127) {
                    switch(i) {
                        case 86: {
                            playerService.stopPlayback();
                            return;
                        }
                        case 87: {
                            playerService.skipNext();
                            return;
                        }
                        case 88: {
                            // Only previous sets useLongSkip, immediately before skipPrevious
                            // runs; next leaves it untouched.
                            playerService.useLongSkip = true;
                            playerService.skipPrevious();
                            return;
                        }
                    }
                    return;
                }
                playerService.togglePlayback();
                return;
            }
            default: {
                service = (SpeechRatePlayerService)this.service;
                if((((long)SystemClock.elapsedRealtime())) - this.lastEventTime < 800L) {
                    return;
                }
                if(service.currentItem == null) {
                    return;
                }
                this.lastEventTime = ((long)SystemClock.elapsedRealtime());
                int code = intent.getIntExtra("media_button_code", 0);
                if(code != 126 && code != 127) {
                    switch(code) {
                        case 86: {
                            // The speech-rate service uses finishPlayback and playNext where the
                            // player service uses stopPlayback and skipNext.
                            service.finishPlayback();
                            return;
                        }
                        case 87: {
                            service.playNext();
                            return;
                        }
                        case 88: {
                            service.longRewind = true;
                            service.skipPrevious();
                            return;
                        }
                    }
                    return;
                }
                service.togglePlayback();
            }
        }
    }
}
