package app.sheet;

/**
 * Stand-in: material's sheet settling tracker (bottom and side sheets), as the sheet branches of
 * task.TaskRunnable 22 and emoji.DispatchTask 6 use it.
 */
public final class SheetController {
    public boolean dirty;
    public Object behavior;
    public int targetState;

    /** Records the state to settle to, and that settling is pending. */
    public void requestState(int state) {
        this.targetState = state;
        this.dirty = true;
    }
}
