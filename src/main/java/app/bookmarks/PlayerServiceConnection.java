/*
 * Connects four kinds of client to their bound services; mode chooses the kind, and the client
 * object is stored untyped in target. Mode 0 connects a PlayerActivity. It sets up a messenger
 * pair, registers the reply messenger and sends the speech rate. If a cached play list exists, it
 * sends start parameters and starts a background TransitionRunnable. Mode 1 attaches a session
 * lifecycle client and flushes messages queued while unbound, and mode 2 stores a billing override
 * service. Other modes register a ConnectPlayerActivity. onServiceDisconnected clears the stored
 * messenger or service for modes 0 to 2.
 */
package app.bookmarks;

import app.sessionlifecycle.SessionCallback;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.r_2;
import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.e_2;
import com.google.android.gms.internal.play_billing.f_2;
import com.google.android.gms.internal.play_billing.g;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.gms.internal.play_billing.u_2;

import app.dialogs.ResultCache;
import app.messaging2.MetadataRepo;
import app.coroutines.SessionRepository;
import session.SessionService;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ConnectPlayerActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class PlayerServiceConnection implements ServiceConnection {

    /**
     * Must match the runtime type of target, because both callbacks cast target by mode and a
     * mismatch throws ClassCastException.
     */
    public final int mode;
    public final Object target;

    public PlayerServiceConnection(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    private void ignoreComponent(ComponentName name) {
        // no-op
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        switch (mode) {
            case 0: {
                PlayerActivity activity = (PlayerActivity) target;

                try {
                    // The reply messenger wraps uiHandler, so messages the service sends back
                    // through replyTo are handled on that handler.
                    activity.serviceMessenger = new Messenger(service);
                    activity.replyMessenger = new Messenger(activity.uiHandler);
                    Message registerMessage = Message.obtain(null, 101);
                    registerMessage.replyTo = activity.replyMessenger;
                    activity.serviceMessenger.send(registerMessage);
                } catch (Exception e) {
                }

                Intent intent = activity.getIntent();
                // Speech rate and seek mode are sent whether or not an intent or a play list is
                // present.
                PlayerActivity.sendSpeechRate(activity, activity.playbackSpeed, activity.savedSeekMode);
                if (intent == null) {
                } else {
                    ArrayList emptyList = new ArrayList();
                    // The play list is read from ResultCache under "set_play_item". A missing key
                    // falls back to an empty list, and a null or empty list skips the start
                    // message and the copy entirely.
                    ArrayList list = ResultCache.instance.map.containsKey("set_play_item")
                        ? (ArrayList<ContentEntry>) ResultCache.instance.map.get("set_play_item")
                        : emptyList;
                    if (list != null && list.size() != 0) {
                        ContentEntry firstItem = (ContentEntry) list.get(0);
                        if (firstItem == null) {
                        } else {
                            // Defaults when the intent lacks the extras: position 0, start_play
                            // true and seek time 0.
                            int position = intent.getIntExtra("play_position", 0);
                            boolean startPlay = intent.getBooleanExtra("start_play", true);
                            int seekTime = intent.getIntExtra("seek_time", 0);
                            try {
                                Message msg = new Message();
                                msg.what = 111;
                                Bundle bundle = new Bundle();
                                bundle.putInt("play_position", position);
                                bundle.putBoolean("start_play", startPlay);
                                // play_loop is 1 when u0_2.o returns true for this item's trackId
                                // and contentId. Otherwise it is the saved
                                // "player_repeat_mode_key" preference, which defaults to 0.
                                bundle.putInt("play_loop", u0_2.o(activity.context, firstItem.trackId, firstItem.contentId)
                                    ? 1
                                    : u0_2.A(activity.context).getInt("player_repeat_mode_key", 0));
                                bundle.putInt("seek_time", seekTime);
                                msg.setData(bundle);
                                activity.serviceMessenger.send(msg);
                            } catch (Exception e) {
                            }

                            // A null or empty mediaUrl reports the media_url_invaild string and
                            // skips the background copy. Any other URL reports a name built from
                            // contentId and the playback-speed label, then starts the copy.
                            if (TextUtils.isEmpty(firstItem.mediaUrl)) {
                                F1_2.s(activity.context).A(activity, activity.context.getString(R.string.media_url_invaild), PlayerActivity.class);
                            } else {
                                F1_2.s(activity.context).A(activity, firstItem.contentId + "_" + activity.getString(R.string.analytics_action_playbackspeed), PlayerActivity.class);

                                try {
                                    // A fresh single-thread executor is created for this one task,
                                    // and TransitionRunnable shuts it down when done so its thread
                                    // can end.
                                    ExecutorService executor = Executors.newSingleThreadExecutor();
                                    executor.submit(new TransitionRunnable(this, firstItem, list, position, executor));
                                } catch (Exception e) {
                                }
                            }
                        }
                    } else {
                    }
                }
                break;
            }
            case 1: {
                MetadataRepo activity = (MetadataRepo) target;
                // Messages queued while disconnected are moved into pending in queue order and
                // handed to SessionCallback, which leaves the queue empty.
                LinkedBlockingDeque manager = (LinkedBlockingDeque) activity.queue;
                Log.d("SessionLifecycleClient", "Connected to SessionLifecycleService. Queue size " + manager.size());
                activity.messenger = new Messenger(service);
                ArrayList pending = new ArrayList();
                manager.drainTo(pending);
                SessionRepository.observe(SessionRepository.getSession((SessionService) activity.service), new SessionCallback(activity, pending, null));
                break;
            }
            case 2: {
                u_2.g("BillingClientTesting", "Billing Override Service connected.");
                r_2 activity = (r_2) target;
                int flag = f_2.d;
                g overrideService;
                // A null binder stores null. queryLocalInterface returns the object itself when
                // the service lives in this process, and otherwise a new e_2 is built around the
                // binder and the descriptor.
                if (service == null) {
                    overrideService = null;
                } else {
                    IInterface localInterface = service.queryLocalInterface("com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService");
                    if (localInterface instanceof g) {
                        overrideService = (g) localInterface;
                    } else {
                        overrideService = new e_2(service, "com.google.android.apps.play.billingtestcompanion.aidl.IBillingOverrideService", 2);
                    }
                }
                // onServiceDisconnected resets these two fields to null and 0.
                activity.E = overrideService;
                activity.D = 2;
                activity.D(26);
                break;
            }
            default: {
                ConnectPlayerActivity activity = (ConnectPlayerActivity) target;
                // Registration uses the activity's replyMessenger, which must already be set for
                // replies to reach it; a RemoteException is ignored.
                activity.speechRateMessenger = new Messenger(service);

                try {
                    Message msg = Message.obtain(null, 101);
                    msg.replyTo = activity.replyMessenger;
                    activity.speechRateMessenger.send(msg);
                } catch (RemoteException e) {
                }
                break;
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        switch (mode) {
            case 0: {
                PlayerActivity view = (PlayerActivity) target;
                // With serviceMessenger null, the player click handlers skip their sends until the
                // next connection.
                view.serviceMessenger = null;
                break;
            }
            case 1: {
                Log.d("SessionLifecycleClient", "Disconnected from SessionLifecycleService");
                MetadataRepo activity = (MetadataRepo) target;
                activity.messenger = null;
                break;
            }
            case 2: {
                u_2.h("BillingClientTesting", "Billing Override Service disconnected.");
                r_2 state = (r_2) target;
                state.E = null;
                state.D = 0;
                break;
            }
            // Mode 3 and above clear nothing, so speechRateMessenger keeps its messenger.
            default:
                break;
        }
    }
}
