package app.reveal;

/** Stand-in: material's circular-reveal centre and radius, as StateHolder's reveal branch reads it. */
public final class TouchPoint {
    public float x;
    public float y;
    public float radius;

    public TouchPoint(TouchPoint other) {
        this.x = other.x;
        this.y = other.y;
        this.radius = other.radius;
    }
}
