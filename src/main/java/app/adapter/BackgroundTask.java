/*
 * Runs one of three background jobs on its own thread, chosen by kind: dismissing a message dialog
 * once it exists, sending a GET ping with query parameters, or animating a marquee view. The
 * payload carries the object each job works on and must have the type that kind expects, or the
 * cast throws on this thread. DataLoader uses the no-arg constructor, which fixes kind at 0, to
 * dismiss its progress dialog when that dialog has not been created yet. The marquee job keeps
 * running until the thread is interrupted.
 */
package app.adapter;

import android.app.Dialog;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import app.dialogs.MessageDialogFragment;
import jp.co.pelrono.gogakuplayer.custom.MarqueeView;

public final class BackgroundTask extends Thread {
    /**
     * 0 selects the dialog job, 1 the ping job, and any other value the marquee job.
     */
    public final int kind;
    /**
     * Not final, so it can be set after the no-arg constructor and before start().
     */
    public Object payload;

    public BackgroundTask() {
        this.kind = 0;
    }

    public BackgroundTask(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // dismiss-dialog task
                MessageDialogFragment fragment = (MessageDialogFragment) payload;
                // Polls up to 5 times, one second apart, so the dialog has about five seconds to
                // appear; if it never does, the loop ends without dismissing. After an interrupt
                // the flag stays set, so each later sleep throws at once and the remaining polls
                // run without waiting.
                for (int i = 0; i < 5; i++) {
                    Dialog dialog = fragment.getDialog();
                    if (dialog != null) {
                        fragment.onDismiss(dialog);
                        break;
                    }
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                break;
            case 1:
                // ping/tracking task
                HashMap<String, String> params = (HashMap<String, String>) payload;
                // Each map entry becomes one query parameter that Uri.Builder encodes; their order
                // follows HashMap iteration and is not fixed.
                Uri.Builder uriBuilder =
                        Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps")
                                .buildUpon();
                for (String key : params.keySet()) {
                    uriBuilder.appendQueryParameter(key, params.get(key));
                }
                String pingUrl = uriBuilder.build().toString();
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(pingUrl).openConnection();
                    try {
                        // Reading the response code sends the request; only codes 200 to 299 count
                        // as success, and any other code is logged once and not retried.
                        int resp = c.getResponseCode();
                        if (resp < 200 || resp >= 300) {
                            Log.w("HttpUrlPinger",
                                    "Received non-success response code " + resp + " from pinging URL: "
                                            + pingUrl);
                        }
                    } finally {
                        // Runs in finally so the connection is released whether or not reading the
                        // code throws.
                        c.disconnect();
                    }
                } catch (IndexOutOfBoundsException e) {
                    String message = e.getMessage();
                    Log.w("HttpUrlPinger",
                            "Error while parsing ping URL: " + pingUrl + ". " + message, e);
                } catch (IOException | RuntimeException e) {
                    String message = e.getMessage();
                    Log.w("HttpUrlPinger",
                            "Error while pinging URL: " + pingUrl + ". " + message, e);
                }
                break;
            default:
                // marquee scroll task
                MarqueeView view = (MarqueeView) payload;
                // Starts from the start position and holds still for 3 seconds; an interrupt
                // during this pause ends the job before any scrolling.
                view.scrollX = view.startX;
                view.postInvalidate();
                try {
                    Thread.sleep(3000L);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
                while (!this.isInterrupted()) {
                    long now = System.currentTimeMillis();
                    try {
                        if (view.items != null) {
                            if (view.items.size() == 0) {
                                // An empty list skips the frame without sleeping, so the loop
                                // spins until items appear or the thread is interrupted; a null
                                // list does the same.
                                continue;
                            }
                            if (view.currentIndex > -1 && view.items.size() > view.currentIndex) {
                                float marqueeWidth = MarqueeView.measureMarqueeWidth(view);
                                // A zero width leaves scrollX unchanged, so nothing moves.
                                if (marqueeWidth != 0.0f) {
                                    view.scrollX -= 1.0f;
                                }
                                // For example, with scale 2 and width 300 the limit is -320: once
                                // the text has passed fully off and a further 10*scale gap,
                                // scrolling restarts on the next item, wrapping to index 0 after
                                // the last, and holds for 3 seconds.
                                if (view.scrollX < -10.0f * view.scale - marqueeWidth) {
                                    view.scrollX = view.startX;
                                    view.currentIndex++;
                                    if (view.items.size() <= view.currentIndex) {
                                        view.currentIndex = 0;
                                    }
                                    view.postInvalidate();
                                    try {
                                        Thread.sleep(3000L);
                                    } catch (InterruptedException e) {
                                        Thread.currentThread().interrupt();
                                        break;
                                    }
                                }
                            }
                            view.postInvalidate();
                            try {
                                // Targets 33 ms per frame: a frame that took 5 ms sleeps 28 ms,
                                // and one that took 40 ms does not sleep.
                                long wait = 33L - (System.currentTimeMillis() - now);
                                if (wait > 0L) {
                                    Thread.sleep(wait);
                                }
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                break;
                            }
                        }
                    } catch (IndexOutOfBoundsException e) {
                        // ignore
                    }
                }
                break;
        }
    }
}
