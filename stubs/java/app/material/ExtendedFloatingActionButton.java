// Stand-in: material's ExtendedFloatingActionButton as the copied size branches of events.store.MultiListener and version.ContentAdapter read it (its paddings and collapsed size are not public in the library).
package app.material;

import android.content.Context;
import android.widget.Button;

public abstract class ExtendedFloatingActionButton extends Button {
    public int F;
    public int G_3;

    protected ExtendedFloatingActionButton(Context context) {
        super(context);
    }

    public abstract int getCollapsedPadding();

    public abstract int getCollapsedSize();
}
