/*
 * Font callback that hands the final typeface to a TypefaceCallback: the retrieved one on success,
 * or the fallback given at construction on failure. Setting cancelled to true suppresses both
 * outcomes.
 */
package app.typography;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.graphics.Typeface;

public final class TypefaceResultCallback extends TextAppearanceFontCallback {
    public boolean cancelled;
    public final Typeface typeface;
    public final TypefaceCallback callback;

    public TypefaceResultCallback(TypefaceCallback callback, Typeface typeface) {
        super();
        this.typeface = typeface;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int retrieved) {
        // On failure the construction-time typeface is applied, so the receiver always gets a
        // typeface unless the request was cancelled.
        if (!this.cancelled) {
            callback.applyFont(this.typeface);
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface2, boolean bl) {
        if (this.cancelled) {
            return;
        }
        callback.applyFont(typeface2);
    }
}
