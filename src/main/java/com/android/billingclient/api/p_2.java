package com.android.billingclient.api;

import app.lesson.TrackListFragment;
import app.settings.SettingsClickListener;
import app.ui.Listener;

/**
 * The storage-permission answer of a track row of SettingsClickListener: once granted, the track
 * at position plays. The no-argument form is only held, never run.
 */
public final class p_2 implements Listener {
    public final int position;
    public final SettingsClickListener owner;

    public p_2(int position, SettingsClickListener owner) {
        this.position = position;
        this.owner = owner;
    }

    public p_2() {
        this(0, null);
    }

    @Override
    public final void onResult(boolean granted) {
        if (granted && this.owner != null) {
            TrackListFragment.playTrackAt((TrackListFragment) this.owner.owner, this.position);
        }
    }
}
