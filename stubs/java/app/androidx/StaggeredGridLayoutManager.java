// Stand-in: androidx StaggeredGridLayoutManager as the copied branch of task.TaskRunnable 6 calls it (its gap check is package-private in the library).
package app.androidx;

public abstract class StaggeredGridLayoutManager {
    public abstract void A0();
}
