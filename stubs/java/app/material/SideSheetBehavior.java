// Stand-in: material's SideSheetBehavior as the copied settle branch of emoji.DispatchTask 6 reads it (its drag helper and settle step are private in the library).
package app.material;

import app.worker.Worker;

public abstract class SideSheetBehavior {
    public Worker r;

    public abstract int getState();

    public abstract void x(int state);
}
