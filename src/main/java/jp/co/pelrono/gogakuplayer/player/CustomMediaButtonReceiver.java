/*
 * Receives media-button broadcasts, announces each key code to in-app listeners through a separate
 * "media_button_click" broadcast, then passes the same intent on to the MediaButtonReceiver base
 * class for media-session handling.
 */
package jp.co.pelrono.gogakuplayer.player;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import androidx.media.session.MediaButtonReceiver;

/**
 * イヤホンボタン制御受信クラス
 */
public class CustomMediaButtonReceiver extends MediaButtonReceiver {


    /**
     * レシーバー受信
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Rebroadcasts the key code as "media_button_click" before the standard session handling.
        // Any failure is logged.
        try {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            Intent clickIntent = new Intent("media_button_click");

            if (keyEvent != null) {
                // An intent without a key event sends no click broadcast but still reaches the
                // base-class handling below.
                clickIntent.putExtra("media_button_code", keyEvent.getKeyCode());
                context.sendBroadcast(clickIntent);
            }

            super.onReceive(context, intent);
            abortBroadcast();
            clearAbortBroadcast();
        } catch (Exception e) {
            Log.w("CustomMediaButtonReceiver", "media button handling failed", e);
        }
    }
}
