// Stand-in: androidx ViewPager as the copied branch of task.TaskRunnable 15 calls it (setScrollState is package-private in the library).
package app.androidx;

public abstract class ViewPager {
    public abstract void setScrollState(int state);
}
