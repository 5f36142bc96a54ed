/*
 * Routes Android Handler messages to one of several receivers, picked by kind: 0 a PlayerActivity,
 * 1 a PlayerService, 2 a SpeechRatePlayerService, 3 a PlaybackServiceClient, 4 a PurchaseService,
 * 5 a SessionService, 6 a ConnectPlayerActivity, and any other value a MainActivity. handleMessage
 * switches on kind, casts target to that type and then switches on msg.what, passing unknown codes
 * to the base Handler. The two player services and their clients talk through Messenger replies. A
 * client registers with 101 and gets a 103 or 104 status reply. A service told 106 sends each
 * client a 105 with its position and stops. A later 111 rebuilds state in a service. The playlist
 * itself travels outside the Bundle, in the shared ResultCache map under "set_play_item".
 */
package app.bookmarks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.billing.sync.RootTabFragment;
import app.model.Bookmark;
import app.coroutines.SessionRepository;
import app.database.ContentStore;
import app.dialogs.AlertDialogFragment;
import app.dialogs.AppUtils;
import app.dialogs.ResultCache;
import app.contentdetail.ContentList;
import app.base.BaseFragment;
import session.SessionService;
import app.sessionupdate.SessionUpdate;
import app.tasks.TaskRunnable;
import app.task2.PrefKeys;
import app.text.StringUtils;
import jp.co.pelrono.gogakuplayer.base.ConnectPlayerActivity;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.custom.MarqueeView;
import jp.co.pelrono.gogakuplayer.custom.OriginalSeekBar;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerService;
import jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService;
import jp.co.pelrono.gogakuplayer.store.PurchaseService;
import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

/**
 * Handles messages for one of several components; {@code kind} selects which one {@code target} is.
 */
public final class PlayerMessageHandler extends Handler {

    /**
     * Selects the branch of handleMessage that runs and so the type that target is cast to. Values
     * 0 to 6 name specific receivers, and every other value is treated as a MainActivity.
     */
    public final int kind;
    /**
     * Receiver whose fields and methods the handling reads and changes. Its runtime type must
     * match kind, or the casts in handleMessage throw ClassCastException when the first message
     * arrives.
     */
    public final Object target;

