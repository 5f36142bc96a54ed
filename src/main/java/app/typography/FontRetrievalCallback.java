package app.typography;

import fontutil.FontFileUtils;

import android.graphics.Typeface;

import rescompat.FontResultCallback;

/**
 * Caches the retrieved font on the appearance, then forwards the result to the wrapped callback.
 */
public final class FontRetrievalCallback extends FontResultCallback {
    public final TextAppearance appearance;
    public final FontFileUtils callback;

    public FontRetrievalCallback(TextAppearance appearance, FontFileUtils callback) {
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int n) {
        // Marked resolved even on failure, so later loadFont calls return the cache and don't
        // retry.
        appearance.fontResolved = true;
        callback.onFontLoadFailed(n);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        // The text style is reapplied before the typeface is cached and forwarded.
        appearance.font = Typeface.create(typeface, appearance.textStyle);
        appearance.fontResolved = true;
        callback.onFontLoaded(appearance.font, false);
    }
}
