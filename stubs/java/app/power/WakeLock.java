package app.power;

/**
 * Stand-in: Play services' reference-counted wake lock as the copied timeout branch uses it. It
 * counts holds; the device's power manager is not reached.
 */
public final class WakeLock {
    public final Object lock = new Object();
    public final String tag;
    public int refCount;

    public WakeLock(String tag) {
        this.tag = tag;
    }

    public final boolean isHeld() {
        synchronized (this.lock) {
            return this.refCount > 0;
        }
    }

    /** Ends one hold. */
    public final void release() {
        synchronized (this.lock) {
            if (this.refCount > 0) {
                this.refCount--;
            }
        }
    }

    /** Ends every remaining hold. */
    public final void cleanup() {
        synchronized (this.lock) {
            this.refCount = 0;
        }
    }
}
