/*
 * Plays a playlist of audio entries as an Android service, through a shared AudioPlayer whose
 * SpeechRateAudioConverter decodes each file at an adjustable speech rate. Clients bind through a
 * Messenger, and the service pushes state back to every registered client Messenger as message
 * codes 111 (item), 112 (play state), 115 (position), 160 (error) and 199 (finish). Navigation
 * runs skipPrevious or playNext, then moveToNextTrack, then loadCurrentItem, then validateFile,
 * then startPreparing, which picks an encoding and prepares a new converter asynchronously.
 * reportError stores a pending error that clearError delivers, and in favorites mode it records
 * failed paths so that later loads skip them. Audio focus, a media session, a foreground
 * notification and broadcast receivers keep playback in step with the system.
 */
package jp.co.pelrono.gogakuplayer.player;

import app.emoji.DispatchTask;

import app.bookmarks.SpeechRateErrorListener;
import app.bookmarks.AudioPlayer;
import app.bookmarks.NotificationBuilder;
import app.bookmarks.ApiCompat;
import app.bookmarks.MediaButtonReceiver2;
import app.bookmarks.PlaybackWatcher;
import app.bookmarks.MediaButtonCallback2;
import app.bookmarks.NoisyReceiver;
import app.bookmarks.ContentEntry;
import app.bookmarks.PlayerMessageHandler;
import app.bookmarks.PreparedListener2;
import app.bookmarks.SeekCompleteListener;


import app.dialogs.AppUtils;

import app.tasks.TaskRunnable;

import app.database.ContentStore;
import app.database.ContentsDatabase;

import app.model.ContentItem;

import androidx.core.content.ContextCompat;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.AudioTrack;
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
import android.util.Log;

import androidx.media.session.MediaButtonReceiver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.start.StartActivity;
import jp.or.mivavel.speechrate.SpeechRateAudioConverter;
import jp.or.mivavel.speechrate.SpeechRateAudioConverter.EncodingType;

