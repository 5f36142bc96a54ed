/*
 * Each instance checks only its own firstButton; when that button is not yet selected, it selects
 * it and clears secondButton. It then passes its mode number, 0 or 1, with the context to u0_2.e0
 * and calls refreshHeaderAndLoad with true and a callback wrapping this listener.
 */
package app.lesson;

import android.view.View;
import android.widget.Button;

import com.google.android.gms.internal.play_billing.u0_2;

// Switches between the two tab buttons of a category; tapping the already selected one does nothing.
public final class TabToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final CategoryFragment owner;
    public final Button firstButton;
    public final Button secondButton;

    public TabToggleClickListener(CategoryFragment fragment, Button button, Button secondButton, int mode) {
        this.mode = mode;
        this.owner = fragment;
        this.firstButton = button;
        this.secondButton = secondButton;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                {
                    View button = this.firstButton;
                    // Guard against repeated taps: an already selected button skips the store and
                    // the reload.
                    if (!button.isSelected()) {
                        button.setSelected(true);
                        this.secondButton.setSelected(false);
                        CategoryFragment owner = this.owner;
                        u0_2.e0(owner.context, 0);
                        // The two branches differ only in the value given to e0 (0 or 1) and the
                        // callback's first argument (22 or 23).
                        CategoryFragment.refreshHeaderAndLoad(owner, new com.google.android.material.bottomappbar.c_2(22, this), true);
                    }
                    return;
                }
            default:
                {
                    View button = this.firstButton;
                    // Same guard as mode 0, applied to this instance's own firstButton.
                    if (!button.isSelected()) {
                        this.secondButton.setSelected(false);
                        button.setSelected(true);
                        CategoryFragment owner = this.owner;
                        u0_2.e0(owner.context, 1);
                        CategoryFragment.refreshHeaderAndLoad(owner, new com.google.android.material.bottomappbar.c_2(23, this), true);
                    }
                    return;
                }
        }
    }
}
