package androidx.activity;

/** Stand-in: the activity's fully-drawn report executor; k is the runnable waiting to run. */
public abstract class m_2 {
    public Runnable k;
}
