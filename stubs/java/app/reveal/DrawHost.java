package app.reveal;

import android.graphics.Canvas;

/** Stand-in: material's circular-reveal host view, as StateHolder's reveal branch calls it. */
public interface DrawHost {
    void drawContent(Canvas canvas);

    boolean isReady();
}
