package app.flow;

/**
 * Holds an array of slots together with two counters.
 */
public abstract class Segment {
    public Slot[] slots;
    public int capacity;
    public int size;
}
