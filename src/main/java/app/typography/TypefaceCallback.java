package app.typography;

import android.graphics.Typeface;

/**
 * Single-method sink that receives the typeface chosen by TypefaceResultCallback.
 */
public interface TypefaceCallback {
    void applyFont(Typeface typeface);
}