    /**
     * The typed constructors fix kind to 5, 0, 1 or 2, so this is the only way to create kinds 3,
     * 4 and 6 and the MainActivity default. The no-argument Handler constructor binds to the
     * calling thread's Looper and throws if that thread has none.
     */
    public PlayerMessageHandler(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    /**
     * Binds to the main Looper, so session updates are handled on the main thread whatever thread
     * builds the handler.
     */
    public PlayerMessageHandler(SessionService target) {
        super(Looper.getMainLooper());
        this.kind = 5;
        this.target = target;
    }

    /**
     * Unlike the other typed constructors, this one takes its Looper from the caller, so activity
     * messages are processed on the thread that owns that Looper.
     */
    public PlayerMessageHandler(PlayerActivity activity, Looper looper) {
        super(looper);
        this.kind = 0;
        this.target = activity;
    }

    /**
     * Binds PlayerService messages to the main Looper, so its playback calls run there.
     */
    public PlayerMessageHandler(PlayerService service) {
        super(Looper.getMainLooper());
        this.kind = 1;
        this.target = service;
    }

    /**
     * Binds SpeechRatePlayerService messages to the main Looper, in the same way as the
     * PlayerService constructor.
     */
    public PlayerMessageHandler(SpeechRatePlayerService service) {
        super(Looper.getMainLooper());
        this.kind = 2;
        this.target = service;
    }

    /**
     * Serves the speech-rate service's Messenger protocol: registration (101, 102), the shutdown
     * hand-off (106), restoring a playlist (111), transport and A-B controls (112 to 122), rate
     * changes (123), the panel flag (150) and the finish request (199). Codes that read a Bundle
     * do nothing when the Bundle is null.
     */
    private final void handleSpeechRateMessage(Message msg) {
        switch (msg.what) {
            case 101:
                jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService speechRatePlayerService = (jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target;
                // The sender is added before the status reply is built, so it receives later
                // broadcasts even if the reply below fails.
                speechRatePlayerService.clients.add(msg.replyTo);
                try {
                    // Replies directly to the registering client with code 104. It carries the
                    // playlist size and the playing flag, the pair that ConnectPlayerActivity
                    // counts alongside PlayerService's 103 reply.
                    Message message = new Message();
                    message.what = 104;
                    Bundle bundle = new Bundle();
                    bundle.putInt("playing_count", ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).playlist.size());
                    bundle.putBoolean("play_is_playing", ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).isPlaying);
                    message.setData(bundle);
                    // A failed send, such as to a Messenger whose process has gone, is swallowed,
                    // so notifyItemChanged below still runs and the client stays registered.
                    msg.replyTo.send(message);
                } catch (Exception e) {
                }
                speechRatePlayerService.notifyItemChanged();
                break;
            case 102:
                ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).clients.remove(msg.replyTo);
                break;
            case 106:
                SpeechRatePlayerService speechRatePlayerService2 = (SpeechRatePlayerService) this.target;
                List<Messenger> list = speechRatePlayerService2.clients;
                // The hand-off is sent only when there is at least one client and an item is
                // loaded. Otherwise the service just stops below.
                if (list != null && list.size() != 0 && speechRatePlayerService2.currentItem != null) {
                    // Iterates over a snapshot copy, so the loop does not walk the live clients
                    // list that 101 and 102 change.
                    Iterator<Messenger> it = new ArrayList<Messenger>(list).iterator();
                    while (it.hasNext()) {
                        Messenger next = it.next();
                        try {
                            Message message2 = new Message();
                            message2.what = 105;
                            // The playlist goes into the shared ResultCache map rather than the
                            // Bundle, where the 111 handler looks for it. Each client pass
                            // overwrites the same key with a fresh copy of the same list.
                            ArrayList arrayList = new ArrayList(speechRatePlayerService2.playlist);
                            ResultCache.instance.map.put("set_play_item", arrayList);
                            Bundle bundle2 = new Bundle();
                            // Position, index, loop mode and playing flag let the receiving side
                            // resume where this service stopped. The receiving 111 handler reads
                            // them back as play_position, play_loop and start_play.
                            bundle2.putInt("play_current_time", speechRatePlayerService2.playbackEngine.getPosition());
                            bundle2.putInt("play_position", speechRatePlayerService2.currentIndex);
                            bundle2.putInt("play_loop", speechRatePlayerService2.loopMode);
                            bundle2.putBoolean("start_play", speechRatePlayerService2.isPlaying);
                            message2.setData(bundle2);
                            next.send(message2);
                        } catch (Exception e2) {
                        }
                    }
                }
                ((SpeechRatePlayerService) this.target).stopForeground(true);
                ((SpeechRatePlayerService) this.target).stopSelf();
                break;
            case 111:
                // Restores a handed-over session. Index, loop mode, resume flag and seek time come
                // from the Bundle, and the items come from ResultCache. A null Bundle skips
                // everything, including audio focus and the running flag.
                Bundle data = msg.getData();
                if (data != null) {
                    SpeechRatePlayerService speechRatePlayerService3 = (SpeechRatePlayerService) this.target;
                    List<ContentEntry> list2 = speechRatePlayerService3.playlist;
                    ArrayList arrayList2 = ResultCache.instance.map.containsKey("set_play_item") ? (ArrayList) ResultCache.instance.map.get("set_play_item") : null;
                    // A missing or empty cached list ends playback through finishPlayback instead
                    // of loading anything.
                    if (arrayList2 != null && arrayList2.size() != 0) {
                        speechRatePlayerService3.currentIndex = data.getInt("play_position", 0);
                        speechRatePlayerService3.loopMode = data.getInt("play_loop", 0);
                        // autoResume defaults to true, so a sender that omits start_play resumes
                        // playback.
                        speechRatePlayerService3.autoResume = data.getBoolean("start_play", true);
                        speechRatePlayerService3.seekTime = data.getInt("seek_time", 0);
                        // Favourite paths from the previous list are dropped before the new items
                        // replace the playlist contents.
                        speechRatePlayerService3.favoritePaths.clear();
                        list2.clear();
                        list2.addAll(arrayList2);
                        // Clears the whole cache map, not just the playlist key, so a later 111
                        // cannot reuse the same list.
                        ResultCache.instance.map.clear();
                        if (list2.size() > 0) {
                            // The first item's pendingDelete flag sets favoriteEnabled for the
                            // whole list.
                            speechRatePlayerService3.favoriteEnabled = list2.get(0).pendingDelete;
                        }
                        // Loads the item at the new currentIndex first. The A and B points are
                        // then reset to -1, the same value that 120 and 121 fall back to when
                        // their key is missing.
                        speechRatePlayerService3.loadCurrentItem(false);
                        speechRatePlayerService3.pointATime = -1;
                        speechRatePlayerService3.pointBTime = -1;
                    } else {
                        speechRatePlayerService3.finishPlayback();
                    }
                    ((SpeechRatePlayerService) this.target).requestAudioFocus();
                    jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService.serviceRunning = true;
                    break;
                }
                break;
            case 112:
                ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).togglePlayback();
                break;
            case 113:
                jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService speechRatePlayerService4 = (jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target;
                boolean z = jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService.serviceRunning;
                speechRatePlayerService4.resumePlayback();
                break;
            case 114:
                ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).pausePlayback();
                break;
            case 116:
                Bundle data2 = msg.getData();
                if (data2 != null) {
                    // A Bundle without play_seek seeks to 0.
                    int i = data2.getInt("play_seek", 0);
                    jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService speechRatePlayerService5 = (jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target;
                    speechRatePlayerService5.seekTo(i);
                    break;
                }
                break;
            case 117:
                ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).playNext();
                break;
            case 118:
                ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).skipPrevious();
                break;
            case 119:
                Bundle data3 = msg.getData();
                if (data3 != null) {
                    ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).isSeeking = data3.getBoolean("play_control", false);
                    break;
                }
                break;
            case 120:
                Bundle data4 = msg.getData();
                if (data4 != null) {
                    ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).pointATime = data4.getInt("play_a_time", -1);
                    break;
                }
                break;
            case 121:
                Bundle data5 = msg.getData();
                if (data5 != null) {
                    ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).pointBTime = data5.getInt("play_b_time", -1);
                    break;
                }
                break;
            case 122:
                Bundle data6 = msg.getData();
                if (data6 != null) {
                    ((jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target).loopMode = data6.getInt("play_loop", 0);
                    break;
                }
                break;
            case 123:
                Bundle data7 = msg.getData();
                if (data7 != null) {
                    // Both rates default to 1.0 when their keys are missing. For example, a Bundle
                    // with only play_speech_rate 1.5 gives a play rate of 1.5 and a start rate of
                    // 1.0.
                    float f = data7.getFloat("play_speech_rate", 1.0f);
                    float f2 = data7.getFloat("play_speech_rate_start", 1.0f);
                    SpeechRatePlayerService speechRatePlayerService6 = (jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target;
                    try {
                        // The rates are stored on the service even when it is not ready. The live
                        // converter is updated only when isReady is set.
                        speechRatePlayerService6.playRate = f;
                        speechRatePlayerService6.startRate = f2;
                        if (speechRatePlayerService6.isReady) {
                            AudioPlayer audioPlayer2 = speechRatePlayerService6.playbackEngine;
                            // Holds the audio player's monitor while checking and updating its
                            // converter, so the reference tested for null is the one that receives
                            // the new parameter.
                            synchronized (audioPlayer2) {
                                SpeechRateAudioConverter speechRateAudioConverter = audioPlayer2.converter;
                                if (speechRateAudioConverter != null) {
                                    // Builds one parameter object from both values, for example
                                    // setPlay(1.5).setStart(1.0), and hands it to the converter.
                                    speechRateAudioConverter.setSpeechRateParameter(new SpeechRateAudioConverter.SpeechRateParameter().setPlay(f).setStart(f2));
                                }
                            }
                        }
                    } catch (Exception unused) {
                    }
                    break;
                }
                break;
            case 150:
                Bundle data8 = msg.getData();
                // display_panel defaults to true, so the panel stays shown unless the sender turns
                // it off.
                if (data8 != null) {
                    ((SpeechRatePlayerService) this.target).displayPanel = data8.getBoolean("display_panel", true);
                }
                break;
            case 199:
                jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService speechRatePlayerService7 = (jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService) this.target;
                boolean z2 = jp.co.pelrono.gogakuplayer.player.SpeechRatePlayerService.serviceRunning;
                // Code 199 ends playback through finishPlayback without the client hand-off that
                // 106 performs.
                speechRatePlayerService7.finishPlayback();
                break;
            default:
                // Unknown codes go to the base Handler, which ignores them.
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Bridges a hand-off into the speech-rate service. Code 105 carries position and settings and
     * is forwarded to the speech-rate messenger as 111. Code 107 sends that service a 116 seek to
     * the position saved in connectionState and then registers with it. connectionState holds the
     * position between the two codes.
     */
    private final void handlePlayerConnectionMessage(Message msg) {
        PlaybackServiceClient playbackServiceClient = (PlaybackServiceClient) this.target;
        switch (msg.what) {
            case 105:
                // Registers with serviceMessenger before the Bundle is read, so this call also
                // runs for a 105 that carries no data.
                PlaybackServiceClient.registerWithService(playbackServiceClient, playbackServiceClient.serviceMessenger);
                Bundle data = msg.getData();
                if (data != null) {
                    // Keeps the sender's position for the 116 seek that code 107 sends later. It
                    // stays unchanged when the Bundle is null.
                    playbackServiceClient.connectionState = data.getInt("play_current_time", 0);
                    Bundle data2 = msg.getData();
                    if (data2 != null) {
                        try {
                            Message message = new Message();
                            message.what = 111;
                            // Forwards the received Bundle unchanged, so play_position, play_loop
                            // and start_play reach the 111 handler. The playlist itself is still
                            // read from ResultCache there.
                            message.setData(data2);
                            playbackServiceClient.speechRateMessenger.send(message);
                            break;
                        } catch (Exception e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
                break;
            case 107:
                // Seeks the speech-rate service to the stored position, 0 if no 105 with data
                // arrived first, before registering with it. A failed send is printed and
                // registration still goes ahead.
                try {
                    Message message2 = new Message();
                    message2.what = 116;
                    Bundle bundle = new Bundle();
                    bundle.putInt("play_seek", playbackServiceClient.connectionState);
                    message2.setData(bundle);
                    playbackServiceClient.speechRateMessenger.send(message2);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                PlaybackServiceClient.registerWithService(playbackServiceClient, playbackServiceClient.speechRateMessenger);
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }

    /**
     * Serves the purchase service's single client. Code 1 makes the sender the reply target and
     * pushes current download data, 2 drops that target, and 4 sets started and closes any open
     * HTTP connection. Code 3 falls through to the base Handler like unknown codes.
     */
    private final void handlePurchaseMessage(Message msg) {
        PurchaseService purchaseService = (jp.co.pelrono.gogakuplayer.store.PurchaseService) this.target;
        switch (msg.what) {
            case 1:
                // Only one client is kept, so a second registration replaces the first as the
                // reply target for sendDownloadingData.
                purchaseService.clientMessenger = msg.replyTo;
                purchaseService.sendDownloadingData();
                break;
            case 2:
                purchaseService.clientMessenger = null;
                break;
            case 3:
            default:
                super.handleMessage(msg);
                break;
            case 4:
                // started is set before the disconnect attempt, so it stays true even if
                // disconnect throws.
                purchaseService.started = true;
                try {
                    HttpURLConnection httpURLConnection = purchaseService.connection;
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                        // The connection reference is cleared only after a disconnect that did not
                        // throw. On an exception it keeps the old object.
                        purchaseService.connection = null;
                        break;
                    }
                } catch (Exception unused) {
                    break;
                }
                break;
        }
    }

    /**
     * Accepts only code 3. The session string is read from the SessionUpdateExtra Bundle key and
     * passed as a new SessionUpdate to SessionRepository.launch, with a scope built from the
     * SessionService target. Any other code is logged as unexpected and sent to the base Handler.
     */
    private final void handleSessionUpdateMessage(Message msg) {
        String str;
        if (msg.what != 3) {
            Log.w("SessionLifecycleClient", "Received unexpected event from the SessionLifecycleService: " + msg);
            super.handleMessage(msg);
            return;
        }
        Bundle data = msg.getData();
        // A null Bundle or a missing extra falls back to the empty string, so an update is
        // launched in both cases.
        if (data == null || (str = data.getString("SessionUpdateExtra")) == null) {
            str = "";
        }
        Log.d("SessionLifecycleClient", "Session update received: ".concat(str));
        SessionRepository.launch(SessionRepository.createScope((SessionService) this.target), new SessionUpdate(str, null));
    }

    /**
     * Collects the replies of both player services after binding: 103 comes from PlayerService and
     * 104 from SpeechRatePlayerService. count counts the replies, count_bind sums their
     * playlist sizes, and bound becomes true once any service reports playing. For example,
     * replies of (0 items, not playing) and (3 items, playing) give count_bind 3 and
     * onPlaybackChanged(true, true). The empty service is unbound as soon as its own reply
     * arrives.
     */
    private final void handleConnectPlayerMessage(Message msg) {
        boolean z2;
        switch (msg.what) {
            case 103:
            case 104:
                ConnectPlayerActivity connectPlayerActivity = (ConnectPlayerActivity) this.target;
                // The reply is counted before the Bundle is checked, so a reply without data still
                // counts toward the two needed, but it adds nothing to count_bind and unbinds
                // nothing.
                connectPlayerActivity.count++;
                Bundle data = msg.getData();
                if (data != null) {
                    int i = data.getInt("playing_count", 0);
                    if (!connectPlayerActivity.bound) {
                        connectPlayerActivity.bound = data.getBoolean("play_is_playing", false);
                    }
                    connectPlayerActivity.count_bind += i;
                    if (i == 0) {
                        // disconnecting is set before the unbind call for the service with no
                        // items.
                        connectPlayerActivity.disconnecting = true;
                        if (msg.what == 103) {
                            connectPlayerActivity.unbindPlayer();
                        } else {
                            connectPlayerActivity.unbindSpeechRate();
                        }
                    }
                }
                // Nothing is reported until both services have answered. count is not reset
                // here, so every later 103 or 104 reports again.
                if (connectPlayerActivity.count >= 2) {
                    // True when at least one of the two services reported items. For example,
                    // sizes 0 and 0 give false and sizes 2 and 0 give true.
                    if (connectPlayerActivity.count_bind > 0) {
                        z2 = true;
                    } else {
                        z2 = false;
                    }
                    connectPlayerActivity.onPlaybackChanged(z2, connectPlayerActivity.bound);
                    return;
                }
                return;
            case 111:
                Bundle data2 = msg.getData();
                if (data2 != null) {
                    ConnectPlayerActivity connectPlayerActivity2 = (ConnectPlayerActivity) this.target;
                    // Takes the current item and playing flag from a 111 reply. onServicesBound
                    // runs afterwards even when the Bundle is null, in which case connection and
                    // bound keep their old values.
                    connectPlayerActivity2.connection = (ContentEntry) data2.getSerializable("set_play_item");
                    // getBoolean without a default yields false when play_is_playing is absent.
                    connectPlayerActivity2.bound = data2.getBoolean("play_is_playing");
                }
                ((ConnectPlayerActivity) this.target).onServicesBound();
                return;
            case 112:
                Bundle data3 = msg.getData();
                if (data3 != null) {
                    ConnectPlayerActivity connectPlayerActivity3 = (ConnectPlayerActivity) this.target;
                    // Updates only the playing flag. Unlike 111, no callback runs.
                    connectPlayerActivity3.bound = data3.getBoolean("play_is_playing");
                }
                break;
            case 199:
                ConnectPlayerActivity connectPlayerActivity4 = (ConnectPlayerActivity) this.target;
                // Code 199 tears down both bindings, marking disconnecting first, then clears the
                // current item and the playing flag.
                connectPlayerActivity4.disconnecting = true;
                connectPlayerActivity4.unbindPlayer();
                connectPlayerActivity4.unbindSpeechRate();
                connectPlayerActivity4.connection = null;
                connectPlayerActivity4.bound = false;
                return;
            default:
                super.handleMessage(msg);
                return;
        }
    }

    /**
     * Kinds 0 and 1 are handled inline here, kinds 2 to 6 go to the helper methods above, and any
     * other kind is handled as a MainActivity. index is used only by the PlayerService 106 loop.
     */
    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        int kind = this.kind;
        Object target = this.target;
        int index = 0;
        switch (kind) {
            case 0: {
                PlayerActivity activity = (PlayerActivity) target;
                int what = msg.what;
                // Code 111 rebuilds the player screen for a newly delivered item: header marquees,
                // either artwork or an HTML page, text size, marker layout, bookmark separators,
                // skip and repeat buttons, and a one-time seek.
                if (what == 111) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        ImageView artworkView = (ImageView) activity.findViewById(2131231137);
                        View panelView = (LinearLayout) activity.findViewById(2131231184);
                        WebView webView = (WebView) activity.findViewById(2131231204);
                        MarqueeView titleMarquee = (MarqueeView) activity.findViewById(2131230891);
                        MarqueeView subtitleMarquee = (MarqueeView) activity.findViewById(2131231350);
                        // All five views must be found, or the rebuild is skipped.
                        // setLoopButtonState below still runs for any non-null Bundle.
                        if (artworkView != null && panelView != null && webView != null && titleMarquee != null && subtitleMarquee != null) {
                            ContentEntry serializable = (ContentEntry) data.getSerializable("set_play_item");
                            activity.playItem = serializable;
                            if (serializable != null) {
                                // When u0_2.o holds for this track and content, playCount is
                                // forced to 1 and sent to the player with sendLoopCount. The same
                                // check further down keeps the value at 1.
                                if (u0_2.o(activity.context, serializable.trackId, serializable.contentId)) {
                                    activity.playCount = 1;
                                    activity.sendLoopCount(1);
                                }
                                // getBoolean defaults to false, so a Bundle without display_panel
                                // hides the panel. Nothing here shows it again when the flag is
                                // true.
                                if (!data.getBoolean("display_panel")) {
                                    panelView.setVisibility(View.GONE);
                                    activity.isPanelVisible = false;
                                }
                                // An empty checksum selects the audio-file layout, with artwork
                                // and title and artist marquees. A non-empty checksum is used as
                                // the file name of an HTML page inside the content folder.
                                if (TextUtils.isEmpty(activity.playItem.checksum)) {
                                    // commit writes the preference synchronously on this thread
                                    // before the UI work continues.
                                    u0_2.A(activity.context).edit().putBoolean("last_view_music_player_key", true).commit();
                                    ContentEntry entry = activity.playItem;
                                    String title = entry.title;
                                    String artist = entry.artist;
                                    // Each marquee's list is cleared and refilled with two
                                    // entries. The title marquee gets title then artist, the
                                    // subtitle marquee gets artist then title, and each tag
                                    // records its leading text.
                                    ArrayList texts = titleMarquee.items;
                                    texts.clear();
                                    texts.add(title);
                                    texts.add(artist);
                                    titleMarquee.startScroll();
                                    titleMarquee.setTag(activity.playItem.title);
                                    ContentEntry entry1 = activity.playItem;
                                    String artist1 = entry1.artist;
                                    String title1 = entry1.title;
                                    ArrayList texts1 = subtitleMarquee.items;
                                    texts1.clear();
                                    texts1.add(artist1);
                                    texts1.add(title1);
                                    subtitleMarquee.startScroll();
                                    subtitleMarquee.setTag(activity.playItem.artist);
                                    webView.setVisibility(View.GONE);
                                    artworkView.setVisibility(View.VISIBLE);
                                    Bitmap bitmap;
                                    // Declared outside the try so that finally can release it on
                                    // both the success and failure paths.
                                    MediaMetadataRetriever retriever = null;
                                    try {
                                        // lastModified is used as the file path from which the
                                        // embedded picture is read.
                                        String filePath = activity.playItem.lastModified;
                                        retriever = new MediaMetadataRetriever();
                                        retriever.setDataSource(filePath);
                                        byte[] embeddedPicture = retriever.getEmbeddedPicture();
                                        if (embeddedPicture != null) {
                                            bitmap = AppUtils.decodeBitmap(embeddedPicture);
                                        } else {
                                            bitmap = null;
                                        }
                                    } catch (Exception e) {
                                        bitmap = null;
                                    } finally {
                                        if (retriever != null) {
                                            try {
                                                // Errors from release are swallowed, so they cannot
                                                // replace the bitmap result.
                                                retriever.release();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                    if (bitmap != null) {
                                        artworkView.setImageBitmap(bitmap);
                                    } else {
                                        artworkView.setImageResource(2131165808);
                                    }
                                } else {
                                    // Which last-view preference flag is set depends on whether
                                    // the item has a playlistId.
                                    if (TextUtils.isEmpty(activity.playItem.playlistId)) {
                                        u0_2.A(activity.context).edit().putBoolean("last_view_player_key", true).commit();
                                    } else {
                                        u0_2.A(activity.context).edit().putBoolean("last_view_playlist_player_key", true).commit();
                                    }
                                    // When the content's image folder under internal storage is
                                    // missing, a new single-thread executor runs a TaskRunnable
                                    // for this activity. The executor is passed to the task along
                                    // with the activity.
                                    if (!new File(activity.context.getFilesDir() + "/image/" + activity.playItem.contentId).exists()) {
                                        ExecutorService service = Executors.newSingleThreadExecutor();
                                        service.submit(new TaskRunnable(activity, service, 1, false));
                                    }
                                    // Same marquee pattern as the audio branch, but the subtitle
                                    // takes the artist's place.
                                    ContentEntry entry = activity.playItem;
                                    String title = entry.title;
                                    String subtitle = entry.subtitle;
                                    ArrayList texts = titleMarquee.items;
                                    texts.clear();
                                    texts.add(title);
                                    texts.add(subtitle);
                                    titleMarquee.startScroll();
                                    titleMarquee.setTag(activity.playItem.title);
                                    ContentEntry entry1 = activity.playItem;
                                    String subtitle1 = entry1.subtitle;
                                    String title1 = entry1.title;
                                    ArrayList texts1 = subtitleMarquee.items;
                                    texts1.clear();
                                    texts1.add(subtitle1);
                                    texts1.add(title1);
                                    subtitleMarquee.startScroll();
                                    subtitleMarquee.setTag(activity.playItem.subtitle);
                                    webView.setVisibility(View.VISIBLE);
                                    artworkView.setVisibility(View.GONE);
                                    // Each of the three files, the page, pageControl.js and
                                    // styles.css, is looked up under the app's external files
                                    // directory first and then under
                                    // AppUtils.getExternalStorageDir. For contentId c and checksum
                                    // h, that is <externalFilesDir>/c/h and otherwise
                                    // <storageDir>/c/h.
                                    File file = new File(activity.getExternalFilesDir(null) + "/" + activity.playItem.contentId
                                            + "/" + activity.playItem.checksum);
                                    File scriptFile = new File(StringUtils.appendAll(new StringBuilder()
                                            .append(activity.getExternalFilesDir(null)).append("/"), activity.playItem.contentId,
                                            "/pageControl.js"));
                                    File styleFile = new File(StringUtils.appendAll(new StringBuilder()
                                            .append(activity.getExternalFilesDir(null)).append("/"), activity.playItem.contentId,
                                            "/styles.css"));
                                    if (!file.exists()) {
                                        file = new File(AppUtils.getExternalStorageDir(activity.context) + "/" + activity.playItem.contentId + "/"
                                                + activity.playItem.checksum);
                                    }
                                    if (!scriptFile.exists()) {
                                        scriptFile = new File(StringUtils.appendAll(new StringBuilder().append(AppUtils.getExternalStorageDir(activity.context))
                                                .append("/"), activity.playItem.contentId, "/pageControl.js"));
                                    }
                                    if (!styleFile.exists()) {
                                        styleFile = new File(StringUtils.appendAll(new StringBuilder().append(AppUtils.getExternalStorageDir(activity.context))
                                                .append("/"), activity.playItem.contentId, "/styles.css"));
                                    }
                                    File contentDir = new File(StringUtils.appendAll(new StringBuilder()
                                            .append(activity.getApplicationContext().getExternalFilesDir(null))
                                            .append("/"), activity.playItem.contentId, "/"));
                                    String baseUrl = "file://" + (!contentDir.exists()
                                            ? new File(StringUtils.appendAll(new StringBuilder().append(AppUtils.getExternalStorageDir(activity.context))
                                            .append("/"), activity.playItem.contentId, "/")) : contentDir).getAbsolutePath();
                                    try {
                                        // The whole file is read into memory and re-joined line by
                                        // line with a newline. CRLF endings therefore become LF,
                                        // and the text always ends with a newline.
                                        BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(AppUtils.readFileBytes(file)),
                                                "UTF-8"));
                                        StringBuilder builder = new StringBuilder();
                                        while (true) {
                                            String line = reader.readLine();
                                            if (line == null) {
                                                break;
                                            }
                                            builder.append(line);
                                            builder.append("\n");
                                        }
                                        String html = builder.toString();
                                        // Inline the page script and stylesheet into the HTML
                                        if (scriptFile.exists()) {
                                            BufferedReader reader1 = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(AppUtils.readFileBytes(scriptFile)),
                                                    "UTF-8"));
                                            StringBuilder builder1 = new StringBuilder();
                                            while (true) {
                                                String line = reader1.readLine();
                                                if (line == null) {
                                                    break;
                                                }
                                                builder1.append(line);
                                                builder1.append("\n");
                                            }
                                            // String.replace swaps only this exact tag text, for
                                            // every occurrence. A tag written differently, for
                                            // example with extra attributes, stays as an external
                                            // reference.
                                            html = html.replace("<script src=\"pageControl.js\"></script>",
                                                    "<script type=\"text/javascript\">" + builder1.toString()
                                                    + "</script>");
                                        }
                                        if (styleFile.exists()) {
                                            BufferedReader reader1 = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(AppUtils.readFileBytes(styleFile)),
                                                    "UTF-8"));
                                            StringBuilder builder1 = new StringBuilder();
                                            while (true) {
                                                String line = reader1.readLine();
                                                if (line == null) {
                                                    break;
                                                }
                                                builder1.append(line);
                                                builder1.append("\n");
                                            }
                                            // The stylesheet is inlined the same way, only where
                                            // the link tag matches this exact text.
                                            html = html.replace("<link rel=\"stylesheet\" href=\"styles.css\" />",
                                                    "<style type=\"text/css\">" + builder1.toString() + "</style>");
                                        }
                                        // Every <img src=" prefix gets the internal image folder
                                        // put in front. For example, src="a.png" becomes
                                        // src="<filesDir>/image/<contentId>/a.png", the folder
                                        // whose existence is checked above.
                                        String page = html.replaceAll("<img src=\"",
                                                "<img src=\"" + activity.getFilesDir() + "/image/" + activity.playItem.contentId
                                                + "/");
                                        // File access is enabled before loading because the page
                                        // points to local files. clearCache(true) also drops
                                        // cached files on disk before the new page loads.
                                        webView.getSettings().setAllowFileAccess(true);
                                        webView.clearCache(true);
                                        webView.loadDataWithBaseURL(baseUrl, page, "text/html", "UTF-8", null);
                                    } catch (Exception e) {
                                    }
                                }
                                TextView descriptionView = (TextView) activity.findViewById(2131231351);
                                if (descriptionView != null) {
                                    descriptionView.setText(activity.playItem.description);
                                }
                                // Text size preference, default 2: 1 gives LARGER, 2 gives NORMAL
                                // and 3 gives SMALLER. Any other value leaves the current setting.
                                // It applies in both layouts, even when the WebView is hidden.
                                int textSize = activity.preferences.getInt(activity.getString(2131755638), 2);
                                if (textSize != 1) {
                                    if (textSize != 2) {
                                        if (textSize == 3) {
                                            webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
                                        }
                                    } else {
                                        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
                                    }
                                } else {
                                    webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
                                }
                                ImageView markerView = (ImageView) activity.findViewById(2131230824);
                                ImageView markerView2 = (ImageView) activity.findViewById(2131230828);
                                View toggleView = (Button) activity.findViewById(2131231389);
                                View controlsView = (LinearLayout) activity.findViewById(2131231371);
                                // These layout params are changed below and set back on the
                                // controls view afterwards, so the rule and margin changes take
                                // effect.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) controlsView.getLayoutParams();
                                ContentEntry entry = activity.playItem;
                                // With both ids present, the markers are shown, layout rule 15 is
                                // removed and a top margin is set, but only while toggleView is
                                // not selected. If it is selected, nothing changes. Without both
                                // ids, the markers are hidden, the rule is restored and the margin
                                // is 0.
                                if (entry.contentId != null && entry.trackId != null) {
                                    if (!toggleView.isSelected()) {
                                        markerView.setVisibility(View.VISIBLE);
                                        markerView2.setVisibility(View.VISIBLE);
                                        layoutParams.removeRule(15);
                                        layoutParams.topMargin = activity.getResources()
                                                .getDimensionPixelSize(2131100281);
                                    }
                                } else {
                                    markerView.setVisibility(View.GONE);
                                    markerView2.setVisibility(View.GONE);
                                    layoutParams.addRule(15);
                                    layoutParams.topMargin = 0;
                                }
                                controlsView.setLayoutParams(layoutParams);
                                ContentEntry entry1 = activity.playItem;
                                String contentId = entry1.contentId;
                                String trackId = entry1.trackId;
                                // Old separators are removed before new ones are added, so
                                // switching items does not stack markers from the previous track.
                                RelativeLayout layout = (RelativeLayout) activity.findViewById(2131230833);
                                if (layout.getChildCount() > 0) {
                                    layout.removeAllViewsInLayout();
                                }
                                if (contentId != null && trackId != null) {
                                    // Bookmarks are looked up only when both ids exist. Each
                                    // bookmark adds one separator at its savePosition.
                                    ArrayList list = ContentStore.getBookmarkStore(activity.context).getBookmarks(contentId, trackId);
                                    if (!list.isEmpty()) {
                                        int size = list.size();
                                        int i = 0;
                                        while (i < size) {
                                            Object o = list.get(i);
                                            i++;
                                            activity.addSeparator(layout, ((Bookmark) o).savePosition);
                                        }
                                    }
                                }
                                // Back-skip preference, default 1: values 1 to 5 give
                                // skipIntervalMs of 2000, 4000, 8000, 16000 and 30000, with a
                                // matching button image. For example, 3 gives 8000. Other values
                                // leave the interval unchanged.
                                int backSkip = activity.preferences.getInt(activity.getString(2131755078), 1);
                                View backSkipButton = (Button) activity.findViewById(2131230818);
                                if (backSkipButton != null) {
                                    if (backSkip != 1) {
                                        if (backSkip != 2) {
                                            if (backSkip != 3) {
                                                if (backSkip != 4) {
                                                    if (backSkip == 5) {
                                                        activity.skipIntervalMs = 30000;
                                                        backSkipButton.setBackgroundResource(2131165758);
                                                    }
                                                } else {
                                                    activity.skipIntervalMs = 16000;
                                                    backSkipButton.setBackgroundResource(2131165757);
                                                }
                                            } else {
                                                activity.skipIntervalMs = 8000;
                                                backSkipButton.setBackgroundResource(2131165756);
                                            }
                                        } else {
                                            activity.skipIntervalMs = 4000;
                                            backSkipButton.setBackgroundResource(2131165755);
                                        }
                                    } else {
                                        activity.skipIntervalMs = 2000;
                                        backSkipButton.setBackgroundResource(2131165754);
                                    }
                                }
                                // Forward-skip preference, default 7: values 7 to 11 give
                                // repeatStart of 2000, 4000, 8000, 16000 and 30000, with a
                                // matching image. For example, 9 gives 8000. Unlisted values
                                // change nothing.
                                int forwardSkip = activity.preferences.getInt(activity.getString(2131755578), 7);
                                View forwardSkipButton = (Button) activity.findViewById(2131231260);
                                if (forwardSkipButton != null) {
                                    switch (forwardSkip) {
                                        case 7:
                                            activity.repeatStart = 2000;
                                            forwardSkipButton.setBackgroundResource(2131165466);
                                            break;
                                        case 8:
                                            activity.repeatStart = 4000;
                                            forwardSkipButton.setBackgroundResource(2131165467);
                                            break;
                                        case 9:
                                            activity.repeatStart = 8000;
                                            forwardSkipButton.setBackgroundResource(2131165468);
                                            break;
                                        case 10:
                                            activity.repeatStart = 16000;
                                            forwardSkipButton.setBackgroundResource(2131165469);
                                            break;
                                        case 11:
                                            activity.repeatStart = 30000;
                                            forwardSkipButton.setBackgroundResource(2131165470);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                Context context = activity.context;
                                ContentEntry entry2 = activity.playItem;
                                // playCount is forced to 1 under the same u0_2.o check as above.
                                // Otherwise it is read from player_repeat_mode_key, default 0, and
                                // values 0 to 3 pick the repeat button image.
                                if (u0_2.o(context, entry2.trackId, entry2.contentId)) {
                                    activity.playCount = 1;
                                } else {
                                    activity.playCount = u0_2.A(activity.context).getInt("player_repeat_mode_key", 0);
                                }
                                View repeatButton = (Button) activity.findViewById(2131231218);
                                if (repeatButton != null) {
                                    int repeatMode = activity.playCount;
                                    if (repeatMode != 0) {
                                        if (repeatMode != 1) {
                                            if (repeatMode != 2) {
                                                if (repeatMode == 3) {
                                                    repeatButton.setBackgroundResource(2131165750);
                                                }
                                            } else {
                                                repeatButton.setBackgroundResource(2131165748);
                                            }
                                        } else {
                                            repeatButton.setBackgroundResource(2131165749);
                                        }
                                    } else {
                                        repeatButton.setBackgroundResource(2131165751);
                                    }
                                }
                                // The Bundle's seek_time is applied only once per activity,
                                // guarded by seekRestored. A missing key or a value of 0 does not
                                // seek and leaves the guard open for a later 111.
                                int seekTime = data.getInt("seek_time");
                                if (!activity.seekRestored && seekTime > 0) {
                                    activity.sendSeek(seekTime);
                                    activity.seekRestored = true;
                                }
                            }
                        }
                        // Runs for any non-null Bundle, even when the views were missing or the
                        // item was null.
                        activity.setLoopButtonState(data.getBoolean("play_is_playing"));
                    }
                } else if (what == 112) {
                    // Code 112 carries only the playing flag and updates just the loop button
                    // state.
                    BaseBundle data = msg.getData();
                    if (data != null) {
                        activity.setLoopButtonState(data.getBoolean("play_is_playing"));
                    }
                } else if (what == 115) {
                    Bundle data = msg.getData();
                    // Code 115 is a progress tick. playItem is overwritten from the Bundle, and
                    // when it comes back null the whole update is skipped, leaving playItem null.
                    if (data != null && (activity.playItem = (ContentEntry) data.getSerializable("set_play_item")) != null) {
                        // repeatEnd holds the current position in milliseconds and is split into
                        // h:mm:ss, with hours not padded. For example, 3725000 gives 1 hour,
                        // remainder 125000, 2 minutes shown as 02 and 5 seconds shown as 05, so
                        // 1:02:05.
                        activity.currentHours = String.valueOf((activity.repeatEnd = data.getInt("play_current_time"))
                                / 3600000);
                        int currentRest = activity.repeatEnd % 3600000;
                        int currentMinutes = currentRest / 60000;
                        int currentSeconds = currentRest % 60000 / 1000;
                        if (currentMinutes < 10) {
                            activity.currentMinutes = String.valueOf("0" + currentMinutes);
                        } else {
                            activity.currentMinutes = String.valueOf(currentMinutes);
                        }
                        if (currentSeconds < 10) {
                            activity.currentSeconds = String.valueOf("0" + currentSeconds);
                        } else {
                            activity.currentSeconds = String.valueOf(currentSeconds);
                        }
                        // repeatCount holds the duration and is formatted the same way as the
                        // current time.
                        activity.durationHours = String.valueOf((activity.repeatCount = data.getInt("play_duration_time"))
                                / 3600000);
                        int durationRest = activity.repeatCount % 3600000;
                        int durationMinutes = durationRest / 60000;
                        int durationSeconds = durationRest % 60000 / 1000;
                        if (durationMinutes < 10) {
                            activity.durationMinutes = String.valueOf("0" + durationMinutes);
                        } else {
                            activity.durationMinutes = String.valueOf(durationMinutes);
                        }
                        if (durationSeconds < 10) {
                            activity.durationSeconds = String.valueOf("0" + durationSeconds);
                        } else {
                            activity.durationSeconds = String.valueOf(durationSeconds);
                        }
                        TextView currentView = (TextView) activity.findViewById(2131230727);
                        if (currentView != null) {
                            currentView.setText(activity.currentHours + ":" + activity.currentMinutes + ":" + activity.currentSeconds);
                        }
                        TextView durationView = (TextView) activity.findViewById(2131230735);
                        if (durationView != null) {
                            durationView.setText(activity.durationHours + ":" + activity.durationMinutes + ":" + activity.durationSeconds);
                        }
                        OriginalSeekBar bar = (OriginalSeekBar) activity.findViewById(2131231338);
                        // While isPaused is set, the seek bar keeps its old max and progress, but
                        // the two time labels above still update.
                        if (!activity.isPaused) {
                            bar.setMax(activity.repeatCount);
                            bar.setProgress(activity.repeatEnd);
                        }
                        View pointAButton = (Button) activity.findViewById(2131230738);
                        TextView pointALabel = (TextView) activity.findViewById(2131230739);
                        if (pointAButton != null && pointALabel != null) {
                            // The activity keeps the A point in savedSpeedIndex, with -1 for none.
                            // A stored value above 0 from u0_2.H overrides the Bundle, is sent
                            // back to the player, and resets savedSpeedIndex to -1, so the set
                            // branch below runs again on each tick.
                            int pointA = data.getInt("play_a_time");
                            ContentEntry entry = activity.playItem;
                            if (entry != null && u0_2.H(activity.context, entry.trackId, entry.contentId) > 0) {
                                Context context = activity.context;
                                ContentEntry entry1 = activity.playItem;
                                pointA = u0_2.H(context, entry1.trackId, entry1.contentId);
                                activity.savedSpeedIndex = -1;
                                activity.sendRepeatStart(pointA);
                            }
                            int previous = activity.savedSpeedIndex;
                            // A is cleared: the button is deselected, the label hidden, and 0 is
                            // passed to u0_2.k0 for this track.
                            if (previous != -1 && pointA == -1) {
                                activity.savedSpeedIndex = -1;
                                pointAButton.setSelected(false);
                                pointALabel.setVisibility(View.GONE);
                                Context context = activity.context;
                                ContentEntry entry1 = activity.playItem;
                                u0_2.k0(0, context, entry1.trackId, entry1.contentId);
                            } else if (previous == -1 && pointA != -1) {
                                activity.savedSpeedIndex = pointA;
                                pointAButton.setEnabled(true);
                                pointAButton.setSelected(true);
                                pointALabel.setVisibility(View.VISIBLE);
                                pointALabel.setText("| " + AppUtils.formatDuration(activity.savedSpeedIndex));
                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pointALabel.getLayoutParams();
                                Context context = activity.context;
                                ContentEntry entry1 = activity.playItem;
                                String trackId = entry1.trackId;
                                String contentId = entry1.contentId;
                                // The label offset comes from the per-track _repeat_a preference.
                                // When that is 0 or missing, it is taken from the thumb: for
                                // example, thumb left 100 and knob width 24 give 100 + 12 - 1 =
                                // 111. The result is stored back with u0_2.k0.
                                int margin = u0_2.G(context)
                                        .getInt(PrefKeys.build("track_", trackId, "content_", contentId, "_repeat_a"), -1);
                                if (margin <= 0) {
                                    int left = bar.getThumb().getBounds().left;
                                    margin = bar.getWidthKnob() / 2 + left - 1;
                                }
                                layoutParams.leftMargin = margin;
                                Context context1 = activity.context;
                                ContentEntry entry2 = activity.playItem;
                                u0_2.k0(margin, context1, entry2.trackId, entry2.contentId);
                            } else {
                                activity.savedSpeedIndex = pointA;
                            }
                            // An unselected A button is disabled once a B point exists and
                            // progress has reached it. Otherwise it stays enabled.
                            if (!pointAButton.isSelected()) {
                                if (activity.savedSpeedStep != -1 && bar.getProgress() >= activity.savedSpeedStep) {
                                    pointAButton.setEnabled(false);
                                } else {
                                    pointAButton.setEnabled(true);
                                }
                            }
                        }
                        View pointBButton = (Button) activity.findViewById(2131230816);
                        TextView pointBLabel = (TextView) activity.findViewById(2131230817);
                        if (pointBButton != null && pointBLabel != null) {
                            // Mirrors the A logic for B, using savedSpeedStep, u0_2.I and u0_2.l0.
                            // The fallback offset here has no -1, so the same thumb example gives
                            // 112.
                            int pointB = data.getInt("play_b_time");
                            ContentEntry entry = activity.playItem;
                            if (entry != null && u0_2.I(activity.context, entry.trackId, entry.contentId) > 0) {
                                Context context = activity.context;
                                ContentEntry entry1 = activity.playItem;
                                pointB = u0_2.I(context, entry1.trackId, entry1.contentId);
                                activity.savedSpeedStep = -1;
                                activity.sendRepeatEnd(pointB);
                            }
                            int previous = activity.savedSpeedStep;
                            if (previous != -1 && pointB == -1) {
                                activity.savedSpeedStep = -1;
                                pointBButton.setSelected(false);
                                pointBLabel.setVisibility(View.GONE);
                                Context context = activity.context;
                                ContentEntry entry1 = activity.playItem;
                                u0_2.l0(0, context, entry1.trackId, entry1.contentId);
                            } else if (previous == -1 && pointB != -1) {
                                activity.savedSpeedStep = pointB;
                                pointBButton.setEnabled(true);
                                pointBButton.setSelected(true);
                                pointBLabel.setVisibility(View.VISIBLE);
                                pointBLabel.setText("| " + AppUtils.formatDuration(activity.savedSpeedStep));
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pointBLabel.getLayoutParams();
                                Context context = activity.context;
                                ContentEntry entry1 = activity.playItem;
                                String trackId = entry1.trackId;
                                String contentId = entry1.contentId;
                                int margin = u0_2.G(context)
                                        .getInt(PrefKeys.build("track_", trackId, "content_", contentId, "_repeat_b"), -1);
                                if (margin <= 0) {
                                    margin = bar.getThumb().getBounds().left + bar.getWidthKnob() / 2;
                                }
                                layoutParams.leftMargin = margin;
                                Context context1 = activity.context;
                                ContentEntry entry2 = activity.playItem;
                                u0_2.l0(margin, context1, entry2.trackId, entry2.contentId);
                            } else {
                                activity.savedSpeedStep = pointB;
                            }
                            if (!pointBButton.isSelected()) {
                                // An unselected B button needs progress at least 2000 past A. For
                                // example, with A at 5000 and progress at 6500 it is disabled,
                                // unless u0_2.I reports a stored B above 0, which enables and
                                // selects it. With A at -1, the threshold is 1999.
                                if (bar.getProgress() < activity.savedSpeedIndex + 2000) {
                                    Context context = activity.context;
                                    ContentEntry entry1 = activity.playItem;
                                    if (u0_2.I(context, entry1.trackId, entry1.contentId) <= 0) {
                                        pointBButton.setEnabled(false);
                                    } else {
                                        pointBButton.setEnabled(true);
                                        pointBButton.setSelected(true);
                                    }
                                } else {
                                    pointBButton.setEnabled(true);
                                }
                            }
                        }
                        View nextButton = (Button) activity.findViewById(2131231152);
                        View previousButton = (Button) activity.findViewById(2131231209);
                        if (nextButton != null && previousButton != null) {
                            // The previous button shows its alternative image only within the
                            // first 1000 ms and when play_previousable is false. From 1000 ms on,
                            // it shows the enabled image. The next button follows play_nextable.
                            boolean nextable = data.getBoolean("play_nextable");
                            boolean previousable = data.getBoolean("play_previousable");
                            int currentTime = activity.repeatEnd;
                            int previousEnabledResource = 2131165743;
                            if (currentTime < 1000) {
                                previousButton.setBackgroundResource(!previousable ? 2131165696 : previousEnabledResource);
                            } else {
                                previousButton.setBackgroundResource(2131165743);
                            }
                            nextButton.setBackgroundResource(nextable ? 2131165625 : 2131165688);
                        }
                    }
                } else if (what == 160) {
                    // Error code 160 is handled only while the activity is at least RESUMED.
                    // Otherwise the message is dropped, including the analytics event at the end.
                    BaseBundle data = msg.getData();
                    if (activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED)) {
                        if (data != null) {
                            String detail = data.getString("play_error_detail");
                            String nextAction = data.getString("play_error_next_action");
                            String message;
                            // The message text depends on three cases. A favourite error whose
                            // detail differs from one string resource gets an extra line appended.
                            // Playback from somewhere other than library or playlist shows detail
                            // plus next action. Library or playlist playback shows a fixed string
                            // and logs an event.
                            if (data.getBoolean("play_error_is_favorite", false)
                                    && !detail.equals(activity.getString(2131755140))) {
                                message = StringUtils.newBuilder(detail, nextAction).append(activity.getString(2131755408))
                                        .toString();
                            } else if (!u0_2.G(activity.context).getString("is_play_from", "")
                                    .equals("library") && !u0_2.G(activity.context)
                                    .getString("is_play_from", "").equals("playlist")) {
                                message = StringUtils.concat(detail, nextAction);
                            } else {
                                message = activity.getString(2131755193);
                                F1_2.s(activity.context).v(activity.context.getString(2131755206), "event_a_8");
                            }
                            if (nextAction.equals(activity.getString(2131755143))) {
                                app.base.AppUtils.showDialog(activity.getSupportFragmentManager(), "DIALOG_UTILS_TAG",
                                        AlertDialogFragment.newInstance(502, activity.context.getString(2131755462), message,
                                        activity.context.getString(2131755445), null, true));
                            } else {
                                app.base.AppUtils.showDialog(activity.getSupportFragmentManager(), "DIALOG_UTILS_TAG",
                                        AlertDialogFragment.newInstance(502, activity.context.getString(2131755462), message,
                                        activity.context.getString(2131755445), null, true));
                            }
                        }
                        // Logged on every resumed 160, including when the Bundle is null and no
                        // dialog is shown.
                        F1_2.s(activity.context).v(activity.context.getString(2131755188), "error_a_36");
                    }
                } else if (what == 199) {
                    // Code 199 closes the player screen, passing null to finishWithUri.
                    activity.finishWithUri(null);
                } else {
                    super.handleMessage(msg);
                }
                return;
            }
            case 1: {
                PlayerService service = (PlayerService) target;
                // The client list is read once here and shared by the 101, 102 and 106 cases
                // below.
                List clients = service.clients;
                switch (msg.what) {
                    case 101:
                        // Registration works as in the speech-rate service, but the reply code is
                        // 103 instead of 104, which lets ConnectPlayerActivity tell the two
                        // services apart.
                        clients.add(msg.replyTo);
                        try {
                            Message message = new Message();
                            message.what = 103;
                            Bundle bundle = new Bundle();
                            bundle.putInt("playing_count", service.playlist.size());
                            bundle.putBoolean("play_is_playing", service.isPlaying);
                            message.setData(bundle);
                            msg.replyTo.send(message);
                        } catch (Exception e) {
                        }
                        // Pushes track info after the status reply, so a new client receives both.
                        service.sendTrackInfo();
                        break;
                    case 102:
                        clients.remove(msg.replyTo);
                        break;
                    case 106:
                        // Hand-off before shutdown, as in the speech-rate service. Here the
                        // position comes from mediaPlayer.getCurrentPosition, and the items again
                        // go through ResultCache.
                        if (clients != null && clients.size() != 0 && service.currentItem != null) {
                            ArrayList list = new ArrayList<>(clients);
                            int size = list.size();
                            while (index < size) {
                                Object o = list.get(index);
                                index++;
                                Messenger messenger = (Messenger) o;
                                try {
                                    Message message = new Message();
                                    message.what = 105;
                                    ArrayList items = new ArrayList<>(service.playlist);
                                    ResultCache.instance.map.put("set_play_item", items);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("play_current_time", service.mediaPlayer.getCurrentPosition());
                                    bundle.putInt("play_position", service.currentIndex);
                                    bundle.putInt("play_loop", service.loopMode);
                                    bundle.putBoolean("start_play", service.isPlaying);
                                    message.setData(bundle);
                                    messenger.send(message);
                                } catch (Exception e) {
                                }
                            }
                        }
                        // The service stops itself whether or not any client was told.
                        service.stopForeground(true);
                        service.stopSelf();
                        break;
                    case 111: {
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            List playlist = service.playlist;
                            HashMap map = ResultCache.instance.map;
                            ArrayList list;
                            if (map.containsKey("set_play_item")) {
                                list = (ArrayList) map.get("set_play_item");
                            } else {
                                list = null;
                            }
                            if (list != null && list.size() != 0) {
                                service.currentIndex = data.getInt("play_position", 0);
                                service.loopMode = data.getInt("play_loop", 0);
                                // start_play sets hasPrepared in this service and defaults to true
                                // when the key is missing.
                                service.hasPrepared = data.getBoolean("start_play", true);
                                service.favorites.clear();
                                playlist.clear();
                                playlist.addAll(list);
                                map.clear();
                                if (playlist.size() > 0) {
                                    service.favoriteMode = ((ContentEntry) playlist.get(0)).pendingDelete;
                                }
                                // A load failure is reported through showError. Audio focus and
                                // serviceRunning are still set below.
                                try {
                                    service.prepareTrack(false);
                                } catch (Exception e) {
                                    service.showError(0, "");
                                }
                            } else {
                                // A missing or empty cached list stops playback instead of
                                // loading.
                                service.stopPlayback();
                            }
                            service.requestAudioFocus();
                            PlayerService.isServiceRunning = true;
                        }
                        break;
                    }
                    case 112:
                        service.togglePlayback();
                        break;
                    case 113:
                        service.resumePlayback();
                        break;
                    case 114:
                        service.pausePlayback();
                        break;
                    case 116: {
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            service.seekTo(data.getInt("play_seek", 0));
                        }
                        break;
                    }
                    case 117:
                        service.skipNext();
                        break;
                    case 118:
                        service.skipPrevious();
                        break;
                    case 120: {
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            service.pointA = data.getInt("play_a_time", -1);
                        }
                        break;
                    }
                    case 121: {
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            service.pointB = data.getInt("play_b_time", -1);
                        }
                        break;
                    }
                    case 122: {
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            // Goes through setLoopMode rather than writing the field, unlike the
                            // speech-rate branch.
                            service.setLoopMode(data.getInt("play_loop", 0));
                        }
                        break;
                    }
                    case 150: {
                        BaseBundle data = msg.getData();
                        if (data != null) {
                            // display_panel defaults to true when the key is absent.
                            service.displayPanel = data.getBoolean("display_panel", true);
                        }
                        break;
                    }
                    case 199: {
                        boolean running = PlayerService.isServiceRunning;
                        // Code 199 stops playback without the client hand-off that 106 performs.
                        service.stopPlayback();
                        break;
                    }
                    default:
                        super.handleMessage(msg);
                        break;
                }
                return;
            }
            case 2:
                handleSpeechRateMessage(msg);
                return;
            case 3:
                handlePlayerConnectionMessage(msg);
                return;
            case 4:
                handlePurchaseMessage(msg);
                return;
            case 5:
                handleSessionUpdateMessage(msg);
                return;
            case 6:
                handleConnectPlayerMessage(msg);
                return;
            // Any kind not listed above is treated as a MainActivity. It handles only code 3,
            // which carries download progress.
            default: {
                MainActivity mainActivity = (MainActivity) target;
                Bundle data = msg.getData();
                if (msg.what != 3) {
                    super.handleMessage(msg);
                } else if (data != null) {
                    // The downloading list arrives as a Serializable under downloading_data_key
                    // and is kept in fragmentHost.
                    mainActivity.fragmentHost = (ContentList) data.getSerializable("downloading_data_key");
                    TextView badgeView = (TextView) mainActivity.findViewById(2131231063);
                    if (badgeView != null) {
                        ContentList downloadingData = mainActivity.fragmentHost;
                        // The badge shows the item count, capped at 99. For example, 150 items
                        // show "99", and 0 items hide the badge.
                        if (downloadingData != null && downloadingData.items.size() != 0) {
                            badgeView.setVisibility(View.VISIBLE);
                            int size = mainActivity.fragmentHost.items.size();
                            badgeView.setText(size > 99 ? "99" : Integer.toString(size));
                        } else {
                            badgeView.setVisibility(View.GONE);
                        }
                    }
                    // The visible fragment of the current tab is refreshed, so it can show the new
                    // download state. It is cast to BaseFragment.
                    RootTabFragment tabFragment = mainActivity.getCurrentTabFragment();
                    if (tabFragment != null) {
                        Fragment fragment = tabFragment.getCurrentFragment();
                        if (fragment != null) {
                            ((BaseFragment) fragment).refresh();
                        }
                    }
                    // With no items left, the activity unbinds from playerConnection and stops the
                    // PurchaseService. Exceptions, such as from an unbind when not bound, are
                    // swallowed.
                    if (mainActivity.fragmentHost.items.size() == 0) {
                        try {
                            mainActivity.unbindService(mainActivity.playerConnection);
                            mainActivity.stopService(new Intent(mainActivity.context, PurchaseService.class));
                        } catch (Exception e) {
                        }
                    }
                    // Empties the received Bundle once its data has been copied out.
                    data.clear();
                }
                return;
            }
        }
    }
}
