/*
 * Handles a change in the sort-direction radio group. The ascending button gives SortOrder.ASC and
 * any other id gives DESC. The choice's getValue() is stored under music_sort_order_key, and the
 * list is reloaded with RefreshCallback2 index 6, which updates the header.
 */
package app.playlist2;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.internal.play_billing.u0_2;

public final class SortOrderListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioButton ascButton;
    public final MusicListFragment fragment;

    public SortOrderListener(MusicListFragment fragment, RadioButton ascButton) {
        this.fragment = fragment;
        this.ascButton = ascButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the ascending button, including -1 when the group is cleared, maps to
        // DESC.
        if (checkedId == this.ascButton.getId()) {
            this.fragment.sortOrder = SortOrder.ASC;
        } else {
            this.fragment.sortOrder = SortOrder.DESC;
        }
        MusicListFragment fragment = this.fragment;
        Context context = fragment.context;
        int n = fragment.sortOrder.getValue();
        u0_2.A(context).edit().putInt("music_sort_order_key", n).apply();
        this.fragment.loadAsync(new RefreshCallback2(this.fragment, 6));
    }
}
