/*
 * Background loop that keeps seeking the player of a PlayerActivity, backwards for kind 0 and
 * forwards for any other kind. Every 100 ms it checks a next-allowed time stored on the activity,
 * and once that time has passed it sends one seek and pushes the time 300 ms ahead, so seeks
 * repeat about every 300 to 400 ms. Its only return is on interruption, so the caller must
 * interrupt it to stop.
 */
package app.bookmarks;

import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public final class PollingThread extends Thread {
    public final int kind;
    public final PlayerActivity activity;

    public PollingThread(final PlayerActivity activity, final int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        int repeatEnd;
        switch (kind) {
            case 0:
                while (true) {
                    final PlayerActivity activity = this.activity;
                    final long lastTimestamp = activity.lastTimestamp;
                    // Zero means no seek has been sent yet, so the first pass seeks at once.
                    if (lastTimestamp == 0L || lastTimestamp <= System.currentTimeMillis()) {
                        repeatEnd = activity.repeatEnd - activity.skipIntervalMs;
                        // Example: repeatEnd 5000 and skipIntervalMs 2000 seek to 3000; repeatEnd
                        // 1500 gives -500, so the seek goes to 0 instead.
                        if (repeatEnd <= 0) {
                            activity.sendSeek(0);
                        }
                        else {
                            this.activity.sendSeek(repeatEnd);
                        }
                        this.activity.lastTimestamp = System.currentTimeMillis() + 300L;
                    }
                    try {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException ex) {
                        // Restores the interrupt flag before leaving so code inspecting the thread
                        // still sees the interruption.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            default:
                while (true) {
                    final PlayerActivity activity2 = this.activity;
                    final long skipDelayMs = activity2.skipDelayMs;
                    if (skipDelayMs == 0L || skipDelayMs <= System.currentTimeMillis()) {
                        repeatEnd = this.activity.repeatEnd + this.activity.repeatStart;
                        final int repeatCount = this.activity.repeatCount;
                        // Example: repeatEnd 4000 plus repeatStart 2000 is 6000; with repeatCount
                        // 5000 the seek is capped at 5000.
                        if (repeatEnd > repeatCount) {
                            this.activity.sendSeek(repeatCount);
                        }
                        else {
                            this.activity.sendSeek(repeatEnd);
                        }
                        this.activity.skipDelayMs = System.currentTimeMillis() + 300L;
                    }
                    try {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
        }
    }
}
