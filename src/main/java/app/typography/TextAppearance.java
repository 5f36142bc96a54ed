/*
 * Reads a text appearance style into fields once and applies them to a TextPaint. The typeface
 * comes from a cached font resource, a synchronous load, or an asynchronous fetch. Until a font is
 * resolved, ensureTypeface supplies a family-name or generic fallback so drawing always has a
 * typeface. fontResolved is shared state: loadFont, fetchFont and FontRetrievalCallback set it,
 * and once it is true loadFont returns the stored font and fetchFont reports it immediately.
 */
package app.typography;

import com.google.android.material.resources.TextAppearanceFontCallback;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.content.res.ResourcesCompat.FontCallback;

public final class TextAppearance {
	public float textSize;
	public final int textStyle;
    public final int defaultFontFamily;
    public final int fontResId;
    public final String fontFamilyName;
    public final boolean hasLetterSpacing;
    public final float letterSpacing;
    public final float shadowDx;
    public final float shadowDy;
    public final float shadowRadius;
    public ColorStateList textColor;
    public final ColorStateList shadowColor;

    public Typeface font;
    public boolean fontResolved = false;

    public TextAppearance(Context context, int n) {
        // Indexes follow the attribute order of the Material TextAppearance styleable.
        TypedArray typedArray = context.obtainStyledAttributes(n, com.google.android.material.R.styleable.TextAppearance);
        this.textSize = typedArray.getDimension(0, 0.0f);
        this.textColor = com.google.android.material.resources.MaterialResources.getColorStateList(context, typedArray, 3);
        com.google.android.material.resources.MaterialResources.getColorStateList(context, typedArray, 4);
        com.google.android.material.resources.MaterialResources.getColorStateList(context, typedArray, 5);
        this.textStyle = typedArray.getInt(2, 0);
        // With no attribute set, the default 1 makes ensureTypeface fall back to sans serif.
        this.defaultFontFamily = typedArray.getInt(1, 1);
        // Index 12 wins over 10 when present, and both the resource id and the family name come
        // from that one attribute. A font resource gives a nonzero id, while a plain family string
        // gives id 0 and a name.
        int n2 = typedArray.hasValue(12) ? 12 : 10;
        this.fontResId = typedArray.getResourceId(n2, 0);
        this.fontFamilyName = typedArray.getString(n2);
        typedArray.getBoolean(14, false);
        this.shadowColor = com.google.android.material.resources.MaterialResources.getColorStateList(context, typedArray, 6);
        this.shadowDx = typedArray.getFloat(7, 0.0f);
        this.shadowDy = typedArray.getFloat(8, 0.0f);
        this.shadowRadius = typedArray.getFloat(9, 0.0f);
        // Recycled before the second styleable is obtained; a recycled TypedArray must not be read
        // again.
        typedArray.recycle();
        TypedArray letterSpacingArray = context.obtainStyledAttributes(n, com.google.android.material.R.styleable.MaterialTextAppearance);
        // Records whether the style set letter spacing, so updatePaint leaves the paint's existing
        // spacing alone when it did not.
        this.hasLetterSpacing = letterSpacingArray.hasValue(0);
        this.letterSpacing = letterSpacingArray.getFloat(0, 0.0f);
        letterSpacingArray.recycle();
    }

    /**
     * Fills in a typeface only when none is set, first from the family name and then from the
     * generic family, each combined with textStyle; an existing font is kept.
     */
    public final void ensureTypeface() {
        Typeface typeface;
        Typeface typeface2 = this.font;
        int style = this.textStyle;
        if (typeface2 == null) {
            String familyName = this.fontFamilyName;
            if (familyName != null) {
                this.font = Typeface.create(familyName, style);
            }
        }
        if ((typeface = this.font) == null) {
            // 1, 2 and 3 map to sans serif, serif and monospace; any other value uses the system
            // default.
            switch (this.defaultFontFamily) {
            default: {
                typeface = Typeface.DEFAULT;
                break;
            }
            case 1: {
                typeface = Typeface.SANS_SERIF;
                break;
            }
            case 2: {
                typeface = Typeface.SERIF;
                break;
            }
            case 3: {
                typeface = Typeface.MONOSPACE;
            }
            }

            this.font = Typeface.create(typeface, style);
        }
    }

