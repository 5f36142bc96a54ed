package app.lesson;

import android.view.View;

/**
 * The ascending (kind 0) and descending (kind 1) buttons of the library list header.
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
    }
}
