/*
 * Maps the checked button of the sort-type radio group to fragment.sortType 1, 2 or 3. It stores
 * the PrefKeys.toPrefValue of that type under music_sort_type_key and reloads the list with
 * RefreshCallback2 index 7, which takes that callback's default header update.
 */
package app.playlist2;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.task2.PrefKeys;

import com.google.android.gms.internal.play_billing.u0_2;

public final class SortTypeListener implements RadioGroup.OnCheckedChangeListener {
    public final RadioButton firstButton;
    public final MusicListFragment fragment;
    public final RadioButton secondButton;

    public SortTypeListener(MusicListFragment fragment, RadioButton firstButton, RadioButton secondButton) {
        this.fragment = fragment;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == this.firstButton.getId()) {
            this.fragment.sortType = 1;
        } else if (checkedId == this.secondButton.getId()) {
            this.fragment.sortType = 2;
        } else {
            // Any other id, whether the third button or -1 for a cleared group, becomes sort type
            // 3.
            this.fragment.sortType = 3;
        }
        MusicListFragment fragment = this.fragment;
        Context context = fragment.context;
        // The in-memory sort type is converted by PrefKeys before it is stored, so the saved
        // number need not equal sortType.
        int n = PrefKeys.toPrefValue(fragment.sortType);
        u0_2.A(context).edit().putInt("music_sort_type_key", n).apply();
        this.fragment.loadAsync(new RefreshCallback2(this.fragment, 7));
    }
}
