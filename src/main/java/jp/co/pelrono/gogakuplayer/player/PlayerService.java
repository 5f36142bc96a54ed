/*
 * Runs audio playback in a background service over a synchronized playlist, driven by messages
 * from bound clients and by notification actions, media buttons, audio-focus changes and
 * broadcasts. Playback moves through the list with skipNext and skipPrevious, which change
 * currentIndex and call prepareTrack to reset the MediaPlayer, load the file and, after the first
 * prepared track, start it. Each state change is pushed to every registered client Messenger as
 * numbered messages (track info, playing state, progress, error, stop) and mirrored in the
 * foreground notification and the media session. An error is kept in the three error fields until
 * sendErrorToClients delivers and clears it.
 */
package jp.co.pelrono.gogakuplayer.player;

import app.bookmarks.ApiCompat;
import app.bookmarks.CompletionListener;
import app.bookmarks.ConnectivityReceiver;
import app.bookmarks.ContentEntry;
import app.bookmarks.MediaButtonCallback;
import app.bookmarks.MediaButtonReceiver2;
import app.bookmarks.NotificationBuilder;
import app.bookmarks.PlaybackWatcher;
import app.bookmarks.PlayerMessageHandler;
import app.bookmarks.PreparedListener;

import app.dialogs.AppUtils;


import app.database.ContentsDatabase;
import app.database.ContentStore;

import app.model.ContentItem;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.media.session.MediaButtonReceiver;

import com.google.android.gms.internal.play_billing.u0_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.start.StartActivity;

import androidx.core.content.ContextCompat;

/**
 * プレイヤーのサービスクラス
 */
public class PlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {

    public MediaPlayer mediaPlayer;
    public AudioManager audioManager;

    public Messenger serviceMessenger;
    /**
     * Registered client Messengers. Every sender copies this list before looping, so a client
     * added or removed during a send does not disturb the loop.
     */
    public final List<Messenger> clients = Collections.synchronizedList(new ArrayList<>());
    public final List<ContentEntry> playlist = Collections.synchronizedList(new ArrayList<>());

    /** 現在情報 */
    public PlaybackWatcher positionThread;
    /**
     * Item of the last successful prepare; it is set only near the end of prepareTrack, so it can
     * lag behind currentIndex when preparing fails. Notifications and track info are skipped while
     * it is null.
     */
    public ContentEntry currentItem;

    /**
     * A/B positions in milliseconds, -1 meaning unset; prepareTrack resets both for every loaded
     * track.
     */
    public int pointA = -1;
    public int pointB = -1;

    public boolean isPlaying; // 再生状態
    /**
     * False until the first successful prepare: that track is only loaded, and each later one
     * starts playing as soon as it is prepared.
     */
    public boolean hasPrepared;
    /**
     * Read by the skip, error and progress logic; setLoopMode applies it to the player.
     */
    public int loopMode = 0;

    /**
     * Cleared at the start of every prepareTrack; position and isPlaying queries on the player are
     * only made while it is true.
     */
    public boolean playerReady = false; // 準備完了状態
    public boolean displayPanel = true;
    /**
     * Set when stopPlayback asked bound clients to stop; onUnbind then stops the service.
     */
    public boolean stopPending = false;

    public MediaSessionCompat mediaSession;
    /**
     * -1 until a track is chosen; skipNext also sets it to -1 so that advanceTrack's increment
     * wraps to index 0.
     */
    public int currentIndex = -1;

    public boolean favoriteMode = false;
    /**
     * Paths found missing while in favorite mode; ensureFileExists skips these instead of playing
     * them.
     */
    public final ArrayList<String> favorites = new ArrayList<>();
    // Number of nested favorite-mode skips currently running in loop mode 3.
    private int skipDepth;
    /**
     * Set on a transient focus loss so the next focus gain may resume playback.
     */
    public boolean resumeOnFocus = false;

