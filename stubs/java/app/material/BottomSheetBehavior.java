// Stand-in: material's BottomSheetBehavior as the copied branches of text.BottomSheetInsetsHandler and task.TaskRunnable 22 read it (its inset settings, drag helper and settle steps are not public in the library).
package app.material;

import app.worker.Worker;

public abstract class BottomSheetBehavior {
    public int v;
    public boolean x;
    public boolean y;
    public boolean z;
    public boolean B;
    public boolean C;
    public boolean D;
    public int E;
    public int F;
    public Worker V;

    public abstract void J(int state);

    public abstract void Q();

    public abstract int getState();
}
