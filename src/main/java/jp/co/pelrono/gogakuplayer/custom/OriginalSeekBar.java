/*
 * Draws a horizontal slider whose value runs from min to max, and lets the user change that value
 * by dragging. The constructor reads max, min, step and progress from layout attributes through
 * parseDimension. getWidthRatio maps a value to pixels across the full view width, and both onDraw
 * and onTouchEvent use it. onDraw paints the track, the filled part and the knob, each as a
 * gradient rectangle or as a drawable set by resource id. onTouchEvent turns horizontal finger
 * movement into whole steps, clamps progress to the range and reports down, move and up to the
 * listener.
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

import app.seekbar.OriginalSeekBarChangeListener;

public class OriginalSeekBar extends ProgressView {
    /**
     * Upper bound of progress. setMax keeps it above min, so setMax(0) with min 0 stores 1.
     */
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

    public OriginalSeekBarChangeListener onOriginalSeekBarChangeListener = null;
    /**
     * Multiplies bitmap heights in onDraw and the thumb width in setThumb, so it must be set
     * before setThumb to affect the knob width.
     */
    public float scale = 1.0f;

    /**
     * Attributes are applied in the order max, min, step, progress. setMin clamps against the
     * current max, so with max 200 a min of 150 is accepted, while with the default max of 100 it
     * would become 99.
     */
    public OriginalSeekBar(Context context, AttributeSet attrs) {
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
        // Progress above max is pulled down. Progress below min is left unchanged here.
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

    public OriginalSeekBarChangeListener getOnOriginalSeekBarChangeListener() {
        return onOriginalSeekBarChangeListener;
    }

    /**
     * Creates the point lazily so touch handling never sees null.
     */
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
     * Pixels per value unit over the whole width. For example, width 300 and range 0..100 give
     * 3.0, so progress 40 sits at x=120.
     */
    public float getWidthRatio() {
        int len = getMax() - getMin();
        return (float) getWidth() / (float) len;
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
            // The default track spans the full width and the middle 20% of the height, filled with
            // a vertical gradient.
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
            // The bitmap track keeps its scaled height and is centred, with +0.5f rounding. A view
            // height of 35 and h of 10 give top 13 and bottom 23.
            float h = ((BitmapDrawable) bgBar).getBitmap().getHeight() * scale;
            Rect bounds = new Rect(
                    0,
                    (int) (((getHeight() - h) / 2) + 0.5f),
                    getWidth(),
                    (int) (((getHeight() - h) / 2) + h + 0.5f)
            );
            bgBar.setBounds(bounds);
            bgBar.draw(canvas);
        }

        // Progress
        if (progressBar == null) {
            // The fill is drawn only when progress exceeds min, which avoids an empty rectangle.
            if (getMin() < getProgress()) {
                // The fill is taller than the track (20% to 80% of the height) and ends at the
                // value's pixel position.
                RectF erectf = new RectF(
                        0,
                        getHeight() * 0.20f,
                        getWidthRatio() * (float) (getProgress() - getMin()),
                        getHeight() * 0.80f
                );

                // Create a linear gradient
                LinearGradient linearGradient = new LinearGradient(
                        0, 0,
                        0, getHeight(),
                        argb_25,
                        null,
                        Shader.TileMode.CLAMP
                );

                // Apply the gradient colors
                p.setShader(linearGradient);
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                canvas.drawRoundRect(erectf, 5.0f, 5.0f, p);
            }
        } else {
            if (getMin() < getProgress()) {
                float h = ((BitmapDrawable) progressBar).getBitmap().getHeight() * scale;
                Rect bounds = new Rect(
                        0,
                        (int) (((getHeight() - h) / 2) + 0.5f),
                        (int) (getWidthRatio() * (float) (getProgress() - getMin())),
                        (int) (((getHeight() - h) / 2) + h + 0.5f)
                );
                progressBar.setBounds(bounds);
                progressBar.draw(canvas);
            }
        }

        // Thumb (Knob)
        if (thumb == null) {
            // knob at the left edge
            if (getWidthRatio() * (float) (getProgress() - getMin()) - getWidthKnob() <= 0f) {
                // With no thumb drawable, the knob is a rectangle widthKnob wide whose right edge
                // is the value position, pinned to start at 0. It reuses p, so it keeps whichever
                // shader was set last in this call.
                RectF erectf = new RectF(
                        0,
                        getHeight() * 0.10f,
                        getWidthKnob(),
                        getHeight() * 0.90f
                );
                canvas.drawRoundRect(erectf, 5.0f, 5.0f, p);
            } else {
                // With ratio 3, progress 40 and knob width 45, the knob covers x 75..120.
                RectF erectf = new RectF(
                        getWidthRatio() * (float) (getProgress() - getMin()) - getWidthKnob(),
                        getHeight() * 0.10f,
                        getWidthRatio() * (float) (getProgress() - getMin()),
                        getHeight() * 0.90f
                );
                canvas.drawRoundRect(erectf, 5.0f, 5.0f, p);
            }
        } else {
            // knob at the left edge
            if (getWidthRatio() * (float) (getProgress() - getMin()) - getWidthKnob() / 2 <= 0) {
                // The drawable knob is centred on the value position. Near the left edge it is
                // pinned to 0..widthKnob.
                float h = ((BitmapDrawable) thumb).getBitmap().getHeight() * scale;
                Rect bounds = new Rect(
                        0,
                        (int) (((getHeight() - h) / 2) + 0.5f),
                        getWidthKnob(),
                        (int) (((getHeight() - h) / 2) + h + 0.5f)
                );
                thumb.setBounds(bounds);
                thumb.draw(canvas);
            } else if ((int) (getWidthRatio() * (float) (getProgress() - getMin()) + getWidthKnob() / 2) >= getWidth()) {
                // Near the right edge the knob is pinned to the last widthKnob pixels. With width
                // 300 and knob 30, a position of 290 draws at 270..300.
                float h = ((BitmapDrawable) thumb).getBitmap().getHeight() * scale;
                Rect bounds = new Rect(
                        getWidth() - getWidthKnob(),
                        (int) (((getHeight() - h) / 2) + 0.5f),
                        getWidth(),
                        (int) (((getHeight() - h) / 2) + h + 0.5f)
                );
                thumb.setBounds(bounds);
                thumb.draw(canvas);
            } else {
                // Knob
                float h = ((BitmapDrawable) thumb).getBitmap().getHeight() * scale;
                // A centred knob at x=120 with width 30 gives bounds 105..135. widthKnob/2 uses
                // integer division.
                Rect bounds = new Rect(
                        (int) (getWidthRatio() * (float) (getProgress() - getMin()) - getWidthKnob() / 2),
                        (int) (((getHeight() - h) / 2) + 0.5f),
                        (int) (getWidthRatio() * (float) (getProgress() - getMin()) + getWidthKnob() / 2),
                        (int) (((getHeight() - h) / 2) + h + 0.5f)
                );
                thumb.setBounds(bounds);
                thumb.draw(canvas);
            }
        }
    }

    /**
     * Width is taken as offered. Height is the smaller of 35dp and the offered size, whatever the
     * measure mode.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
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
                // A touch within 30dp of the value position picks mode 2. At x=120 and density 2,
                // touches from 61 to 179 qualify.
                if (Math.abs((int) (getWidthRatio() * (float) (getProgress() - getMin())) - x)
                        < dpToPixels(30))
                    touchMode = 2;
                else
                    touchMode = 3;
                // Reports the unchanged progress and the touch y coordinate.
                if (getOnOriginalSeekBarChangeListener() != null)
                    getOnOriginalSeekBarChangeListener().onProgressChanged(getProgress(), y, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getOnOriginalSeekBarChangeListener() != null)
                    getOnOriginalSeekBarChangeListener().onProgressChanged(getProgress(), y, 1);
                // Up and cancel notify the listener and then fall through to the superclass,
                // whereas down and move return true.
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement in value units, positive when the finger moves left. With ratio 3, a
                // 20-pixel move right gives -6.
                int dx = (int) ((float) (getPrevDownPoint().x - x) / getWidthRatio());
                // Moves smaller than one step leave prevDownPoint in place, so slow drags add up
                // until they reach a step.
                if (Math.abs(dx) >= getStep()) {
                    // Truncates toward zero to whole steps. With step 5 and dx -6, ss is -5 and
                    // progress rises by 5.
                    int s = (int) (dx / getStep());
                    int ss = s * getStep();
                    // Progress changes only when PlaybackStatus.ordinal(touchMode) returns 1. The
                    // point reset and the notification happen either way.
                    if (PlaybackStatus.ordinal(touchMode) == 1) {
                        // Clamps the new value into min..max inclusive.
                        if (getProgress() - ss <= getMin())
                            setProgress(getMin());
                        else if (getProgress() - ss >= getMax())
                            setProgress(getMax());
                        else
                            setProgress(getProgress() - ss);
                    }
                    // Resetting here drops the part of the move below one step: the 20-pixel move
                    // above advances 5 units, not about 6.67.
                    getPrevDownPoint().set(x, y);
                    invalidate();
                    if (getOnOriginalSeekBarChangeListener() != null)
                        getOnOriginalSeekBarChangeListener().onProgressChanged(getProgress(), y, 2);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Takes a resource id. onDraw casts the result to BitmapDrawable to read its height.
     */
    public void setBgBar(int bgBar) {
        this.bgBar = getResources().getDrawable(bgBar);
    }

    public void setMax(int max) {
        this.max = max > getMin() ? max : getMin() + 1;
    }

    /**
     * Keeps min below max and at least 0. With max 100, min 100 becomes 99 and -5 becomes 0.
     */
    public void setMin(int min) {
        min = min < getMax() ? min : getMax() - 1;
        this.min = min >= 0 ? min : 0;
    }

    public void setOnOriginalSeekBarChangeListener(OriginalSeekBarChangeListener onOriginalSeekBarChangeListener) {
        this.onOriginalSeekBarChangeListener = onOriginalSeekBarChangeListener;
    }

    /**
     * Stores the value without clamping. Only the constructor and the touch handling limit it.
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

    /**
     * The knob width comes from the bitmap width times the current scale.
     */
    public void setThumb(int thumb) {
        this.thumb = getResources().getDrawable(thumb);
        this.widthKnob = (int) (((BitmapDrawable) this.thumb).getBitmap().getWidth() * scale);
    }
}