    public static boolean isServiceRunning;
    /**
     * True once focus has been requested; cleared on focus loss and in onDestroy so that a later
     * call requests it again.
     */
    public boolean focusRequested = false;
    /**
     * When set, the next skipPrevious uses a 4000 ms threshold instead of 1000 ms; each
     * skipPrevious clears it.
     */
    public boolean useLongSkip = false;
    public boolean wasPlayingBeforeFocusLoss = false;

    /**
     * Pending error for the clients; an empty errorPath means none is pending.
     */
    public String errorDetail = "";
    public String errorNextAction = "";
    public String errorPath = "";


    /**
     * 再生一時停止
     */
    public final void togglePlayback() {
        // Decides from the player itself rather than the isPlaying field. An unprepared player
        // counts as not playing, so the call tries to resume, and resumePlayback does nothing
        // until the player is ready.
        boolean alreadyPlaying = ((mediaPlayer != null && playerReady) ? mediaPlayer.isPlaying() : false);


        if (alreadyPlaying) {
            pausePlayback();
        } else {
            resumePlayback();
        }

        // 通知を更新
        updateNotification(false);

        // クライアントへ再生状態を送信
        sendPlaybackState();
    }

    /**
     * エラーを表示
     *
     * @param errorType
     * @param path
     */
    public final void showError(int errorType, String path) {
        // Type 0 maps to the playback error text and type 1 to the missing-file text; any other
        // type leaves the detail empty.
        String detail;
        switch (errorType) {
            case 0:
                detail = getString(R.string.error_play);
                break;
            case 1:
                detail = getString(R.string.error_file_missing);
                break;
            default:
                detail = "";
                break;
        }

        // The no-more-songs text is chosen only when the current item is the last and loop mode 3
        // will not wrap; for example index 4 of 5 items in mode 0 gives it, while the same index
        // in mode 3 gives the continue text.
        String nextAction = (currentIndex == playlist.size() - 1 && loopMode != 3)
                ? getString(R.string.error_next_no_song_list)
                : getString(R.string.error_next_song_continue);

        errorDetail = detail;
        errorNextAction = nextAction;
        errorPath = path;

        // The fields are set first because sendErrorToClients sends only when its path equals
        // errorPath, and it clears them once it has sent.
        sendErrorToClients(path);
        updateNotification(true);

        // Only a missing-file error in favorite mode marks the path: it joins favorites so later
        // attempts skip it, and the favorite store is told about it.
        if (favoriteMode && !detail.equals("") && !detail.equals(getString(R.string.error_play))) {
            favorites.add(path);
            ContentStore.getFavoriteStore(getApplicationContext()).markMusicImpossible(path, false);
        }
    }

    /**
     * Returns false when the track must not be played. For a marked favorite it also moves on:
     * with wrap-around it goes in the requested direction, and stops once a whole lap has found
     * only marked tracks; otherwise it stops at the last item, goes forward from the first, and
     * elsewhere follows isPrevious.
     */
    public final boolean ensureFileExists(String path, boolean isPrevious) {
        if (favoriteMode && favorites.contains(path)) {
            if (loopMode == 3) {
                // skipDepth counts nested skips, since each skip prepares another track that can
                // land here again. When the depth reaches the playlist size every item has been
                // tried; with 3 items all marked, the fourth check stops playback.
                if (skipDepth >= playlist.size()) {
                    stopPlayback();
                    return false;
                }
                skipDepth++;
                try {
                    if (isPrevious) {
                        skipPrevious();
                    } else {
                        skipNext();
                    }
                } finally {
                    // The finally restores the depth even if a skip throws, so the next unrelated
                    // skip starts counting from zero.
                    skipDepth--;
                }

                return false;
            } else {
                // リストの最後の場合は再生止める
                if (currentIndex == playlist.size() - 1) {
                    stopPlayback();
                    return false;
                }
                if (currentIndex == 0) {
                    skipNext();
                    return false;
                }
                if (isPrevious) {
                    skipPrevious();
                } else {
                    skipNext();
                }

                return false;
            }
        }
        // The file is looked up only after the favorite check; a missing file reports error type 1
        // and returns false without moving on to another track.
        File file = new File(path);
        if (!file.exists()) {
            showError(1, path);
            return false;
        }
        return true;
    }