    /**
     * Synchronous path: returns the stored font once resolved, otherwise tries the font resource
     * and fills any gap with ensureTypeface. It marks the font resolved even after a failed load,
     * so the load is not retried.
     */
    public final Typeface loadFont(Context context) {
        if (this.fontResolved) {
            return this.font;
        }
        // A restricted context skips the resource load and goes straight to the fallback.
        if (!context.isRestricted()) {
            try {
                Typeface typeface = ResourcesCompat.getFont(context, fontResId);
                this.font = typeface;
                if (typeface != null) {
                    this.font = Typeface.create(typeface, this.textStyle);
                }
            } catch (UnsupportedOperationException | Resources.NotFoundException ignored) {
                // falls back to the default typeface below
            } catch (Exception exception) {
                Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, exception);
            }
        }
        this.ensureTypeface();
        this.fontResolved = true;
        return this.font;
    }

    /**
     * Asynchronous path: a cached font is loaded directly, otherwise a fallback is set first. With
     * font id 0, or once resolved, the callback fires at once with true. Otherwise the platform
     * fetch reports later through FontRetrievalCallback.
     */
    public final void fetchFont(Context context, TextAppearanceFontCallback callback) {
        if (this.hasFontResource(context)) {
            this.loadFont(context);
        } else {
            this.ensureTypeface();
        }
        int n = this.fontResId;
        if (n == 0) {
            this.fontResolved = true;
        }
        if (this.fontResolved) {
            callback.onFontRetrieved(this.font, true);
            return;
        }
        try {
            FontCallback fontCallback = new FontRetrievalCallback(this, callback);
            if (context.isRestricted()) {
                // A restricted context reports failure code -4 through the callback's asynchronous
                // path instead of fetching.
                fontCallback.callbackFailAsync(-4, null);
            } else {
                ResourcesCompat.getFont(context, n, new TypedValue(), 0, fontCallback);
            }
        } catch (Resources.NotFoundException notFoundException) {
            this.fontResolved = true;
            callback.onFontRetrievalFailed(1);
        } catch (Exception exception) {
            Log.d("TextAppearance", "Error loading font " + this.fontFamilyName, exception);
            this.fontResolved = true;
            callback.onFontRetrievalFailed(-3);
        }
    }

    /**
     * Only checks the ResourcesCompat cache and never loads; a zero id or a restricted context
     * counts as not cached.
     */
    public final boolean hasFontResource(Context context) {
        Typeface typeface = null;
        int n = this.fontResId;
        if (n != 0) {
            if (!context.isRestricted()) {
                typeface = ResourcesCompat.getCachedFont(context, n);
            }
        }
        return typeface != null;
    }

    /**
     * Applies measure state first, then color and shadow. Without a text color the paint is opaque
     * black (-16777216 is 0xFF000000); without a shadow color the shadow layer uses color 0.
     */
    public final void updateDrawState(Context context, TextPaint textPaint, TextAppearanceFontCallback callback) {
        this.updateMeasureState(context, textPaint, callback);
        ColorStateList colors = this.textColor;
        int color = -16777216;
        if (colors != null) {
            // The color is chosen for the paint's current drawableState, falling back to the
            // list's default color when no state entry matches.
            color = colors.getColorForState(textPaint.drawableState, colors.getDefaultColor());
        }
        textPaint.setColor(color);
        ColorStateList shadowColors = this.shadowColor;
        int shadowColorValue = 0;
        if (shadowColors != null) {
            shadowColorValue = shadowColors.getColorForState(textPaint.drawableState, shadowColors.getDefaultColor());
        }
        textPaint.setShadowLayer(this.shadowRadius, this.shadowDx, this.shadowDy, shadowColorValue);
    }

    /**
     * A cached font is applied at once. Otherwise the paint gets the fallback now, and fetchFont
     * may replace it later through PaintFontCallback, which also notifies the caller.
     */
    public final void updateMeasureState(Context context, TextPaint textPaint, TextAppearanceFontCallback paintFontCallback) {
        if (this.hasFontResource(context)) {
            this.updatePaint(context, textPaint, this.loadFont(context));
            return;
        }
        this.ensureTypeface();
        this.updatePaint(context, textPaint, this.font);
        this.fetchFont(context, new PaintFontCallback(this, context, textPaint, paintFontCallback));
    }

    public final void updatePaint(Context context, TextPaint textPaint, Typeface typeface) {
        // Material may return a copy with its weight adjusted for the configuration; a null result
        // keeps the original typeface.
        Typeface adjusted = com.google.android.material.resources.TypefaceUtils.maybeCopyWithFontWeightAdjustment(context.getResources().getConfiguration(), typeface);
        if (adjusted != null) {
            typeface = adjusted;
        }
        textPaint.setTypeface(typeface);
        // Only style bits the typeface lacks are synthesized. For example, textStyle 3 (bold
        // italic) on a bold typeface leaves 2, so fake bold stays off and the text is skewed by
        // -0.25.
        int n = this.textStyle & ~typeface.getStyle();
        textPaint.setFakeBoldText((n & 1) != 0);
        float f = (n & 2) != 0 ? -0.25f : 0.0f;
        textPaint.setTextSkewX(f);
        textPaint.setTextSize(this.textSize);
        if (this.hasLetterSpacing) {
            textPaint.setLetterSpacing(this.letterSpacing);
        }
    }
}