public class SpeechRatePlayerService extends Service implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Static flag that finishPlayback and onDestroy clear; it can be read without a service
     * instance.
     */
    public static boolean serviceRunning = false;
    /**
     * Paths that reportError recorded as unplayable while favorites mode was on; validateFile
     * skips any path in this list, and this code only adds to it.
     */
    public final ArrayList<String> favoritePaths;
    /**
     * Shared engine taken from AudioPlayer.instance under the class lock; the methods here that
     * touch its converter, track or paused flag lock on the engine object itself.
     */
    public final AudioPlayer playbackEngine;
    public final List<ContentEntry> playlist;
    /**
     * Synchronized list of client Messengers; every broadcast copies it first so sending does not
     * iterate the live list.
     */
    public final List<Messenger> clients;

    public MediaSessionCompat mediaSession;
    public AudioManager audioManager;
    public final MediaButtonCallback2 sessionCallback;

    public Messenger messenger;
    public final NoisyReceiver noisyReceiver;
    public final NoisyReceiver unplugReceiver;
    public final MediaButtonReceiver2 mediaButtonReceiver;

    /**
     * Started once by onStartCommand; onDestroy stops it by setting its stopped flag and
     * interrupting it.
     */
    public PlaybackWatcher playbackThread;
    
    public ContentEntry currentItem;
    /**
     * currentIndex is -1 before the first item; loopMode 3 makes next and previous wrap at the
     * playlist ends; playPosition and duration are what is reported while the engine cannot be
     * asked.
     */
    public int currentIndex, loopMode, playPosition, duration, seekTime;
    /**
     * A-B points in milliseconds, -1 when unset, reset each time the item changes.
     */
    public int pointATime, pointBTime;
    /**
     * Time of the previous skipPrevious press at slowed playback, used to detect a quick second
     * press.
     */
    public long lastSeekTime;
    // Number of nested favorites-mode skips currently running in loop mode 3.
    private int skipDepth;

    /**
     * Handed to each new converter as its play and start speech-rate parameters.
     */
    public float playRate, startRate;
    public boolean isPlaying, isSeeking, isReady, seekable;
    public boolean displayPanel, isDestroyed, stopRequested;

    /**
     * wasPlayingBeforeFocusLoss holds the engine state at a transient focus loss, so the later
     * gain resumes only what was actually playing.
     */
    public boolean favoriteEnabled, wasPlayingBeforeFocusLoss;
    public boolean hasTransientFocusLoss, hasAudioFocus;
    /**
     * longRewind widens the next skipPrevious threshold once; autoResume lets loadCurrentItem
     * start playback when the engine is idle.
     */
    public boolean longRewind, autoResume;
    /**
     * A non-empty errorPath means an error is pending for clients until clearError runs with
     * clients bound.
     */
    public String errorPath, errorDetail, errorNextAction;

    public SpeechRatePlayerService() {
        AudioPlayer engine;
        synchronized (AudioPlayer.class) {
            engine = AudioPlayer.instance;
        }
        playbackEngine = engine;
        playRate = 1.0f; startRate = 1.0f;
        isPlaying = false; isSeeking = false;
        seekable = false; isReady = false;
        playPosition = 0; duration = 0; pointATime = -1; pointBTime = -1;
        displayPanel = true; isDestroyed = false; stopRequested = false;
        currentIndex = -1; loopMode = 0; currentItem = null;
        favoriteEnabled = false; wasPlayingBeforeFocusLoss = false;
        hasTransientFocusLoss = false; hasAudioFocus = false;
        seekTime = 0; lastSeekTime = 0; longRewind = false;
        errorDetail = ""; errorNextAction = ""; errorPath = "";
        // Both lists are synchronized because client Messengers and playlist entries are reached
        // from the message handler as well as from the service callbacks.
        this.clients = Collections.synchronizedList(new ArrayList<Messenger>());
        this.playlist = Collections.synchronizedList(new ArrayList<ContentEntry>());
        this.sessionCallback = new MediaButtonCallback2(this);
        this.noisyReceiver = new NoisyReceiver(this, 0);
        this.unplugReceiver = new NoisyReceiver(this, 1);
        this.mediaButtonReceiver = new MediaButtonReceiver2(this, 1);
        this.favoritePaths = new ArrayList<>();
    }

    /**
     * The branch follows the engine's own state rather than isPlaying, and the new isPlaying goes
     * out as message 112; a failed send is ignored, so one dead client does not stop the others.
     */
    public final void togglePlayback() {
        if (isEnginePlaying()) {
            pausePlayback();
        } else {
            resumePlayback();
        }
        
        if (clients == null || clients.size() == 0)
            return;

        List<Messenger> messengers = new ArrayList<>(clients);
        for (Messenger client : messengers) {
            try {
                Message msg = new Message();
                msg.what = 112;
                Bundle bundle = new Bundle();
                bundle.putBoolean("play_is_playing", isPlaying);
                msg.setData(bundle);
                client.send(msg);
            } catch (Exception e3) {
            }
        }
    }

    public final void skipPrevious() {
        // 1000 ms normally, 4000 ms for exactly one call after longRewind was set, because the
        // flag is cleared straight away.
        int threshold = longRewind ? 4000 : 1000;
        longRewind = false;

        int currentPos;
        // The engine position is used only when the item is prepared, not seeking and seekable;
        // otherwise the stored playPosition stands in and the slowed double-press check is
        // skipped.
        if (isReady && !isSeeking && seekable) {
            currentPos = playbackEngine.getPosition();
            // Slowed playback: a second press within the threshold goes to the previous item
            if (playRate < 1.0f) {
                long currentTime = System.currentTimeMillis();
                // Example: threshold 1000, previous press at 5000 ms, this press at 5600 ms: 6000
                // is greater than 5600, so currentPos becomes 0 and the item changes below.
                if (lastSeekTime + threshold > currentTime) {
                    currentPos = 0;
                }
                lastSeekTime = currentTime;
            }
        } else {
            currentPos = playPosition;
        }

        if (currentPos < threshold) {
            if (currentIndex == 0) {
                // At the first item only loop mode 3 goes on; setting the index to the size makes
                // the decrement land on the last item. With an empty playlist the index stays 0
                // and nothing loads.
                if (loopMode != 3) return;
                currentIndex = playlist.size();
            }

            try {
                if (currentIndex != 0) {
                    currentIndex--;
                    loadCurrentItem(true);

                    // These resets come after loadCurrentItem, so the position message sent next
                    // shows 0 and no A-B points for the new item.
                    playPosition = 0;
                    duration = 0;
                    pointATime = -1;
                    pointBTime = -1;

                    notifyPlaybackPosition();
                    notifyItemChanged();
                    requestAudioFocus();
                }
            } catch (Exception e) {
            }
        } else {
            // Within the item, a press more than 2 s past point A returns to A, otherwise to the
            // start. Example: A=10000 at position 15000 seeks to 10000; at position 11000 it seeks
            // to 0.
            if (pointATime == -1) {
                seekTo(0);
            } else {
                if (currentPos >= pointATime + 2000) {
                    seekTo(pointATime);
                } else {
                    seekTo(0);
                }
            }
        }

        // The session is published as playing whatever the engine is actually doing.
        updatePlaybackState(3);
    }

    public final void playNext() {
        // At the last item only loop mode 3 continues, by setting the index to -1 so that
        // moveToNextTrack's increment lands on 0; other modes return without touching the session
        // state.
        if (currentIndex == playlist.size() - 1) {
            if (loopMode != 3) return;
            currentIndex = -1;
        }

        moveToNextTrack();
        updatePlaybackState(3);
    }

    /**
     * Chooses an EncodingType from the extension and, for m4a, from the current item's fields,
     * checks the file is supported, then installs a new converter on the engine and prepares it;
     * the results come back through the listeners attached to the engine.
     */
    public final void startPreparing(String path) {

        // Without a current item there is nothing to choose the encoding from, so error -1 is
        // reported.
        if (currentItem == null) {
            reportError(-1, path);
            return;
        }

        String fileExtension = AppUtils.getFileName(path);
        String contentId = currentItem.contentId;
        String etag = currentItem.trackNumber;
        // True when the checksum is empty, which is the case where loadCurrentItem plays
        // lastModified as a direct path; such m4a files stay UNKNOWN.
        boolean isDownloaded = TextUtils.isEmpty(currentItem.checksum);
        EncodingType encodingType = EncodingType.UNKNOWN;

        if (!TextUtils.isEmpty(fileExtension)) {
            switch (fileExtension) {
                case "m4a":
                    if (isDownloaded) {
                        encodingType = EncodingType.UNKNOWN;
                    } else {
                        // An m4a item missing its contentId or trackNumber gets no table lookup.
                        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(etag)) {
                            encodingType = EncodingType.UNKNOWN;
                            break;
                        }

                        // The encoding depends on the content id's series prefix and its number
                        try {
                            // The substring calls need at least 7 characters with digits at
                            // positions 3 to 6; a shorter id or non-digits throws, and the catch
                            // below falls back to UNKNOWN.
                            String prefix = contentId.substring(0, 3);
                            int numericVal = Integer.valueOf(contentId.substring(3, 7)).intValue();

                            if ((!TextUtils.isEmpty(etag) && etag.equals("i")) || (TextUtils.isEmpty(etag) && prefix.equals("001"))) {
                                encodingType = EncodingType.AAC_MONO_HIGH;
                            } else if (contentId.equals("001110301") || contentId.equals("090000010") || contentId.equals("090000011")) {
                                encodingType = EncodingType.AAC_MONO_HIGH;
                            } else if (contentId.equals("001170401")) {
                                encodingType = EncodingType.HE_AAC_STEREO_80KBPS;
                            } else {
                                // Within a prefix the bands are inclusive upper bounds tested in
                                // order. Example: id "006140501" gives prefix "006" and 1405,
                                // which is above 1303 and 1306 and stops at 1504, so
                                // HE_AAC_STEREO_64KBPS is chosen.
                                switch (prefix) {
                                    case "006":
                                        if (numericVal <= 1303) {
                                            encodingType = EncodingType.AAC_MONO_LOW;
                                        } else if (numericVal <= 1306) {
                                            encodingType = EncodingType.HE_AAC_STEREO_80KBPS;
                                        } else if (numericVal <= 1504) {
                                            encodingType = EncodingType.HE_AAC_STEREO_64KBPS;
                                        } else if (numericVal <= 1703) {
                                            encodingType = EncodingType.HE_AAC_STEREO_80KBPS;
                                        } else {
                                            encodingType = EncodingType.AAC_STEREO_128KBPS;
                                        }
                                        break;
                                    case "007":
                                    case "009":
                                        if (numericVal <= 1202) {
                                            encodingType = EncodingType.AAC_MONO_HIGH;
                                        } else {
                                            encodingType = EncodingType.AAC_MONO_LOW;
                                        }
                                        break;
                                    case "008":
                                        if (numericVal <= 1303) {
                                            encodingType = EncodingType.AAC_MONO_LOW;
                                        } else if (numericVal <= 1304) {
                                            encodingType = EncodingType.HE_AAC_STEREO_64KBPS;
                                        } else if (numericVal <= 1306) {
                                            encodingType = EncodingType.HE_AAC_STEREO_80KBPS;
                                        } else if (numericVal <= 1504) {
                                            encodingType = EncodingType.HE_AAC_STEREO_64KBPS;
                                        } else if (numericVal <= 1703) {
                                            encodingType = EncodingType.HE_AAC_STEREO_80KBPS;
                                        } else {
                                            encodingType = EncodingType.AAC_STEREO_128KBPS;
                                        }
                                        break;
                                    case "080":
                                        encodingType = EncodingType.AAC_STEREO_128KBPS;
                                        break;
                                    case "091":
                                        // For "091" only 2001 through 2012 inclusive take HE_AAC
                                        // 80 kbps; for "092" only 2005 and 2008 do.
                                        if (numericVal >= 2001 && numericVal <= 2012) {
                                            encodingType = EncodingType.HE_AAC_STEREO_80KBPS;
                                        } else {
                                            encodingType = EncodingType.AAC_STEREO_128KBPS;
                                        }
                                        break;
                                    case "092":
                                        encodingType = (numericVal == 2005 || numericVal == 2008) ?
                                                EncodingType.HE_AAC_STEREO_80KBPS : EncodingType.AAC_STEREO_128KBPS;
                                        break;
                                    // Any prefix not listed uses three bands: up to 1303, up to
                                    // 1703, and above.
                                    default:
                                        if (numericVal <= 1303) {
                                            encodingType = EncodingType.AAC_MONO_HIGH;
                                        } else if (numericVal <= 1703) {
                                            encodingType = EncodingType.HE_AAC_STEREO_80KBPS;
                                        } else {
                                            encodingType = EncodingType.AAC_STEREO_128KBPS;
                                        }
                                        break;
                                }
                            }

                        } catch (Exception e) {
                            encodingType = EncodingType.UNKNOWN;
                        }
                    }
                    break;

                case "mp3":
                    encodingType = EncodingType.MP3;
                    break;

                case "ogg":
                    encodingType = EncodingType.OGG;
                    break;

                case "wav":
                    encodingType = EncodingType.WAV;
                    break;

                // Any other extension stays UNKNOWN, as does an empty one, which skips the switch;
                // isSupportedFile decides whether UNKNOWN can play.
                default:
                    encodingType = EncodingType.UNKNOWN;
                    break;
            }
        }

        // Unsupported files report error 3 before a converter is built; reportError still stops
        // the engine thread.
        if (!SpeechRateAudioConverter.isSupportedFile(path, encodingType)) {
            reportError(3, path);
            return;
        }

        AudioPlayer engine = this.playbackEngine;
        float play = this.playRate;
        float start = this.startRate;
        // The old thread is stopped first, and the new converter is installed under the engine
        // lock, the same lock that seekTo and notifyPlaybackPosition take to read it.
        synchronized (engine) {
            try {
                engine.stopThread();
                Objects.toString(encodingType);
                (engine.converter = new SpeechRateAudioConverter(path, 2000, encodingType))
                        .setSpeechRateParameter(new SpeechRateAudioConverter.SpeechRateParameter().setPlay(play)
                        .setStart(start));
                engine.converter.setOnPreparedListener(new PreparedListener2(engine));
                engine.converter.setOnSeekCompleteListener(new SeekCompleteListener(engine));
                engine.converter.setOnErrorListener(new SpeechRateErrorListener(engine));
                engine.converter.prepareAsync();
            } catch (Throwable e) {
                e.printStackTrace();
                SpeechRateAudioConverter converter = engine.converter;
                engine.converter = null;
                if (converter != null) {
                    converter.release();
                }
            }
        }

        // This post to the engine's handler runs whether or not preparation started above.
        AudioPlayer postEngine = this.playbackEngine;
        F1_2 preparedTask = new F1_2(this, path, 3, false);
        postEngine.handler.post(new TaskRunnable(postEngine, preparedTask, 2, false));
    }
   
    /**
     * Seeks only when prepared and seekable, and clears seekable so that further seeks and live
     * position reads are skipped until it is set again; meanwhile playPosition holds the target,
     * so position messages show where the seek is going.
     */
    public final void seekTo(int targetMillis) {

        try {
            if (isReady && seekable) {
                seekable = false;
                playPosition = targetMillis;
                AudioPlayer engine = this.playbackEngine;
                synchronized (engine) {
                    SpeechRateAudioConverter converter = engine.converter;
                    if (converter != null) {
                        converter.seekTo(targetMillis);
                    }
                }
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Restarts the AudioTrack only if the engine was paused, but clears the paused flag in every
     * case, then takes focus and publishes a notification and playing state 3.
     */
    public final void resumePlayback() {
        playbackEngine.getState();

        AudioPlayer engine = this.playbackEngine;
        synchronized (engine) {
            if (engine.paused) {
                AudioTrack track = engine.audioTrack;
                if (track != null) {
                    track.play();
                }
            }
            engine.paused = false;
        }
        isPlaying = true;

        requestAudioFocus();
        updateNotification(false);
        updatePlaybackState(3);
    }
    
    /**
     * Pauses only while the engine's play thread is alive and not interrupted, and the track only
     * while its play state is PLAYSTATE_PLAYING (3); isPlaying becomes false either way and the
     * session shows paused state 2.
     */
    public final void pausePlayback() {

        AudioPlayer engine = this.playbackEngine;
        synchronized (engine) {
            Thread thread = engine.playThread;
            if (thread != null && thread.isAlive() && !thread.isInterrupted()) {
                engine.paused = true;
                AudioTrack track = engine.audioTrack;
                if (track != null && track.getPlayState() == 3) {
                    try {
                        engine.audioTrack.pause();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        isPlaying = false;

        updateNotification(false);
        updatePlaybackState(2);
    }

    public final void reportError(int errorType, String filePath) {
        // Playback stops before any message is built, so every error type ends the current item.
        playbackEngine.stopThread();

        String errorMsg;
        // Types -1 and 2 mean load failure, 1 server, 3, 5 and 6 file failure, 4 failure while
        // playing; any other type gives an empty message.
        switch (errorType) {
            case -1:
            case 2:
                errorMsg = getString(R.string.player_error_load_failure);
                break;
            case 1:
                errorMsg = getString(R.string.player_error_server);
                break;
            case 3:
            case 5:
            case 6:
                errorMsg = getString(R.string.player_error_file_failure);
                F1_2.s(getApplicationContext()).v(getApplicationContext().getString(R.string.obsolete_versions), "event_a_36");
                break;
            case 4:
                errorMsg = getString(R.string.player_error_while_playing);
                break;
            default:
                errorMsg = "";
                break;
        }

        // At the last item without looping, the next-action text says so; otherwise the foreground
        // text is used.
        String actionMsg = (currentIndex == playlist.size() - 1 && loopMode != 3)
                ? getString(R.string.player_error_last_item)
                : getString(R.string.player_error_foreground);

        // Items with a checksum get the download texts for every type except 4; currentItem must
        // be non-null here.
        if (errorType != 4 && !TextUtils.isEmpty(currentItem.checksum)) {
            errorMsg = getString(R.string.player_downloadrecord);
            actionMsg = getString(R.string.player_error_backtomusic);
        }

        errorDetail = errorMsg;
        errorNextAction = actionMsg;
        errorPath = filePath;

        // The path equals errorPath, so clearError sends the three fields and then empties them;
        // with no client bound it returns before clearing, and the error waits until
        // notifyItemChanged rebuilds this item's path and delivers it.
        clearError(filePath);
        updateNotification(true);

        // Only favorites mode records failures, and not for an empty message or one equal to the
        // server text; the check uses the final message, so a server error whose text the checksum
        // branch replaced is still recorded.
        if (!favoriteEnabled || errorMsg.equals("") || errorMsg.equals(getString(R.string.player_error_server))) return;
        favoritePaths.add(filePath);

        ContentStore.getFavoriteStore(getApplicationContext()).markMusicImpossible(filePath, true);
    }

    /**
     * Returns false when the item must not be prepared. A path that already failed in favorites
     * mode makes playback move on: wrap with loop mode 3 (stopping once a whole lap has found only
     * failed paths), stop at the last item, always go forward from the first item, otherwise
     * follow the requested direction. A missing file reports error 4.
     */
    public final boolean validateFile(String filePath, boolean moveBackward) {
        if (favoriteEnabled && favoritePaths.contains(filePath)) {
            if (loopMode == 3) {
                // Each skip re-enters this method through loadCurrentItem, and skipDepth counts
                // the nesting. Example: with 3 items that all failed, depths 0, 1 and 2 each skip,
                // and at depth 3 (not below the size) playback finishes.
                if (skipDepth >= playlist.size()) {
                    finishPlayback();
                    return false;
                }
                skipDepth++;
                try {
                    if (moveBackward) skipPrevious(); else playNext();
                } finally {
                    skipDepth--;
                }
                return false;
            }

            // Outside loop mode 3 a failed path at the last item ends playback, at the first item
            // it always moves forward, and elsewhere it follows the requested direction.
            if (currentIndex == playlist.size() - 1) {
                finishPlayback();
            } else if (currentIndex == 0) {
                playNext();
            } else {
                if (moveBackward) skipPrevious(); else playNext();
            }
            return false;
        }

        // A path that passed the favorites check but does not exist on disk reports error 4.
        if (!new File(filePath).exists()) {
            reportError(4, filePath);
            return false;
        }

        return true;
    }

    /**
     * Loads the item at currentIndex, resolves its file path, validates it and starts preparing;
     * an out-of-range index or any other exception is swallowed, leaving isReady false.
     */
    public final void loadCurrentItem(boolean moveBackward) {
        // Cleared first so that position code falls back to stored values until the new converter
        // is ready.
        isReady = false;

        try {
            currentItem = playlist.get(currentIndex);
            String contentId;

            // With an empty checksum, lastModified is itself the file path.
            if (TextUtils.isEmpty(currentItem.checksum)) {
                contentId = currentItem.lastModified;
                if (!validateFile(contentId, moveBackward)) return;

                startPreparing(contentId);
                u0_2.b0(getApplicationContext(),
                        currentItem.index, currentItem.timestamp, currentIndex);
            }
            else {
                contentId = currentItem.lastModified;
                String filePath;

                // An m4a item is copied to files/music/<contentId>/<name>, passing contentsVersion
                // when the database has one; other extensions are read from the app's external
                // files dir. A null ContentItem throws at contentsVersion, and the catch ends the
                // load.
                if (AppUtils.getFileName(contentId).equals("m4a")) {
                    ContentItem contentItem = ContentsDatabase.getContentsDatabase(getApplicationContext()).getContent(currentItem.contentId, null);
                    if (contentItem.contentsVersion != null) {
                        app.base.AppUtils.copyMusicFile(getApplicationContext(), currentItem.contentId, contentId, contentItem.contentsVersion);
                    } else {
                        app.base.AppUtils.copyMusicFile(getApplicationContext(), currentItem.contentId, contentId, null);
                    }
                    // onDestroy deletes this music directory.
                    filePath = getFilesDir() + "/music/" + currentItem.contentId + "/" + contentId;
                } else {
                    filePath = getExternalFilesDir(null) + "/" + currentItem.contentId + "/" + contentId;
                }

                if (!validateFile(filePath, moveBackward)) return;

                startPreparing(filePath);

                // The record saved after starting depends on whether downloadId is empty.
                if (TextUtils.isEmpty(currentItem.downloadId)) {
                    u0_2.G(getApplicationContext()).edit()
                            .putString("last_play_category_key", currentItem.title)
                            .commit();

                    u0_2.a0(getApplicationContext(), currentItem.title, currentItem.contentId, contentId);
                } else {
                    u0_2.c0(getApplicationContext(), currentItem.categoryId, currentItem.downloadId);
                }
            }

            // A new item starts by itself only with autoResume set and the engine idle; an early
            // return above skips this and both notifications.
            if (!isEnginePlaying() && autoResume) {
                resumePlayback();
            }

            notifyItemChanged();
            updateNotification(false);
        } catch (Exception e) {
        }
    }

    /**
     * With no client bound the service stops at once; otherwise it sets stopRequested and sends
     * message 199 to each client, and onUnbind stops the service when a client unbinds.
     */
    public final void finishPlayback() {
        List<Messenger> clientList = this.clients;
        if (clientList.size() == 0) {
            stopSelf();
        } else {
            stopRequested = true;
            List<Messenger> messengers = new ArrayList<>(clientList);
            for (Messenger client : messengers) {
                try {
                    Message msg = new Message();
                    msg.what = 199;
                    client.send(msg);
                } catch (Exception e) {
                }
            }
        }
        serviceRunning = false;
    }

    public final void moveToNextTrack() {
        // Does nothing at or past the last index; playNext wraps the index before calling here.
        if (currentIndex >= playlist.size() - 1) {
            return;
        }

        currentIndex++;
        loadCurrentItem(false);

        // Resets position, duration and A-B points after loading, then notifies clients and takes
        // focus for the new item.
        playPosition = 0; duration = 0;
        pointATime = -1; pointBTime = -1;

        notifyPlaybackPosition();
        notifyItemChanged();
        requestAudioFocus();
    }

    @Override
    public final void onAudioFocusChange(int focusChange) {
        // Transient losses, the may-duck kind included, pause through togglePlayback and remember
        // whether the engine was playing, and the next gain toggles back only then. A permanent
        // loss pauses with no resume. Both kinds clear hasAudioFocus, so the next
        // requestAudioFocus asks again.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                wasPlayingBeforeFocusLoss = isEnginePlaying();
                hasAudioFocus = false;
                hasTransientFocusLoss = true;

                if (isPlaying) {
                    togglePlayback();
                }
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayback();
                hasAudioFocus = false;
                break;

            case AudioManager.AUDIOFOCUS_GAIN:
                if (hasTransientFocusLoss) {
                    if (wasPlayingBeforeFocusLoss) {
                        togglePlayback();
                    }
                    hasTransientFocusLoss = false;
                }
                break;

            default:
                break;
        }
    }

    public final boolean isEnginePlaying() {
        AudioPlayer engine = this.playbackEngine;
        // True only when an engine exists and reports state 3.
        return engine != null && engine.getState() == 3;
    }

    public final void requestAudioFocus() {
        // Requests AUDIOFOCUS_GAIN_TRANSIENT (2) and then AUDIOFOCUS_GAIN (1); both go out because
        // hasAudioFocus is set only after the loop, and while it stays true later calls request
        // nothing.
        int[] focusTypes = new int[]{2, 1};
        int i = 0;
        while (i < 2) {
            int focusType = focusTypes[i];
            if (!this.hasAudioFocus) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(14)
                        .setContentType(2)
                        .build();
                // Content type 2 is CONTENT_TYPE_MUSIC; delayed gains are accepted, and focus
                // changes arrive on the main looper.
                AudioFocusRequest focusRequest = new AudioFocusRequest.Builder(focusType)
                         .setAudioAttributes(audioAttributes)
                         .setAcceptsDelayedFocusGain(true)
                         .setOnAudioFocusChangeListener(this, new Handler(Looper.getMainLooper()))
                         .build();
                this.audioManager.requestAudioFocus(focusRequest);
            }
            i++;
        }
        this.hasAudioFocus = true;
    }

    public final void notifyItemChanged() {
        List<Messenger> clientList = this.clients;
        // Skipped entirely when no client is bound or no item is loaded, which also leaves any
        // pending error in place.
        if (clientList == null || clientList.size() == 0 || currentItem == null) {
            return;
        }

        List<Messenger> messengers = new ArrayList<>(clientList);
        Iterator<Messenger> it = messengers.iterator();
        while (it.hasNext()) {
            try {
                Messenger clientMessenger = it.next();
                Message message = new Message();
                message.what = 111;
                Bundle bundle = new Bundle();
                // Message 111 carries the whole item plus panel, loop, play state and seekTime, so
                // a client can redraw the player from this one message.
                bundle.putSerializable("set_play_item", this.currentItem);
                bundle.putBoolean("display_panel", this.displayPanel);
                bundle.putInt("play_loop", this.loopMode);
                bundle.putBoolean("play_is_playing", this.isPlaying);
                bundle.putInt("seek_time", this.seekTime);
                message.setData(bundle);
                clientMessenger.send(message);
            } catch (Exception e3) {
            }
        }

        // A pending error is delivered here if it belongs to this item: the path is rebuilt the
        // way loadCurrentItem builds it, and clearError sends only on an exact match but drops the
        // pending error in any case.
        if (!errorPath.equals("")) {
            String str = currentItem.lastModified;
            if (str != null && !str.equals("")) {
                if (!TextUtils.isEmpty(currentItem.checksum)) {
                    str = AppUtils.getFileName(str).equals("m4a")
                            ? getFilesDir() + "/music/" + currentItem.contentId + "/" + str
                            : getExternalFilesDir(null) + "/" + currentItem.contentId + "/" + str;
                }
                clearError(str);
            }
        }
    }

    /**
     * Sends message 160 only when str equals errorPath, then empties the error fields even when it
     * did not match; with no client bound it returns first and clears nothing.
     */
    public final void clearError(String str) {
        List<Messenger> clientList = this.clients;
        if (clientList == null || clientList.size() == 0) {
            return;
        }

        if (str.equals(errorPath)) {
            List<Messenger> messengers = new ArrayList<>(clientList);
            Iterator<Messenger> it = messengers.iterator();
            while (it.hasNext()) {
                try {
                    Messenger clientMessenger = it.next();
                    Message message = new Message();
                    message.what = 160;
                    Bundle bundle = new Bundle();
                    bundle.putString("play_error_detail", errorDetail);
                    bundle.putString("play_error_next_action", errorNextAction);
                    bundle.putBoolean("play_error_is_favorite", favoriteEnabled);
                    message.setData(bundle);
                    clientMessenger.send(message);
                } catch (Exception e) {
                }
            }
        }

        errorDetail = "";
        errorNextAction = "";
        errorPath = "";
    }

    public final void notifyPlaybackPosition() {
        List<Messenger> clientList = this.clients;
        if (clientList == null || clientList.size() == 0) {
            return;
        }

        List<Messenger> messengers = new ArrayList<>(this.clients);
        Iterator<Messenger> it = messengers.iterator();
        while (it.hasNext()) {
            try {
                Messenger clientMessenger = it.next();
                Message message = new Message();
                message.what = 115;
                Bundle bundle = new Bundle();

                // Live values are used only when prepared, not seeking and seekable. When the
                // engine is not playing, a stored playPosition of 0 or more wins, so a position
                // set by seekTo or skipPrevious while paused is shown; while playing, the live
                // value is written back to playPosition.
                if (isReady && !isSeeking && seekable) {
                    int currentPos = this.playbackEngine.getPosition();
                    if (!isEnginePlaying()) {
                        if (playPosition >= 0) currentPos = playPosition;
                    } else {
                        this.playPosition = currentPos;
                    }

                    bundle.putInt("play_current_time", currentPos);
                    AudioPlayer engine = this.playbackEngine;
                    int songDuration;
                    synchronized (engine) {
                        SpeechRateAudioConverter converter = engine.converter;
                        if (converter != null) {
                            songDuration = converter.getDuration();
                        } else {
                            songDuration = 0;
                        }
                    }
                    bundle.putInt("play_duration_time", songDuration);
                } else {
                    bundle.putInt("play_current_time", this.playPosition);
                    bundle.putInt("play_duration_time", this.duration);
                }

                bundle.putInt("play_a_time", this.pointATime);
                bundle.putInt("play_b_time", this.pointBTime);
                // Next and previous are enabled in loop mode 3, and otherwise unless the current
                // item is the last or the first.
                bundle.putBoolean("play_nextable", this.playlist != null && (this.loopMode == 3 || this.currentIndex != this.playlist.size() - 1));
                bundle.putBoolean("play_previousable", this.playlist != null && (this.loopMode == 3 || this.currentIndex != 0));
                bundle.putSerializable("set_play_item", this.currentItem);
                message.setData(bundle);
                clientMessenger.send(message);
            } catch (Exception e) {
            }
        }
    }

    public final void updatePlaybackState(int state) {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();

        // State 3 is STATE_PLAYING and offers ACTION_PAUSE plus ACTION_PLAY_PAUSE (2 + 512 = 514);
        // any other state offers ACTION_PLAY plus ACTION_PLAY_PAUSE (4 + 512 = 516).
        if (state == 3) {
            stateBuilder.setActions(514L);
        } else {
            stateBuilder.setActions(516L);
        }

        // Position -1 is PLAYBACK_POSITION_UNKNOWN, with speed 0.
        stateBuilder.setState(state, -1L, 0.0f);

        // mediaSession is created inside a try in onCreate, so calls before it exists, or after
        // creation failed, only skip the update.
        if (mediaSession != null) {
            mediaSession.setPlaybackState(stateBuilder.build());
        }
    }

    /**
     * Rebuilds the foreground notification from the current item and isPlaying, passing z
     * unchanged to NotificationBuilder; with no item it does nothing.
     */
    public final void updateNotification(boolean z) {
        if (currentItem == null) return;

        try {
            Intent intent = new Intent(getApplicationContext(), StartActivity.class);
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(67108864);
            intent.setData(Uri.parse("gogakuplayer://player"));

            int flags = PendingIntent.FLAG_IMMUTABLE;
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flags);
            Notification notification;

            // Items without a checksum show subtitleUrl and trackNumber plus artist; others show
            // artist and trackNumber plus trackTitle.
            if (TextUtils.isEmpty(currentItem.checksum)) {
                notification = NotificationBuilder.buildNotification(
                        getApplicationContext(),
                        pendingIntent,
                        true,
                        isPlaying,
                        currentItem.subtitleUrl,
                        currentItem.trackNumber + " " + currentItem.artist,
                        z);
            } else {
                notification = NotificationBuilder.buildNotification(
                        getApplicationContext(),
                        pendingIntent,
                        true,
                        isPlaying,
                        currentItem.artist,
                        currentItem.trackNumber + " " + currentItem.trackTitle,
                        z);
            }

            if (notification != null) {
                // API 33 and up go through ApiCompat, older versions call startForeground
                // directly; both use AppUtils.requestCode as the notification id.
                if (Build.VERSION.SDK_INT >= 33) {
                    ApiCompat.startForegroundSpeechRate(this, AppUtils.requestCode, notification);
                    return;
                }
                startForeground(AppUtils.requestCode, notification);
            }
        } catch (Exception e) {
            Log.d("mServiceException:::", String.valueOf(e.getMessage()));
        }
    }
   
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Context context = getApplicationContext();
        int mode = u0_2.A(context).getInt("ui_mode", -1);
        // 48 is UI_MODE_NIGHT_MASK, so only the night-mode bits are compared with the stored
        // ui_mode.
        int currentUiMode = configuration.uiMode & 48;
        // With AppUtils.networkWarned set, a night-mode change removes and rebuilds the
        // notification; without it, any configuration change leaves foreground and finishes
        // playback. The current mode is stored afterwards in every case.
        if (AppUtils.networkWarned) {
            if (currentUiMode != mode) {
                stopForeground(true);               
                updateNotification(false);
                u0_2.E0(context, currentUiMode);
            }
        } else {
            stopForeground(true);
            finishPlayback();
        }
        u0_2.E0(context, currentUiMode);
    }

    @Override
    public final void onCreate() {
        // The Messenger built here is the binder onBind returns, so messages from clients are
        // handled by PlayerMessageHandler.
        PlayerMessageHandler handler = new PlayerMessageHandler(this);
        Messenger handlerMessenger = new Messenger(handler);
        this.messenger = handlerMessenger;
        int build = android.os.Build.VERSION.SDK_INT;

        IntentFilter unplugFilter = new IntentFilter("android.intent.action.UMS_CONNECTED");
        registerReceiver(this.unplugReceiver, unplugFilter, Context.RECEIVER_EXPORTED);
        IntentFilter noisyFilter = new IntentFilter("android.media.AUDIO_BECOMING_NOISY");
        registerReceiver(this.noisyReceiver, noisyFilter);
        // The media button receiver is registered only on API 29 and up, matching the unregister
        // condition in onDestroy.
        if (build >= 29) {
            IntentFilter intentFilter3 = new IntentFilter("media_button_click");
            registerReceiver(this.mediaButtonReceiver, intentFilter3, Context.RECEIVER_EXPORTED);
        }

        this.audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        try {
            this.mediaSession = new MediaSessionCompat(getApplicationContext(), "CustomMediaButtonReceiver");
            // Media button events from the session go to sessionCallback, and the session starts
            // out published as playing.
            this.mediaSession.setCallback(this.sessionCallback);
            this.mediaSession.setActive(true);
            updatePlaybackState(3);
        } catch (Exception e) {
        }

        new Thread(new DispatchTask(1, this)).start();
    }

    @Override
    public final void onDestroy() {
        // The watcher is stopped before the engine, and isReady and isPlaying are cleared so that
        // nothing reads the released engine as playing.
        isDestroyed = true;

        PlaybackWatcher watcher = playbackThread;
        if (watcher != null) {
            watcher.stopped = true;
            watcher.interrupt();
        }

        stopForeground(true);
        playbackEngine.stopThread();

        isReady = false;
        isPlaying = false;

        // All three unregisters share one try, so a failure skips the ones after it.
        try {
            unregisterReceiver(noisyReceiver);
            unregisterReceiver(unplugReceiver);

            if (Build.VERSION.SDK_INT >= 29) {
                unregisterReceiver(mediaButtonReceiver);
            }
        } catch (Exception e) {
        }

        List<ContentEntry> items = playlist;
        // With a non-empty playlist the image and music directories under the files dir are
        // deleted; music holds the m4a copies made by loadCurrentItem.
        if (items != null && items.size() != 0) {
            String imageDirPath = getFilesDir() + "/image/";
            AppUtils.deleteRecursively(new File(imageDirPath));

            String musicDirPath = getFilesDir() + "/music/";
            AppUtils.deleteRecursively(new File(musicDirPath));
        }

        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }

        if (mediaSession != null) {
            mediaSession.release();
        }

        serviceRunning = false;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // messenger is set in onCreate, which the system runs before onBind.
        return messenger.getBinder();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // When the preference is false, stopSelf is requested but the rest of this intent is still
        // handled.
        if (!u0_2.A(getApplicationContext()).getBoolean("last_play_speech_rate__key", true)) {
            stopSelf();
        }

        // The watcher thread is created only on the first start command.
        if (playbackThread == null) {
            playbackThread = new PlaybackWatcher(this, 1);
            playbackThread.start();
        }

        if (intent != null) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("gogaku_previous")) {
                    skipPrevious();
                } else if (action.equals("gogaku_play")) {
                    togglePlayback();
                } else if (action.equals("gogaku_next")) {
                    playNext();
                } else if (action.equals("gogaku_delete")) {
                    finishPlayback();
                }
            }
        }

        String permission;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission = "android.permission.READ_MEDIA_AUDIO";
        } else {
            permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        }

        // 0 is PERMISSION_GRANTED; without the audio permission (READ_MEDIA_AUDIO on API 33 and
        // up, WRITE_EXTERNAL_STORAGE below) playback finishes, otherwise clients receive the
        // current item.
        int permissionStatus = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
        if (permissionStatus != 0) {
            finishPlayback();
        } else {
            notifyItemChanged();
        }

        if (mediaSession != null) {
            // handleIntent passes media button intents on to the session callback.
            MediaButtonReceiver.handleIntent(mediaSession, intent);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final boolean onUnbind(Intent intent) {
        // Stops only when finishPlayback had clients to notify; returning true makes the system
        // call onRebind on later binds.
        if (this.stopRequested) {
            stopSelf();
        }
        return true;
    }
}
