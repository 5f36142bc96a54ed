/*
 * Thread whose mode picks what run does. Mode 2, set only by the ThreadGroup constructor, drops to
 * the lowest Android priority and waits until interrupted. Every other mode runs the given
 * Runnable as a plain Thread would.
 */
package app.contentdetail;

import android.os.Process;

public final class PriorityThread extends Thread {
    /**
     * The name constructor sets 3 and the group constructor 2; the Runnable-and-int constructor
     * takes the caller's value.
     */
    public final int mode;

    public PriorityThread(Runnable runnable, String str) {
        super(runnable, str);
        this.mode = 3;
    }

    public PriorityThread(Runnable runnable, int mode) {
        super(runnable);
        this.mode = mode;
    }

    public PriorityThread(ThreadGroup threadGroup, String str) {
        super(threadGroup, str);
        this.mode = 2;
    }

    @Override
    public void run() {
        switch (mode) {
            case 2:
                // idles at lowest priority until interrupted
                Process.setThreadPriority(19);
                synchronized (this) {
                    try {
                        // wait() can return without notice, so the loop keeps waiting; only an
                        // interrupt leaves it.
                        while (true) {
                            wait();
                        }
                    } catch (InterruptedException unused) {
                    }
                }
                return;
            default:
                super.run();
        }
    }
}
