package app.lesson;

import android.view.View;

import com.google.android.gms.internal.play_billing.u0_2;

/**
 * The filter buttons of the library list header: all courses (kind 0) or downloaded ones only
 * (kind 1). The kind is stored as the library filter and the list reloads through the adapter's
 * change callback.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final SelectionListAdapter adapter;
    public final ItemViewHolder holder;
    public final int kind;

    public ButtonClickListener(SelectionListAdapter adapter, ItemViewHolder holder, int kind) {
        this.adapter = adapter;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.selectedIndex = this.kind;
        this.holder.firstOrderButton.setSelected(this.kind == 0);
        this.holder.secondOrderButton.setSelected(this.kind == 1);
        this.adapter.notifyDataSetChanged();
        u0_2.e0(this.adapter.context, this.kind);
        ViewRefreshCallback callback = this.adapter.onSelectionChange;
        callback.fragment.runOnUiThread(callback);
    }
}
