package app.callbacks;

import app.model.ContentItem;

import android.widget.TextView;

import functions.Consumer;

/**
 * Receives a loaded value, chosen by kind: 14 shows the title of the loaded content in the track
 * list's title view (view).
 */
public final class ConsumerDispatcher implements Consumer {
    public final Object owner;
    public final int kind;
    public final Object view;

    public ConsumerDispatcher(Object owner, int kind, Object view) {
        this.owner = owner;
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void accept(Object value) {
        if (this.kind == 14) {
            ((TextView) this.view).setText(((ContentItem) value).contentsTitle);
        }
    }
}
