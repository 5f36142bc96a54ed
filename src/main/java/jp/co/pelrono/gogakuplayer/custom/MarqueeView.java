/*
 * Draws the string at currentIndex of items into an offscreen bitmap at horizontal offset scrollX,
 * erases blurred strips at both edges and copies the bitmap to the screen. Movement comes from a
 * BackgroundTask that startScroll creates with this view; stopScroll interrupts it and puts
 * scrollX back to startX. setTextSize, setStartPoint and onDraw use scale's value at call time,
 * while initPaints runs in the constructors with scale still 1.
 */
package jp.co.pelrono.gogakuplayer.custom;

import app.adapter.BackgroundTask;

import app.dialogs.AppUtils;

import jp.co.pelrono.gogakuplayer.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * マーキーをスクロールするViewです。
 */
public class MarqueeView extends View {
	/** 文字列描画用Paint。 */
	public final Paint textPaint = new Paint();
	/** ぼかし用Paint。 */
	public final Paint blurPaint = new Paint();
	/** クリア用Paint。 */
	public final Paint clearPaint = new Paint();
	/** 描画キャンパス。 */
	public Canvas bitmapCanvas = null;
	/** 描画用ビットマップ。 */
	public Bitmap bitmap = null;
	/** 描画アイテムリスト。 */
	public final ArrayList items = new ArrayList();
	/** 現在の描画アイテムのインデックス。 */
	public int currentIndex = -1;
	/** 描画位置。 */
	public float scrollX = -1;
	/**
	 * 描画開始位置。 基本はstartX={@link #scrollX}
	 */
	public float startX = -1;
	/** 倍率。 */
	public float scale = 1;
	/** スクロールスレッド。 */
	public BackgroundTask scrollThread = null;

	@Override
	public final void onDraw(Canvas canvas) {
		final int width = getWidth();
		final int height = getHeight();
		final float deflate = scale;
		if (bitmap == null) {
			// Created once at the size of the first draw and kept if the view is later resized. A
			// zero width or height at that draw makes createBitmap throw IllegalArgumentException.
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmapCanvas = new Canvas(bitmap);
		}
		bitmapCanvas.drawPaint(clearPaint);
		if (currentIndex > -1 && items.size() > currentIndex) {
			// テキスト表示
			final String text = (String) items.get(currentIndex);
			final Canvas canvas2 = bitmapCanvas;
			final float x = scrollX;
			// The line is the view's middle raised by 3*scale, then shifted by half of top+bottom
			// so the glyph box centres on it. For height 60 and scale 1, y is 27; with top -28 and
			// bottom 7 the baseline is 27 + 10.5 = 37.5.
			final int y = Math.round((height / 2f) - 3f * deflate);
			if (text != null) {
				final Paint.FontMetrics metrics = textPaint.getFontMetrics();
				canvas2.drawText(text, x, y - (metrics.bottom + metrics.top) / 2f, textPaint);
			}
		}
		// Both strips use the CLEAR blur paint, erasing text near the edges with a soft border.
		// With startX 20 and width 300, the left strip spans -20 to 10 and the right one 280 to
		// 320.
		bitmapCanvas.drawRect(-Math.round(startX), 0, Math.round(startX) / 2, getHeight(), blurPaint);
		bitmapCanvas.drawRect(getWidth() - Math.round(startX), 0, getWidth() + Math.round(startX), getHeight(), blurPaint);

		// Drawing with textPaint applies its alpha, so a translucent text colour fades the whole
		// bitmap.
		canvas.drawBitmap(bitmap, 0, 0, textPaint);
	}

	/**
	 * @return マーキーの幅。
	 */
	private float getMarqueeWidth() {
		// Returns 0 when the text fits between the two startX margins, otherwise the larger of
		// this item's and the next item's width. For measured width 300 and startX 20 the room is
		// 260: a 250-pixel text gives 0, and 400 followed by 450 gives 450.
		if (items.size() <= currentIndex) {
			return 0;
		}
		final String str = (String) items.get(currentIndex);
		if (str == null) {
			return 0;
		}
		final float width = textPaint.measureText(str);
		if (width <= getMeasuredWidth() - startX * 2) {
			return 0;
		}
		if (items.size() > currentIndex + 1) {
			final String str2 = (String) items.get(currentIndex + 1);
			if (str2 != null) {
				final float width2 = textPaint.measureText(str2);
				if (width < width2) {
					return width2;
				}
			}
		}
		return width;
	}

	/**
	 * 指定したViewのマーキーの幅を返します。
	 * 
	 * @param view 対象のView
	 * @return マーキーの幅。
	 */
	public static float measureMarqueeWidth(MarqueeView view) {
		return view.getMarqueeWidth();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView);
        // A positive pixel size at index 2 replaces the 30*scale default; index 1 gives the
        // colour, white by default. The three-argument constructor reads neither.
        final int size = tArray.getDimensionPixelOffset(2, 0);
        if (size > 0) {
        	textPaint.setTextSize(size);
        }
        setTextColor(tArray.getColor(1, Color.WHITE));
        tArray.recycle();
	}

	public void setTextSize(float size) {
		// Multiplies by the current scale, so setScale must be called first to take effect.
		textPaint.setTextSize(size * scale);
	}

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints();
	}

	public final synchronized void startScroll() {
		// Synchronized with stopScroll, so a start and a stop cannot interleave. A live thread is
		// stopped first, then a new task always starts.
		if (scrollThread != null && scrollThread.isAlive()) {
			stopScroll();
		}
		(scrollThread = new BackgroundTask(2, this)).start();
	}

	public final synchronized void stopScroll() {
		scrollX = startX;
		if (scrollThread != null && scrollThread.isAlive()) {
			scrollThread.interrupt();
			scrollThread = null;
		}
	}

	public final void initPaints() {
		final float deflate = scale;
		{// Paint設定

			// 文字列描画用Paint
			textPaint.setDither(false);
			textPaint.setAntiAlias(true);
			textPaint.setFilterBitmap(true);
			// The constructors call this while scale is still 1, giving 30-pixel text and scrollX
			// 20.
			textPaint.setTextSize(30 * deflate);
			textPaint.setColor(Color.WHITE);
			// Loads the shared font on first need; if it stays null the default typeface remains.
			if (AppUtils.typeface == null) {
				AppUtils.loadFont();
			}
			if (AppUtils.typeface != null) {
				textPaint.setTypeface(AppUtils.typeface);
			}

			// ぼかし用Paint
			blurPaint.setMaskFilter(new BlurMaskFilter(16, BlurMaskFilter.Blur.NORMAL));
			blurPaint.setStyle(Paint.Style.FILL);
			blurPaint.setColor(Color.TRANSPARENT);
			blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

			// クリア用Paint
			clearPaint.setStyle(Paint.Style.FILL);
			clearPaint.setColor(Color.TRANSPARENT);
			clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		}

		scrollX = 20 * deflate;
		currentIndex = 0;
	}

	/**
	 * 変倍率をセットします。
	 * 
	 * @param scale 変倍率
	 */
	public void setScale(final float scale) {
		this.scale = scale;
	}

	/**
	 * 描画開始位置をセットします。
	 * 
	 * @param startX 描画開始位置
	 */
	public void setStartPoint(float startX) {
		// Sets both the edge width and the scroll position; startX 10 at scale 2 makes both 20.
		scrollX = this.startX = startX * scale;
	}

	/**
	 * 文字色をセットします。
	 * 
	 * @param color 文字色
	 */
	public void setTextColor(int color) {
		textPaint.setColor(color);
	}
}
