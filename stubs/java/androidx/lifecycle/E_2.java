package androidx.lifecycle;

/** Stand-in: the process lifecycle owner's counters (j started, k resumed, l pause sent, m stop sent) and its registry o. */
public abstract class E_2 {
    public int j;
    public int k;
    public boolean l;
    public boolean m;
    public LifecycleRegistry o;
}
