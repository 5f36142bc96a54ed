/*
 * Handles clicks on one of a pair of header toggle buttons, selecting the clicked button and
 * deselecting the other. Mode 0 always switches to its button, first calling prepareSwitch on the
 * header's pending callback if there is one. Any other mode switches only when there is no pending
 * callback or that callback's canSwitch returns false.
 */
package app.billing.sync;

import android.view.View;
import android.widget.Button;

import jp.co.pelrono.gogakuplayer.core.HeaderLayout;

public final class TabToggleClickListener implements View.OnClickListener
{
    public final int mode;
    public final HeaderLayout header;
    public final Button button;
    public final Button otherButton;

    public TabToggleClickListener(final HeaderLayout header, final Button button, final Button otherButton, final int mode) {
        this.mode = mode;
        this.header = header;
        this.button = button;
        this.otherButton = otherButton;
    }

    @Override
    public void onClick(final View view) {
        switch (this.mode) {
            default: {
                // Clicking a button that is already selected does nothing, and a callback whose
                // canSwitch is true blocks the switch.
                if (!this.button.isSelected() && (this.header.pendingCallback == null || !this.header.pendingCallback.canSwitch())) {
                    this.otherButton.setSelected(false);
                    this.button.setSelected(true);
                }
                break;
            }
            case 0: {
                if (!this.button.isSelected()) {
                    if (this.header.pendingCallback != null) {
                        // prepareSwitch runs before the selection states change.
                        this.header.pendingCallback.prepareSwitch();
                    }
                    this.button.setSelected(true);
                    this.otherButton.setSelected(false);
                }
                break;
            }
        }
    }
}
