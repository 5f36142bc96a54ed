// Stand-in: material's BottomAppBar as the copied inset-listener branch of events.store.MultiListener reads it (its inset flags, insets, animators and layout steps are private in the library).
package app.material;

import android.animation.Animator;

public abstract class BottomAppBar {
    public boolean v;
    public boolean w;
    public boolean x;
    public int B;
    public int C;
    public int D;
    public Animator l;
    public Animator m;

    public abstract void k();

    public abstract void l();
}
