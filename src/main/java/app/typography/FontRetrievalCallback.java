/*
 * Adapter from the ResourcesCompat asynchronous font callback to a TextAppearanceFontCallback. On
 * either outcome it marks the TextAppearance resolved, so later loads return the stored font
 * instead of fetching again.
 */
package app.typography;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat.FontCallback;

public final class FontRetrievalCallback extends FontCallback {
    public final TextAppearance appearance;
    public final TextAppearanceFontCallback callback;

    public FontRetrievalCallback(TextAppearance appearance, TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int n) {
        appearance.fontResolved = true;
        callback.onFontRetrievalFailed(n);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface) {
        // Applies the appearance's textStyle to the fetched typeface and stores it; false tells
        // the callback the result arrived asynchronously.
        appearance.font = Typeface.create(typeface, appearance.textStyle);
        appearance.fontResolved = true;
        callback.onFontRetrieved(appearance.font, false);
    }
}
