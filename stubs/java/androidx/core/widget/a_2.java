package androidx.core.widget;

/**
 * Stand-in: the auto-scroll helper's clamped scroller (d target velocity, e start time, f last
 * delta time, g stop time, h stop value, i ramp-down duration; a(time) the ramp value).
 */
public abstract class a_2 {
    public float d;
    public long e;
    public long f;
    public long g;
    public float h;
    public int i;

    public abstract float a(long currentTime);
}
