/*
 * Click handler that moves a LibraryFragment's adapter into or out of selection mode, depending on
 * the action code given at construction.
 */
package app.lesson;

import android.view.View;

import com.google.android.material.internal.G_2;

public final class ToggleClickListener implements View.OnClickListener {
    public final int action;
    public final LibraryFragment owner;

    public ToggleClickListener(LibraryFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 only leaves selection mode. Every other value turns the mode on and calls
        // loadContents with a G_2 built around this listener and true.
        switch (action) {
            case 0: {
                // Quitte le mode de sélection s'il est actif.
                LibraryFragment fragment = owner;
                SelectionListAdapter adapter = fragment.adapter;
                if (adapter != null && adapter.selectionMode) {
                    SelectionListAdapter selectionListAdapter = fragment.adapter;
                    // selectionMode is true here, so negating it switches the mode off, which
                    // clears every checked flag before the refresh is posted.
                    selectionListAdapter.setSelectionMode(!selectionListAdapter.selectionMode);
                    fragment.runOnUiThread(new ViewRefreshCallback(fragment, 0));
                }
                break;
            }
            default: {
                // Active le mode de sélection.
                LibraryFragment fragment = owner;
                if (fragment.adapter != null) {
                    fragment.adapter.setSelectionMode(true);
                    fragment.loadContents(new G_2(17, this), true);
                    break;
                }
                break;
            }
        }
    }
}