    /* Advance to the next track */
    public final void skipNext() {
        if (mediaPlayer == null)
            return;
        // At the last item only loop mode 3 continues, by setting the index to -1 so the increment
        // in advanceTrack lands on 0; other modes leave the session state untouched.
        if (currentIndex == playlist.size() - 1) {
            if (loopMode == 3) {
                currentIndex = -1;
            } else {
                return;
            }
        }
        // Exceptions while moving, including those from prepareTrack, are swallowed, so the
        // session state below is still updated.
        try {
            advanceTrack();
        } catch (Exception e) {
        }
        updateSessionState(PlaybackStateCompat.STATE_PLAYING);
    }

    public final void advanceTrack() {
        if (mediaPlayer != null) {
            // Guards against moving past the end; skipNext has already wrapped the index when mode
            // 3 allows it.
            if (currentIndex >= playlist.size() - 1) {
                return;
            }
            currentIndex++;

            // The false flag tells ensureFileExists to move forward if this track is a marked
            // favorite.
            if (prepareTrack(false)) {
                sendTrackInfo();
            }
            sendProgress();
        }
        // Audio focus is requested even when there is no player.
        requestAudioFocus();
    }

    public final void stopPlayback() {
        // With no client bound the service stops at once; otherwise each client gets message 199
        // and the actual stop waits for onUnbind through stopPending. A failed send to one client
        // is ignored and the rest are still sent.
        if (clients.size() == 0) {
            stopSelf();
        } else {
            stopPending = true;

            List<Messenger> numClients = new ArrayList<>(clients);
            int size = numClients.size();

            for (int i = 0; i < size; i++) {
                Messenger messenger = numClients.get(i);

                try {
                    Message orderStop = new Message();
                    orderStop.what = 199;
                    messenger.send(orderStop);
                } catch (Exception e) {
                }
            }
        }

        isServiceRunning = false;
    }


