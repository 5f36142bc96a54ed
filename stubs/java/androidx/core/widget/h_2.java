package androidx.core.widget;

import android.view.View;
import android.widget.ListView;

/**
 * Stand-in: the list auto-scroll helper as its scroll step reads it (l the view, j the scroller, x
 * animating, v needs reset, w needs cancel, e() can scroll, z the target list).
 */
public abstract class h_2 {
    public View l;
    public a_2 j;
    public boolean x;
    public boolean v;
    public boolean w;
    public ListView z;

    public abstract boolean e();
}
