/*
 * Draws a divider under the rows of a nested bookmark list and reserves matching space below each
 * row. The divider starts as the theme's listDivider, and PlaylistAdapter replaces it with its own
 * drawable before adding the decoration. With no divider, nothing is reserved or drawn.
 */
package app.playlist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView用の区切り線描画デコレータ
 *
 * @see PlaylistFragment
 */
public final class PlaylistDividerDecoration extends RecyclerView.ItemDecoration
{
	public static final int[] LIST_DIVIDER_ATTRS = new int[] { android.R.attr.listDivider };
	public final Rect bounds = new Rect();
	public Drawable divider;
	
	/**
	 * コンストラクタ
	 */
	public PlaylistDividerDecoration(Context context)
	{
		TypedArray a = context.obtainStyledAttributes(LIST_DIVIDER_ATTRS);
		this.divider = a.getDrawable(0);
		if (this.divider == null) {
			Log.w("DividerItem", "@android:attr/listDivider was not set in the theme used for this DividerItemDecoration. Please set that attribute all call setDrawable()");
		}
		a.recycle();
	}
	
	/**
	 * 補填値取得
	 */
	@Override
	public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		if (this.divider == null) {
			outRect.set(0, 0, 0, 0);
			return;
		}
		// The space equals the drawable's intrinsic height at the bottom, and it is reserved under
		// the last row too.
		outRect.set(0, 0, 0, this.divider.getIntrinsicHeight());
	}
	
	/**
	 * デコレーション、描画処理
	 */
	@Override
	public final void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state)
	{
		if (parent.getLayoutManager() == null || this.divider == null) {
			return;
		}
		c.save();
		int left = 0;
		int right = 0;
		// When the list clips to padding, dividers span only the inner width and are clipped to
		// the padded area; otherwise they run the full width.
		if (parent.getClipToPadding()) {
			left = parent.getPaddingLeft();
			right = parent.getWidth() - parent.getPaddingRight();
			c.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
		} else {
			right = parent.getWidth();
		}
		int n = 0;
		// Stops one short of the child count, so the last visible child gets no divider drawn.
		for (int childCount = parent.getChildCount(); n < childCount - 1; ++n) {
			View child = parent.getChildAt(n);
			final Rect bounds = this.bounds;
			parent.getDecoratedBoundsWithMargins(child, bounds);
			int bottom = Math.round(child.getTranslationY());
			// Example: a decorated bottom of 200, translationY 0 and a 2-pixel drawable give
			// bounds from 198 to 200. Adding the translation keeps the divider with a row that is
			// moving.
			int top = bounds.bottom + bottom - this.divider.getIntrinsicHeight();
			this.divider.setBounds(left, top, right, bounds.bottom + bottom);
			this.divider.draw(c);
		}
		c.restore();
	}
}
