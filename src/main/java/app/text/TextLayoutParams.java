/*
 * Holds the text paint, direction heuristic, break strategy and hyphenation frequency used to lay
 * out text, with value equality over the paint's settings. It is built either from separate values
 * or from a PrecomputedText.Params. The paint is kept by reference and equals, hashCode and
 * toString read it on each call. Changing the paint after construction therefore changes their
 * results.
 */
package app.text;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;
import android.text.TextUtils;

import java.util.Objects;

public final class TextLayoutParams
{
    public final TextPaint textPaint;

    public final TextDirectionHeuristic textDirection;

    public final int breakStrategy;

    public final int hyphenationFrequency;

    public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirection, int breakStrategy, int hyphenationFrequency)
    {
        // On API 29 and up, the same settings go through a platform Params builder and are built,
        // but the result is not kept. The fields are set the same way on every level.
        if(Build.VERSION.SDK_INT >= 29) {
            TextApiCompat.buildParams(TextApiCompat.createParamsBuilder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirection));
        }
        this.textPaint = textPaint;
        this.textDirection = textDirection;
        this.breakStrategy = breakStrategy;
        this.hyphenationFrequency = hyphenationFrequency;
    }

    /**
     * Copies the four values out of a platform Params, a class present from API 28.
     */
    public TextLayoutParams(PrecomputedText.Params params) {
        this.textPaint = params.getTextPaint();
        this.textDirection = params.getTextDirection();
        this.breakStrategy = params.getBreakStrategy();
        this.hyphenationFrequency = params.getHyphenationFrequency();
    }

    @Override
    public final boolean equals(Object obj) {
        // The same instance is equal at once; null or any other type is not.
        if(obj == this) {
            return true;

        } else if(!(obj instanceof TextLayoutParams)) {
            return false;

        } else {
            TextLayoutParams textLayoutParams = (TextLayoutParams)obj;

            // Compares the layout settings and the paint attributes listed. Font feature settings
            // and typeface are compared null-safely. textDirection is compared by reference, so
            // two different heuristic objects never match.
            return this.breakStrategy == textLayoutParams.breakStrategy &&

            this.hyphenationFrequency == textLayoutParams.hyphenationFrequency &&

            this.textPaint.getTextSize() == textLayoutParams.textPaint.getTextSize() &&

            this.textPaint.getTextScaleX() == textLayoutParams.textPaint.getTextScaleX() &&

            this.textPaint.getTextSkewX() == textLayoutParams.textPaint.getTextSkewX() &&

            this.textPaint.getLetterSpacing() == textLayoutParams.textPaint.getLetterSpacing() &&

            this.textPaint.isElegantTextHeight() == textLayoutParams.textPaint.isElegantTextHeight() &&

            TextUtils.equals(this.textPaint.getFontFeatureSettings(), textLayoutParams.textPaint.getFontFeatureSettings()) &&

            this.textPaint.getFlags() == textLayoutParams.textPaint.getFlags() &&

            this.textPaint.getTextLocales().equals(textLayoutParams.textPaint.getTextLocales()) &&

            (this.textPaint.getTypeface() != null ?

            this.textPaint.getTypeface().equals(textLayoutParams.textPaint.getTypeface()) :
            textLayoutParams.textPaint.getTypeface() == null) &&

            this.textDirection == textLayoutParams.textDirection;

        }
    }

    @Override
    public final int hashCode() {
        // Hashes a subset of what equals compares, leaving out font feature settings, so equal
        // objects still hash alike. Objects.hash accepts a null typeface.
        return Objects.hash(new Object[]{
                Float.valueOf(this.textPaint.getTextSize()),
                Float.valueOf(this.textPaint.getTextScaleX()),
                Float.valueOf(this.textPaint.getTextSkewX()),
                Float.valueOf(this.textPaint.getLetterSpacing()),
                Integer.valueOf(this.textPaint.getFlags()),
                this.textPaint.getTextLocales(),
                this.textPaint.getTypeface(),
                Boolean.valueOf(this.textPaint.isElegantTextHeight()),
                this.textDirection,
                Integer.valueOf(this.breakStrategy),
                Integer.valueOf(this.hyphenationFrequency)});
    }

    @Override
    public final String toString()
    {
        StringBuilder stringBuilder = new StringBuilder("{");

        stringBuilder.append("textSize=").append(this.textPaint.getTextSize());

        stringBuilder.append(", textScaleX=").append(this.textPaint.getTextScaleX());

        stringBuilder.append(", textSkewX=").append(this.textPaint.getTextSkewX());

        stringBuilder.append(", letterSpacing=").append(this.textPaint.getLetterSpacing());

        stringBuilder.append(", elegantTextHeight=").append(this.textPaint.isElegantTextHeight());

        stringBuilder.append(", textLocale=").append(this.textPaint.getTextLocales());

        stringBuilder.append(", typeface=").append(this.textPaint.getTypeface());

        // Variation settings are printed, but equals does not compare them and hashCode does not
        // use them.
        stringBuilder.append(", variationSettings=").append(this.textPaint.getFontVariationSettings());

        stringBuilder.append(", textDir=").append(this.textDirection);

        stringBuilder.append(", breakStrategy=").append(this.breakStrategy);

        stringBuilder.append(", hyphenationFrequency=").append(this.hyphenationFrequency);

        stringBuilder.append("}");

        return stringBuilder.toString();
    }

}
