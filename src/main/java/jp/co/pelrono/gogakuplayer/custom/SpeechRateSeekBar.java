/*
 * Draws a speech-rate slider and reports touches to a listener, which is cast to Callback. It
 * keeps the same value fields, attribute parsing, clamping setters and step-based dragging as
 * OriginalSeekBar. The knob's left edge travels over the width minus one knob width, so a centred
 * knob stays inside the view. onDraw paints only the track and the knob; the knob drawable is
 * bottom-aligned and the track is inset by half a knob at each end.
 */
package jp.co.pelrono.gogakuplayer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.util.PlaybackStatus;

import speechrate.Callback;

import listener.SpeechRateSeekBarChangeListener;

public class SpeechRateSeekBar extends ProgressView {
    public int max = 100;
    public int min = 0;
    public int step = 1;
    public int progress = 0;

    public Drawable bgBar = null;
    public Drawable progressBar = null;

    public Drawable thumb = null;

    /**
     * Reference point for drag distance. It moves only once a move reaches at least one step.
     */
    public Point prevDownPoint = null;
    // 2: dragging the thumb, 3: touched elsewhere on the bar
    public int touchMode = 1;
    /**
     * Knob width in pixels. Zero means unset, and getWidthKnob then substitutes 15dp.
     */
    public int widthKnob = 0;

    public SpeechRateSeekBarChangeListener onSpeechRateSeekBarChangeListener = null;
    /**
     * Multiplies bitmap heights in onDraw and the thumb width in setThumb.
     */
    public float scale = 1.0f;

