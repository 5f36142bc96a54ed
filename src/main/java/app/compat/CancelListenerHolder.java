/*
 * Guards a cancellation listener with the object's own monitor. setOnCancelListener blocks while
 * inUse is set, and if the holder is already canceled it calls the newly set listener at once.
 */
package app.compat;

import androidx.core.os.CancellationSignal.OnCancelListener;

public final class CancelListenerHolder {
  public OnCancelListener onCancelListener;
  public boolean canceled;
  public boolean inUse;

  public final void setOnCancelListener(OnCancelListener onCancelListener) {
    boolean notifyCancel = false;
    synchronized(this) {
      // Waits on this monitor until inUse is false, which needs a notify on the same object to
      // wake it; an InterruptedException is swallowed and the loop waits again.
      while (this.inUse) {
        try {
          this.wait();
        } catch (InterruptedException e) {
        }
      }

      // Setting the same listener again changes nothing, so that listener is not notified a second
      // time.
      if (this.onCancelListener != onCancelListener) {
        this.onCancelListener = onCancelListener;
        if (this.canceled && onCancelListener != null) {
          notifyCancel = true;
        }
      }
    }
    // The listener is notified outside the lock
    if (notifyCancel) {
      onCancelListener.onCancel();
    }
  }
}
