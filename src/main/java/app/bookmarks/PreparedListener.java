/*
 * Tells every registered client that the player's MediaPlayer has finished preparing.
 */
package app.bookmarks;

import android.media.MediaPlayer;
import android.os.Message;
import android.os.Messenger;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelrono.gogakuplayer.player.PlayerService;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlayerService service;

    public PreparedListener(PlayerService playerService) {
        this.service = playerService;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        // The ready flag is set even when no client is notified.
        this.service.playerReady = true;
        if (this.service.clients.size() != 0 && this.service.currentItem != null) {
            // The loop walks a copy, so clients added or removed during sending do not disturb it.
            List listCopy = new ArrayList(this.service.clients);
            List list = listCopy;
            int size = listCopy.size();
            for (int i = 0; i < size; i++) {
                Object msgr_Obj = list.get(i);
                Messenger messanger = (Messenger) msgr_Obj;
                try {
                    // A new Message is made for each client, and a failed send is only printed, so
                    // the remaining clients still get theirs.
                    Message message = new Message();
                    message.what = 107;
                    messanger.send(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