    /**
     * Attributes are applied as max, min, step, progress. Each setter clamps against values
     * already set, so this order decides which bound wins.
     */
    public SpeechRateSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        String val = null;
        val = attrs.getAttributeValue(null, "max");
        if (val != null)
            setMax(parseDimension(val));
        val = attrs.getAttributeValue(null, "min");
        if (val != null)
            setMin(parseDimension(val));
        val = attrs.getAttributeValue(null, "step");
        if (val != null)
            setStep(parseDimension(val));
        val = attrs.getAttributeValue(null, "progress");
        if (val != null)
            setProgress(parseDimension(val));
        // Progress above max is pulled down. Progress below min is left unchanged.
        if (getProgress() > getMax())
            setProgress(getMax());
    }

    public Drawable getBgBar() {
        return bgBar;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public SpeechRateSeekBarChangeListener getOnSpeechRateSeekBarChangeListener() {
        return onSpeechRateSeekBarChangeListener;
    }

    public Point getPrevDownPoint() {
        if (prevDownPoint == null)
            prevDownPoint = new Point();
        return prevDownPoint;
    }

    public int getProgress() {
        return progress;
    }

    public Drawable getProgressBar() {
        return progressBar;
    }

    public float getScale() {
        return scale;
    }

    public int getStep() {
        return step;
    }

    public Drawable getThumb() {
        return thumb;
    }

    public int getWidthKnob() {
        if (widthKnob == 0)
            widthKnob = dpToPixels(15);
        return widthKnob;
    }

    /**
     * Pixels per value unit over the width minus one knob. With width 330, knob 30 and range
     * 0..100 the ratio is 3.0, so the value offset ends at 300 and leaves room for the knob.
     */
    public float getWidthRatio() {
        int len = getMax() - getMin();
        return (float) (getWidth() - getWidthKnob()) / (float) len;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setAntiAlias(true);

        int[] argb_0 = {
                parseColor("#00034179"),
                parseColor("#ff034179"),
                parseColor("#ffffffff")
        };
        int[] argb_25 = {
                parseColor("#ffffffff"),
                parseColor("#FF8DBAE2"),
                parseColor("#ff034179"),
        };

        // Background bar
        if (bgBar == null) {
            RectF erectf = new RectF(
                    0,
                    getHeight() * 0.40f,
                    getWidth(),
                    getHeight() * 0.60f
            );

            // Create a linear gradient
            LinearGradient linearGradient = new LinearGradient(
                    0, 0,
                    0, getHeight(),
                    argb_0,
                    null,
                    Shader.TileMode.CLAMP
            );

            // Apply the gradient colors
            p.setShader(linearGradient);
            p.setStyle(Paint.Style.FILL_AND_STROKE);
            canvas.drawRoundRect(erectf, 5.0f, 5.0f, p);
        } else {
            // The bitmap track is inset by half a knob at each end, matching the range of the knob
            // centre. Dividing the free height by 1.4 places it below centre: height 35 and h 10
            // give top 18 and bottom 28.
            float h = ((BitmapDrawable) bgBar).getBitmap().getHeight() * scale;
            Rect bounds = new Rect(
                    Math.round(getWidthKnob() / 2),
                    (int) (((getHeight() - h) / 1.4f) + 0.5f),
                    Math.round(getWidth() - getWidthKnob() / 2),
                    (int) (((getHeight() - h) / 1.4f) + h + 0.5f)
            );
            bgBar.setBounds(bounds);
            bgBar.draw(canvas);
        }

        // Thumb (Knob)
        if (thumb == null) {
            // knob at the left edge
            if (getWidthRatio() * (float) (getProgress() - getMin()) - getWidthKnob() <= 0f) {
                // With no thumb drawable, the knob is a rectangle ending at the value offset,
                // pinned to start at 0. It is painted with the background shader when one was set.
                RectF erectf = new RectF(
                        0,
                        getHeight() * 0.10f,
                        getWidthKnob(),
                        getHeight() * 0.90f
                );
                canvas.drawRoundRect(erectf, 5.0f, 5.0f, p);
            } else {
                RectF erectf = new RectF(
                        getWidthRatio() * (float) (getProgress() - getMin()) - getWidthKnob(),
                        getHeight() * 0.10f,
                        getWidthRatio() * (float) (getProgress() - getMin()),
                        getHeight() * 0.90f
                );
                canvas.drawRoundRect(erectf, 5.0f, 5.0f, p);
            }
        } else {
            // This is the knob centre: the value offset plus half a knob. With ratio 3, progress
            // 40 and knob 30 it is 135.
            float left = getWidthRatio() * (float) (getProgress() - getMin()) + getWidthKnob() / 2; //Computed position (center for circle)
            // knob at the left edge
            if (left - getWidthKnob() / 2 <= 0) {
                // Each thumb case is bottom-aligned: the top is the height minus h and the bottom
                // is the view height.
                float h = ((BitmapDrawable) thumb).getBitmap().getHeight() * scale;
                Rect bounds = new Rect(
                        0,
                        (int) (getHeight() - h + 0.5f),
                        getWidthKnob(),
                        (int) (getHeight() - h + h+ 0.5f)
                );
                thumb.setBounds(bounds);
                thumb.draw(canvas);
            } else if ((int) (left + getWidthKnob() / 2) >= getWidth()) {
                // Near the right edge the knob is pinned to the last widthKnob pixels.
                float h = ((BitmapDrawable) thumb).getBitmap().getHeight() * scale;
                Rect bounds = new Rect(
                        getWidth() - getWidthKnob(),
                        (int) (getHeight() - h + 0.5f),
                        getWidth(),
                        (int) (getHeight() - h + h+ 0.5f)
                );
                thumb.setBounds(bounds);
                thumb.draw(canvas);
            } else {
                // Knob
                float h = ((BitmapDrawable) thumb).getBitmap().getHeight() * scale;
                // A centre of 135 with knob width 30 gives bounds 120..150.
                Rect bounds = new Rect(
                        (int) (left - getWidthKnob() / 2),
                        (int) (getHeight() - h + 0.5f),
                        (int) (left + getWidthKnob() / 2),
                        (int) (getHeight() - h + h + 0.5f)
                );
                thumb.setBounds(bounds);
                thumb.draw(canvas);
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Height is the smaller of 35dp and the offered size.
        setMeasuredDimension(
                width,
                Math.min(
                        dpToPixels(35),
                        height
                )
        );
    }

    // Listener action argument: 0 = down, 1 = up/cancel, 2 = move
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                getPrevDownPoint().set(x, y);
                // The grab zone is 50dp around the value offset, which is the knob's left edge
                // rather than its centre.
                if (Math.abs((int) (getWidthRatio() * (float) (getProgress() - getMin())) - x)
                        < dpToPixels(50))
                    touchMode = 2;
                else
                    touchMode = 3;
                if (getOnSpeechRateSeekBarChangeListener() != null)
                    ((Callback) getOnSpeechRateSeekBarChangeListener()).onSpeechRateChanged(getProgress(), y, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getOnSpeechRateSeekBarChangeListener() != null)
                    ((Callback) getOnSpeechRateSeekBarChangeListener()).onSpeechRateChanged(getProgress(), y, 1);
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement in value units, positive when the finger moves left. It is measured
                // against the reduced ratio, so a pixel counts for more value here than across the
                // full width.
                int dx = (int) ((float) (getPrevDownPoint().x - x) / getWidthRatio());
                // Moves smaller than one step keep prevDownPoint, so slow drags accumulate.
                if (Math.abs(dx) >= getStep()) {
                    // Truncates toward zero: step 5 and dx 7 give ss 5, which lowers progress by
                    // 5.
                    int s = (int) (dx / getStep());
                    int ss = s * getStep();
                    // Progress changes only when PlaybackStatus.ordinal(touchMode) returns 1. The
                    // reset and the notification still happen otherwise.
                    if (PlaybackStatus.ordinal(touchMode) == 1) {
                        if (getProgress() - ss <= getMin())
                            setProgress(getMin());
                        else if (getProgress() - ss >= getMax())
                            setProgress(getMax());
                        else
                            setProgress(getProgress() - ss);
                    }
                    // Resetting here drops the part of the move below one step.
                    getPrevDownPoint().set(x, y);
                    invalidate();
                    if (getOnSpeechRateSeekBarChangeListener() != null)
                        ((Callback) getOnSpeechRateSeekBarChangeListener()).onSpeechRateChanged(getProgress(), y, 2);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public void setBgBar(int bgBar) {
        this.bgBar = getResources().getDrawable(bgBar);
    }

    public void setMax(int max) {
        this.max = max > getMin() ? max : getMin() + 1;
    }

    /**
     * Keeps min below max and at least 0.
     */
    public void setMin(int min) {
        min = min < getMax() ? min : getMax() - 1;
        this.min = min >= 0 ? min : 0;
    }

    public void setOnSpeechRateSeekBarChangeListener(SpeechRateSeekBarChangeListener onSpeechRateSeekBarChangeListener) {
        this.onSpeechRateSeekBarChangeListener = onSpeechRateSeekBarChangeListener;
    }

    /**
     * Stores the value without clamping and redraws.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressBar(int progressBar) {
        this.progressBar = getResources().getDrawable(progressBar);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setThumb(int thumb) {
        this.thumb = getResources().getDrawable(thumb);
        // The knob width is the bitmap width times the current scale, so setScale must come first
        // to apply here.
        this.widthKnob = (int) (((BitmapDrawable) this.thumb).getBitmap().getWidth() * scale);
    }
}