    /**
     * withDelay is passed to ensureFileExists as its isPrevious flag: skipPrevious passes true,
     * advanceTrack false. Returns true only when the track was loaded and the steps through
     * sendTrackInfo and updateNotification ran.
     */
    public final boolean prepareTrack(boolean withDelay) {
        if (mediaPlayer == null) {
            showError(0, "");
            return false;
        }

        playerReady = false;
        String path = "";

        try {
            mediaPlayer.reset();
            // currentIndex must be a valid index here; only IOException is caught below, so any
            // other exception reaches the caller.
            ContentEntry item = playlist.get(currentIndex);
            Context context;


            // An empty checksum selects the branch where lastModified already holds the full path;
            // otherwise lastModified is a file name resolved under the app's storage using
            // contentId.
            if (TextUtils.isEmpty(item.checksum)) {
                path = item.lastModified;
                if (!ensureFileExists(path, withDelay)) {
                    return false;
                }
                context = getApplicationContext();
                // The player gets the stream's file descriptor, and the stream is closed in a
                // finally right after setDataSource, so it is closed on failure too.
                FileInputStream fis = new FileInputStream(path);
                try {
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }
                u0_2.b0(context, item.index, item.timestamp, currentIndex);
            } else {
                String fileName = item.lastModified;
                // When AppUtils.getFileName yields "m4a", the file is copied with the database
                // content's contentsVersion (or null when that is absent) and played from
                // files/music/<contentId>/; any other file is read from the external files
                // directory under contentId.
                if (AppUtils.getFileName(fileName).equals("m4a")) {
                    ContentsDatabase instance = ContentsDatabase.getContentsDatabase(getApplicationContext());
                    ContentItem downloadItem = instance.getContent(item.contentId, null);
                    if (downloadItem.contentsVersion != null) {
                        app.base.AppUtils.copyMusicFile(getApplicationContext(), item.contentId, fileName, downloadItem.contentsVersion);
                    } else {
                        app.base.AppUtils.copyMusicFile(getApplicationContext(), item.contentId, fileName, null);
                    }
                    path = getFilesDir() + "/music/" + item.contentId + "/" + fileName;
                } else {
                    path = getExternalFilesDir(null) + "/" + item.contentId + "/" + fileName;
                }


                if (!ensureFileExists(path, withDelay)) {
                    return false;
                }
                context = getApplicationContext();
                FileInputStream fis = new FileInputStream(path);
                try {
                    mediaPlayer.setDataSource(fis.getFD());
                } finally {
                    fis.close();
                }

                // Which record is written after loading depends on whether downloadId is empty;
                // only the empty case also commits the title under last_play_category_key.
                if (TextUtils.isEmpty(item.downloadId)) {
                    u0_2.G(context).edit()
                            .putString("last_play_category_key", item.title)
                            .commit();
                    u0_2.a0(context, item.title, item.contentId, fileName);
                } else {
                    u0_2.c0(context, item.categoryId, item.downloadId);
                }
            }
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // prepare() is the blocking call, so the track is fully loaded before start can be
            // called on the next lines.
            mediaPlayer.prepare();

            // The first successful prepare only sets hasPrepared and leaves the track paused;
            // every later prepare starts playback immediately.
            if (hasPrepared) {
                mediaPlayer.start();
                isPlaying = true;
            } else {
                hasPrepared = true;
            }

            pointA = -1;
            pointB = -1;

            currentItem = item;
            // Re-applies the current loop mode to the newly loaded track.
            setLoopMode(loopMode);

            sendTrackInfo();
            updateNotification(false);

            return true;
        } catch (IOException e) {
            showError(0, path);
            return false;
        }
    }

    public final void pausePlayback() {
        // The notification and session are refreshed even when nothing was playing, so both end up
        // in the paused state.
        if (mediaPlayer != null && playerReady ? mediaPlayer.isPlaying() : false) {
            mediaPlayer.pause();
            isPlaying = false;
        }

        updateNotification(false);
        updateSessionState(PlaybackStateCompat.STATE_PAUSED);
    }

    public final void seekTo(int pos) {
        if (mediaPlayer == null && !playerReady) {
            return;
        }
        mediaPlayer.seekTo(pos);
    }

    public final void resumePlayback() {
        // Does nothing unless the player is prepared and not already playing; a real start also
        // requests audio focus again.
        if (!playerReady || mediaPlayer == null || mediaPlayer.isPlaying())
            return;
        mediaPlayer.start();
        isPlaying = true;
        requestAudioFocus();
        updateNotification(false);
        updateSessionState(PlaybackStateCompat.STATE_PLAYING);
    }

    public final void skipPrevious() {
        if (mediaPlayer == null)
            return;

        // Get current position
        int currentPos = (playerReady ? mediaPlayer.getCurrentPosition() : 0);
        // Within the first threshold milliseconds of a track it goes back to the previous track;
        // later it restarts the current one. With the default 1000 ms, a position of 800 ms moves
        // back, while 3000 ms seeks instead.
        int threshold = (useLongSkip ? 4000 : 1000);
        useLongSkip = false;

        if (currentPos < threshold) {

            // Jump to end of list
            if (currentIndex == 0) {
                // At index 0 mode 3 sets the index to the list size so the decrement below lands
                // on the last item; other modes return here without touching the session state.
                if (loopMode == 3) {
                    currentIndex = playlist.size();
                } else {
                    return;
                }
            }

            try {
                if (mediaPlayer != null && currentIndex != 0) {
                    currentIndex--;
                    // The true flag makes ensureFileExists skip backwards again if the previous
                    // track is a marked favorite.
                    if (prepareTrack(true)) {
                        sendTrackInfo();
                    }
                    sendProgress();
                }
                requestAudioFocus();
            } catch (Exception e) {
            }

        } else {
            if (pointA == -1) {

                seekTo(0);

            } else {

                // With an A point set, restarting goes to A only if the position is at least 2000
                // ms past it: A at 10000 and position 12500 seeks to 10000, while position 11000
                // seeks to 0.
                if (currentPos >= pointA + 2000) {
                    seekTo(pointA);
                } else {
                    seekTo(0);
                }

            }
        }
        // The session is reported as playing after every move or seek, whatever the player's
        // actual state.
        updateSessionState(PlaybackStateCompat.STATE_PLAYING);
    }


