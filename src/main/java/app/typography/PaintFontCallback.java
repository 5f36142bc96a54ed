/*
 * Callback chained by TextAppearance.updateMeasureState. When the fetched font arrives, it applies
 * that typeface to the stored TextPaint and then forwards the result to the caller's callback.
 * Failures pass straight through, leaving the paint on its fallback typeface.
 */
package app.typography;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextAppearance appearance;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceFontCallback callback;

    public PaintFontCallback(TextAppearance appearance, Context context, TextPaint paint, TextAppearanceFontCallback callback) {
        this.appearance = appearance;
        this.context = context;
        this.paint = paint;
        this.callback = callback;
    }

    @Override
    public final void onFontRetrievalFailed(int retrieved) {
        callback.onFontRetrievalFailed(retrieved);
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean bl) {
        // The paint is updated before the outer callback runs, so the caller sees the new typeface
        // when it remeasures or redraws.
        appearance.updatePaint(context, paint, typeface);
        callback.onFontRetrieved(typeface, bl);
    }
}
