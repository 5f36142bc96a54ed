/*
 * Keeps one app-wide speech-rate playback state: a converter, an AudioTrack, the playback thread,
 * a session object and a paused flag, plus a Handler for work posted back to the main thread. play
 * starts one background thread over the prepared converter, or rewinds to position 0 if a thread
 * already exists, and stopThread interrupts that thread and waits for it. getPosition and getState
 * read the converter and track, and return defaults when they are absent. A converter must be set
 * before play is called, or play throws.
 */
package app.bookmarks;

import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.measurement.F1_2;

import jp.or.mivavel.speechrate.SpeechRateAudioConverter;

public final class AudioPlayer {
    /**
     * Sole shared instance, built once in the static initializer below.
     */
    public static final AudioPlayer instance;

    public SpeechRateAudioConverter converter;
    public AudioTrack audioTrack;
    public Thread playThread;
    public F1_2 session;
    public boolean paused;
    /**
     * Bound to the main looper, so tasks posted here (for example by SpeechRateErrorListener) run
     * on the UI thread.
     */
    public Handler handler;

    static {
        AudioPlayer synthesizer = new AudioPlayer();
        Handler handler = new Handler(Looper.getMainLooper());
        synthesizer.handler = handler;
        instance = synthesizer;
    }

    /**
     * Returns 0 while no converter is set, so callers need no null check.
     */
    public final synchronized int getPosition() {
        int currentPosition;
        SpeechRateAudioConverter converter = this.converter;
        if (converter != null) {
            currentPosition = converter.getCurrentPosition();
        } else {
            currentPosition = 0;
        }
        return currentPosition;
    }

    /**
     * No track gives 1 and a stopped track (play state 1) gives 1. Any other play state gives 3,
     * or 2 when the paused flag is set. The flag, not the track, decides between 2 and 3.
     */
    public final int getState() {
        int i;
        AudioTrack audioTrack = this.audioTrack;
        if (audioTrack != null) {
            int state = audioTrack.getPlayState();
            if (state != 1) {
                i = 3;
                if (this.paused) {
                    i = 2;
                }
            } else {
                i = state;
            }
            return i;
        }
        return 1;
    }

    public final void play() {
        synchronized (this) {
            SpeechRateAudioConverter speechRateAudioConverter = this.converter;
            if (speechRateAudioConverter != null) {
                SpeechRateAudioConverter audioConverter = speechRateAudioConverter;
                // With a thread already running, play rewinds the converter to 0 instead of
                // starting a second thread.
                if (this.playThread != null) {
                    synchronized (this) {
                        if (this.converter != null) {
                            this.converter.seekTo(0);
                        }
                    }
                    return;
                } else {
                    this.playThread = new Thread(
                            new app.tasks.TaskRunnable(this, audioConverter,
                                    5, false));
                    this.playThread.start();
                    return;
                }
            }
            throw new IllegalStateException("yet prepared");
        }
    }

    /**
     * The field is cleared first so a later play starts a fresh thread. join runs while holding
     * this lock, so the caller blocks until the thread ends. Any exception from join is ignored.
     */
    public final synchronized void stopThread() {
        Thread thread = this.playThread;
        if (thread != null) {
            this.playThread = null;
            if (thread.isAlive() && !thread.isInterrupted()) {
                thread.interrupt();
                try {
                    thread.join();
                } catch (Exception ignored) {}
            }
        }
    }
}