    public final void requestAudioFocus() {
        // Both focus types are tried in turn, but focusRequested is only set after the loop: when
        // it starts false both requests are made, and when it is true neither is.
        int[] focus = {AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, AudioManager.AUDIOFOCUS_GAIN};

        for (int focusType : focus) {
            if (!focusRequested) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                // Request audio focus
                AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(focusType)
                        .setAudioAttributes(attributes)
                        .setAcceptsDelayedFocusGain(true)
                        .setOnAudioFocusChangeListener(this, new Handler(Looper.getMainLooper()))
                        .build();
                audioManager.requestAudioFocus(focusRequest);
            }
        }
        focusRequested = true;
    }

    public final void sendErrorToClients(String path) {

        // With no client bound this returns without clearing the stored error, so sendTrackInfo
        // can deliver it once a client is back.
        if (clients == null || clients.size() == 0) {
            return;
        }

        // Only the pending error for this same path is sent; a different path just clears the
        // stored error.
        if (path.equals(errorPath)) {
            List<Messenger> numClients = new ArrayList<Messenger>(clients);
            int size = numClients.size();

            for (int i = 0; i < size; i++) {
                Messenger messenger = numClients.get(i);

                try {
                    Message orderMessage = new Message();
                    orderMessage.what = 160;

                    Bundle bundle = new Bundle();
                    bundle.putString("play_error_detail", errorDetail);
                    bundle.putString("play_error_next_action", errorNextAction);
                    bundle.putBoolean("play_error_is_favorite", favoriteMode);
                    orderMessage.setData(bundle);

                    messenger.send(orderMessage);
                } catch (Exception e) {
                }
            }
        }

        errorDetail = "";
        errorNextAction = "";
        errorPath = "";
    }

    /**
     * Message 111 carries the item, panel flag, loop mode and playing state, then any pending
     * error.
     */
    public final void sendTrackInfo() {
        if (clients == null || clients.size() == 0 || currentItem == null)
            return;

        List<Messenger> clientList = new ArrayList<Messenger>(clients);
        int size = clientList.size();
        if (size == 0)
            return;

        for (int i = 0; i < size; i++) {
            Messenger messenger = clientList.get(i);

            try {
                Message message = new Message();
                message.what = 111;

                Bundle bundle = new Bundle();
                bundle.putSerializable("set_play_item", currentItem);
                bundle.putBoolean("display_panel", displayPanel);
                bundle.putInt("play_loop", loopMode);
                bundle.putBoolean("play_is_playing", isPlaying);

                message.setData(bundle);
                messenger.send(message);
            } catch (Exception e) {
            }
        }

        // A still-pending error is delivered right after the track info, as long as the current
        // item has a non-empty lastModified.
        if (!errorPath.equals("")) {
            String fileName = currentItem.lastModified;
            if (fileName != null && !fileName.equals("")) {
                sendErrorToClients(errorPath);
            }
        }

    }

    // クライアントへ送信
    public final void sendPlaybackState() {
        if (clients == null || clients.size() == 0)
            return;

        List<Messenger> clientList = new ArrayList<Messenger>(clients);
        int size = clientList.size();
        if (size == 0)
            return;

        for (int i = 0; i < size; i++) {
            Messenger messenger = clientList.get(i);

            try {
                Message message = new Message();
                // Message 112 carries only the isPlaying flag.
                message.what = 112;

                Bundle bundle = new Bundle();
                bundle.putBoolean("play_is_playing", isPlaying);

                message.setData(bundle);
                messenger.send(message);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            // Transient losses, ducking or not, remember whether the player was really playing,
            // clear focusRequested so a later request is sent again, and pause through
            // togglePlayback, which also refreshes the notification and clients.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Pause
                wasPlayingBeforeFocusLoss = mediaPlayer != null && playerReady ? mediaPlayer.isPlaying() : false;
                focusRequested = false;
                resumeOnFocus = true;
                if (isPlaying) {
                    togglePlayback();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pause
                wasPlayingBeforeFocusLoss = mediaPlayer != null && playerReady ? mediaPlayer.isPlaying() : false;
                focusRequested = false;
                resumeOnFocus = true;
                if (isPlaying) {
                    togglePlayback();
                }
                break;

            // A permanent loss pauses without setting resumeOnFocus, so a later gain does not
            // resume playback.
            case AudioManager.AUDIOFOCUS_LOSS:
                // Fully pause
                pausePlayback();
                focusRequested = false;
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume
                if (resumeOnFocus) {
                    // Resumes only after a transient loss that interrupted actual playback;
                    // togglePlayback starts playback because the player is paused at this point.
                    if (wasPlayingBeforeFocusLoss) {
                        togglePlayback();
                    }
                    resumeOnFocus = false;
                }
                break;
        }
    }


    @Override
    public final IBinder onBind(Intent intent) {
        // Clients talk to the service only through this Messenger, whose messages
        // PlayerMessageHandler processes.
        return serviceMessenger.getBinder();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Context context = getApplicationContext();
        // Compares the night-mode bits with the value stored under ui_mode, -1 when none is
        // stored. When AppUtils.networkWarned is set, only a change of night mode rebuilds the
        // foreground notification; otherwise the service leaves the foreground and stops. The new
        // mode is stored in both cases.
        int previousMode = u0_2.A(context).getInt("ui_mode", -1);
        int currentMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (AppUtils.networkWarned) {
            if (currentMode != previousMode) {
                stopForeground(true);
                updateNotification(false);
            }
        } else {
            stopForeground(true);
            stopPlayback();
        }

        u0_2.E0(context, currentMode);
    }

    @Override
    public final void onCreate() {
        // The messenger is built here so it exists before onBind hands its binder to clients; the
        // player is created before the listeners and receivers that act on it are attached.
        PlayerMessageHandler handler = new PlayerMessageHandler(this);

        serviceMessenger = new Messenger(handler);
        mediaPlayer = new MediaPlayer();

        mediaPlayer.setOnCompletionListener(new CompletionListener(this));
        mediaPlayer.setOnPreparedListener(new PreparedListener(this));

        int currentVersion = Build.VERSION.SDK_INT;
        registerReceiver(unmountReceiver, new IntentFilter("android.intent.action.UMS_CONNECTED"), RECEIVER_EXPORTED);
        registerReceiver(noisyReceiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));

        // The receiver for the "media_button_click" rebroadcast sent by CustomMediaButtonReceiver
        // is registered only from Android Q on; onDestroy uses the same check when unregistering.
        if (currentVersion >= Build.VERSION_CODES.Q) {
            registerReceiver(mediaButtonReceiver,
                    new IntentFilter("media_button_click"), RECEIVER_EXPORTED);
        }

        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        try {
            // Session errors are ignored; if construction fails mediaSession stays null, which
            // updateSessionState and onStartCommand check before using it.
            mediaSession = new MediaSessionCompat(getApplicationContext(), "CustomMediaButtonReceiver");
            mediaSession.setCallback(mediaSessionCallback);
            mediaSession.setActive(true);
            updateSessionState(PlaybackStateCompat.STATE_PLAYING);
        } catch (Exception e) {
        }
    }

    @Override
    public final void onDestroy() {
        // The watcher thread is flagged to stop and interrupted before the player is released
        // below.
        if (positionThread != null) {
            positionThread.stopped = true;
            positionThread.interrupt();
        }

        stopForeground(true);

        // 再生を完全に停止
        mediaPlayer.stop();
        // After release the player is nulled, so the methods that check for null treat it as gone.
        mediaPlayer.release();
        mediaPlayer = null;

        playerReady = false;
        isPlaying = false;


        // リスナーを解除
        try {
            // Unregistration errors are ignored; a failure on one receiver also skips those after
            // it.
            unregisterReceiver(noisyReceiver);
            unregisterReceiver(unmountReceiver);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                unregisterReceiver(mediaButtonReceiver);
            }
        } catch (Exception e) {
        }

        // キャッシュ画像、音楽ディレクトリ削除
        if (playlist != null && playlist.size() != 0) {
            // Cached images and copied music under the files directory are deleted only when the
            // playlist is non-empty.
            String path = getFilesDir() + "/image/";
            File fd = new File(path);
            AppUtils.deleteRecursively(fd);
        }
        if (playlist != null && playlist.size() != 0) {
            String path = getFilesDir() + "/music/";
            File fd = new File(path);
            AppUtils.deleteRecursively(fd);
        }

        // セッション解除
        if (mediaSession != null) {
            mediaSession.release();
        }

        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        focusRequested = false;

        isServiceRunning = false;
    }


    @Override
    public final int onStartCommand(final Intent intent, int flags, int startId) {

        Context context = getApplicationContext();
        // A true value under last_play_speech_rate__key, which is also the default, requests
        // stopSelf; the rest of the command still runs.
        boolean hasLastRequest = u0_2.A(context)
                .getBoolean("last_play_speech_rate__key", true);

        if (hasLastRequest) {
            stopSelf();
        }

        // The watcher thread is created once per service instance, on the first start command.
        if (positionThread == null) {
            positionThread = new PlaybackWatcher(this, 0);
            positionThread.start();
        }

        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (mediaPlayer != null) {
                    // The four action strings map to skip back, play/pause toggle, skip forward
                    // and stop; they are ignored once the player has been released.
                    if (action.equals("gogaku_previous")) {
                        skipPrevious();
                    } else if (action.equals("gogaku_play")) {
                        togglePlayback();
                    } else if (action.equals("gogaku_next")) {
                        skipNext();
                    } else if (action.equals("gogaku_delete")) {
                        stopPlayback();
                    }
                }
            }
        }

        String PERMISSION = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // Without the permission the service stops; with it, bound clients are sent the current
        // track.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            stopPlayback();
        } else {
            sendTrackInfo();
        }

        if (mediaSession != null) {
            // Passes media-button intents to the session so its callback can act on them.
            MediaButtonReceiver.handleIntent(mediaSession, intent);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean onUnbind(Intent intent) {

        // Completes a stop that was requested while clients were bound. Returning true asks the
        // system to call onRebind when a client binds again.
        if (stopPending) {
            stopSelf();
        }
        return true;
    }

    /* Send playback progress & extra data to client */
    public final void sendProgress() {

        // Nothing is sent until the player is ready.
        if (clients == null || clients.size() == 0 || !playerReady)
            return;

        List<Messenger> numClients = new ArrayList<Messenger>(clients);
        int size = numClients.size();
        if (size == 0)
            return;

        for (int i = 0; i < size; i++) {
            Messenger messenger = numClients.get(i);

            try {
                Message orderMessage = new Message();
                orderMessage.what = 115;

                Bundle bundle = new Bundle();
                if (mediaPlayer != null) {
                    bundle.putInt("play_current_time", mediaPlayer.getCurrentPosition());
                    bundle.putInt("play_duration_time", mediaPlayer.getDuration());
                }
                bundle.putInt("play_a_time", pointA);
                bundle.putInt("play_b_time", pointB);
                // Next and previous are allowed in mode 3 or when not at that end of the list;
                // index 0 of 5 items in mode 0 gives nextable true and previousable false.
                bundle.putBoolean("play_nextable", playlist != null && (loopMode == 3 || currentIndex != playlist.size() - 1));
                bundle.putBoolean("play_previousable", playlist != null
                        && (loopMode == 3 || currentIndex != 0));
                bundle.putSerializable("set_play_item", currentItem);
                orderMessage.setData(bundle);

                messenger.send(orderMessage);
            } catch (Exception e) {
            }
        }

    }


    public final void updateSessionState(int state) {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();

        // A playing state offers pause and any other state offers play, both together with
        // play/pause; the position is reported as unknown with speed 0.
        if (state == PlaybackStateCompat.STATE_PLAYING) {
            stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE);
        } else {
            stateBuilder.setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY);
        }
        stateBuilder.setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0.0f);

        if (mediaSession != null) {
            mediaSession.setPlaybackState(stateBuilder.build());
        }
    }

    /**
     * Any value is stored, but only 0 to 3 change the player: 1 and 2 loop the current track,
     * while 0 and 3 do not, since mode 3's wrap-around is handled by the skip methods.
     */
    public final void setLoopMode(int mode) {
        loopMode = mode;
        switch (mode) {
            case 3:
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(false);
                }
                break;
            case 1:
            case 2:
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(true);
                }
                break;
            case 0:
                if (mediaPlayer != null) {
                    mediaPlayer.setLooping(false);
                }
                break;
        }
    }

    public final void updateNotification(boolean isDelete) {

        // No notification exists before a track has been prepared.
        if (currentItem == null)
            return;

        Intent activityStartIntent = new Intent(this.getApplicationContext(), StartActivity.class);
        activityStartIntent.setAction(Intent.ACTION_VIEW);

        // 通知から送る場合は既存
        activityStartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activityStartIntent.setData(Uri.parse("gogakuplayer://player"));

        int iMutable = PendingIntent.FLAG_IMMUTABLE;

        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, activityStartIntent, iMutable);

        Notification notification;
        // An empty checksum passes subtitleUrl and "trackNumber artist" as the text; otherwise
        // artist and "trackNumber trackTitle" are passed.
        if (TextUtils.isEmpty(currentItem.checksum)) {
            notification = NotificationBuilder.buildNotification(this.getApplicationContext(), pendingIntent, false, isPlaying,
                    currentItem.subtitleUrl, currentItem.trackNumber + " " + currentItem.artist, isDelete);
        } else {
            notification = NotificationBuilder.buildNotification(this.getApplicationContext(), pendingIntent, false, isPlaying,
                    currentItem.artist, currentItem.trackNumber + " " + currentItem.trackTitle, isDelete);
        }

        if (notification != null) {
            // From Upside Down Cake on, the foreground start goes through ApiCompat, and earlier
            // versions call startForeground directly; a null notification leaves the foreground
            // state unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ApiCompat.startForegroundPlayer(this, AppUtils.requestCode, notification);
            } else {
                startForeground(AppUtils.requestCode, notification);
            }
        }
    }

    /** USBマスストレージ接続レシーバー */
    public final ConnectivityReceiver unmountReceiver = new ConnectivityReceiver(this, 0);

    /**
     * ヘッドフォンプラグ接続レシーバーを定義
     */
    public final ConnectivityReceiver noisyReceiver = new ConnectivityReceiver(this, 1);

    /**
     * それ以外のコントロールイヤホンボタン処理レシーバーの定義
     */
    public final MediaButtonReceiver2 mediaButtonReceiver = new MediaButtonReceiver2(this, 0);

    /** Media button callback */
    public final MediaButtonCallback mediaSessionCallback = new MediaButtonCallback(this);
}
