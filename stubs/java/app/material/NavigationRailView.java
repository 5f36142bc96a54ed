// Stand-in: material's NavigationRailView as the copied inset-listener branch of version.ContentAdapter reads it (its per-side system-window padding settings are private in the library).
package app.material;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class NavigationRailView extends FrameLayout {
    public Boolean p;
    public Boolean q;
    public Boolean r;

    protected NavigationRailView(Context context) {
        super(context);
    }
}
