/*
 * A runnable that waits when needed, then posts a TaskRunnable2 carrying itself to the activity's
 * UI thread. Mode 0 posts code 16 at once. Any other mode posts code 17 after holding off until
 * one second has passed since activity.startTime.
 */
package app.startup;

import app.bookmarks.TaskRunnable2;

import jp.co.pelrono.gogakuplayer.start.StartActivity;

public final class StartupDelayTask implements Runnable
{
    public final int mode;
    public final StartActivity activity;

    public StartupDelayTask(StartActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        final StartupDelayTask task = this;

        switch (mode)
        {
            case 0:
                try
                {
                    Thread.sleep(0);
                }
                catch (Exception e)
                {
                    // Ignored
                }

                activity.runOnUiThread(new TaskRunnable2(16, task));

                break;
            default:
                // Wait until 1 second has passed since the start time.
                long delay = 1000 - (System.currentTimeMillis() - activity.startTime);

                // The delay is slept only when it lies between 0 and 1000 ms. A start 300 ms ago
                // gives 700 ms; a start 1500 ms ago gives -500 and no wait. Sleeping blocks the
                // caller, so this runs on its own thread.
                if (delay <= 1000 && delay >= 0)
                {
                    try
                    {
                        Thread.sleep(delay);
                    }
                    catch (Exception e)
                    {
                        // Ignored
                    }
                }
                activity.runOnUiThread(new TaskRunnable2(17, task));
                break;
        }
    }
}
