/*
 * Binds to the two playback services over Messengers and registers for their replies. connect()
 * picks a primary service class via u0_2.u and binds it through playerConnection. It then starts
 * the other class and binds it through speechRateConnection. When the disable-speech-rate
 * preference is on, it binds nothing and only records the primary intent. MessengerConnection
 * fills serviceMessenger and speechRateMessenger as each binding connects.
 */
package app.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Message;
import android.os.Messenger;

import com.google.android.gms.internal.play_billing.u0_2;

import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;

public final class PlaybackServiceClient {
    public Intent serviceIntent;
    public Messenger serviceMessenger;
    public final Context context;
    public final MessengerConnection playerConnection;
    public final MessengerConnection speechRateConnection;
    /**
     * Backed by a PlayerMessageHandler, so replies sent to this Messenger are handled there; it
     * goes out as replyTo in messages 101 and 102.
     */
    public final Messenger replyMessenger;
    public int connectionState;

    public Messenger speechRateMessenger;

    public PlaybackServiceClient(Context context) {
        PlayerMessageHandler handler = new PlayerMessageHandler(3, this);
        this.playerConnection = new MessengerConnection(this, 0);
        this.speechRateConnection = new MessengerConnection(this, 1);
        this.context = context;
        this.replyMessenger = new Messenger(handler);
    }

    /**
     * Sends message 102 with this client's replyMessenger to whichever Messenger is given; a send
     * failure is only printed.
     */
    public static void registerWithService(PlaybackServiceClient client, Messenger replyToMessenger) {
        try {
            Message regMsg = new Message();
            regMsg.what = 102;
            regMsg.replyTo = client.replyMessenger;
            replyToMessenger.send(regMsg);
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    public final void connect() {
        Intent intent;
        Context context = this.context;
        boolean usePlayerService = u0_2.u(context);
        if(usePlayerService) {
            intent = new Intent(context, PlayerService.class);
        }
        else {
            intent = new Intent(context, SpeechRatePlayerService.class);
        }

        final SharedPreferences pref = u0_2.G(context);
        final boolean isDisableSpeechRate = pref.getBoolean("is_disable_speech_rate_button", false);
        if(isDisableSpeechRate) {
            if(usePlayerService) {
                u0_2.Z(context, false);
            }
            this.serviceIntent = intent;
            return;
        }
        // Bind the current service, then start and bind the other one
        context.bindService(intent, this.playerConnection, Context.BIND_AUTO_CREATE);
        if(usePlayerService) {
            intent = new Intent(context, SpeechRatePlayerService.class);
            u0_2.d0(context, true);
        }
        else {
            intent = new Intent(context, PlayerService.class);
            u0_2.d0(context, false);
        }
        // On this path serviceIntent ends up naming the secondary service; on the disabled path
        // above it names the primary one.
        this.serviceIntent = intent;
        context.startService(intent);

        context.bindService(intent, this.speechRateConnection, Context.BIND_AUTO_CREATE);
    }
}
