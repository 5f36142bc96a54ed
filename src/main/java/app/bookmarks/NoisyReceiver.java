/*
 * Pauses a SpeechRatePlayerService on external audio events. Mode 0 reacts to the
 * audio-becoming-noisy broadcast and other modes react to USB mass storage connecting; each
 * toggles playback only while the engine reports it is playing.
 */
package app.bookmarks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public final class NoisyReceiver extends BroadcastReceiver {
    public final int mode;
    public final SpeechRatePlayerService service;

    public NoisyReceiver(SpeechRatePlayerService service, int mode) {
        super();
        this.mode = mode;
        this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
        switch(this.mode) {
            case 0: {
                if("android.media.AUDIO_BECOMING_NOISY".equals(intent.getAction())) {
                    SpeechRatePlayerService speechService = this.service;
                    // isEnginePlaying guards the toggle, so a paused or stopped engine is not
                    // touched.
                    if(speechService.isEnginePlaying()) {
                        speechService.togglePlayback();
                    }
                }
                break;
            }
            default: {
                if(intent.getAction().equals("android.intent.action.UMS_CONNECTED")) {
                    SpeechRatePlayerService speechService = this.service;
                    if(speechService.isEnginePlaying()) {
                        speechService.togglePlayback();
                    }
                }
            }
        }
    }
}
