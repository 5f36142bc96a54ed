/*
 * Routes clicks from player buttons to an action chosen by the code given at construction. Codes 0
 * to 2 each send a Message with a fixed what value to the playback service through the activity's
 * serviceMessenger, and codes 0 and 1 first report a player-category event through F1_2. Code 3
 * hands off to the activity's launchRestartUri, and any other value finishes the activity with a
 * settings restart URI.
 */
package app.bookmarks;

import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.google.android.gms.internal.measurement.F1_2;

import app.link.DeepLinkParser;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class PlayerButtonClickListener2 implements View.OnClickListener {

    /**
     * Selects the branch in onClick: 0, 1, 2 and 3 have their own cases, and every other value
     * falls to default.
     */
    public final int action;
    public final PlayerActivity activity;

    public PlayerButtonClickListener2(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        PlayerActivity instance = this.activity;
        Message message;
        switch (this.action) {
            case 0: {
                boolean restartRequested = PlayerActivity.restartRequested;
                F1_2.s(instance.context).v(instance.context.getString(R.string.analytics_category_player), "早送りボタン");
                // Nothing is sent while serviceMessenger is null. A failed send is swallowed, so
                // the click then has no effect.
                if (instance.serviceMessenger != null) {
                    try {
                        message = new Message();
                        message.what = 118;
                        instance.serviceMessenger.send(message);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 1: {
                boolean restartRequested = PlayerActivity.restartRequested;
                F1_2.s(instance.context).v(instance.context.getString(R.string.analytics_category_player), "早戻しボタン");
                if (instance.serviceMessenger != null) {
                    try {
                        message = new Message();
                        message.what = 117;
                        instance.serviceMessenger.send(message);
                    } catch (Exception ignored) {
                    }
                }
                return;
            }
            case 2:
                if (instance.serviceMessenger != null) {
                    try {
                        message = new Message();
                        message.what = 112;
                        instance.serviceMessenger.send(message);
                    } catch (Exception ignored) {
                    }
                }
                return;
            case 3: {
                boolean restartRequested = PlayerActivity.restartRequested;
                // Unlike the default case, no URI is built here; the activity decides what to
                // launch.
                instance.launchRestartUri();
                return;
            }
            default: {
                DeepLinkParser parser = DeepLinkParser.DEFAULT;
                // Reached for any code other than 0 to 3, for example 4 or -1. It passes a
                // settings deep link carrying restart=true.
                instance.finishWithUri(Uri.parse("gogakuplayer://setting?restart=true"));
            }
        }
    }
}
