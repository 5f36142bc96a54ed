package androidx.drawerlayout.widget;

import androidx.customview.widget.ViewDragHelper;

import app.androidx.DrawerLayout;

/** Stand-in: the drawer's drag callback as its peek step reads it (g the drawer gravity, h the drag helper, j the drawer layout). */
public abstract class b_2 {
    public int g;
    public ViewDragHelper h;
    public DrawerLayout j;
}
