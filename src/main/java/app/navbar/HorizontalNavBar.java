/*
 * Lays out navigation bar items in one row that is only as wide as the items need, centered in its
 * parent. onMeasure fills childWidths with one width per child. It shares the width either around
 * a wider selected item (shifting mode with horizontal translation on) or evenly, then measures
 * each visible child exactly at its share. onLayout places the children side by side at those
 * measured widths. Items are created as NavBarItemView.
 */
package app.navbar;


import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.navigation.NavigationBarItemView;
import com.google.android.material.navigation.NavigationBarMenuView;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class HorizontalNavBar extends NavigationBarMenuView {
    /**
     * Holds one entry per child in child order, with 0 for GONE children. It is cleared and
     * refilled on each onMeasure and read back there by child index.
     */
    public final ArrayList childWidths = new ArrayList();
    public final int itemMaxWidth;
    public final int itemMinWidth;
    /**
     * Read only in onMeasure, and it has an effect only when isShifting is true.
     */
    public boolean itemHorizontalTranslationEnabled;
    public final int selectedItemMaxWidth;
    public final int selectedItemMinWidth;

    public HorizontalNavBar(Context context) {
        super(context);
        // Wrap-content size with center gravity, together with onMeasure reporting the summed item
        // widths, centers the row in a FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        Resources resources = getResources();
        this.itemMaxWidth = resources.getDimensionPixelSize(2131099770);
        this.itemMinWidth = resources.getDimensionPixelSize(2131099771);
        this.selectedItemMaxWidth = resources.getDimensionPixelSize(2131099764);
        this.selectedItemMinWidth = resources.getDimensionPixelSize(2131099765);
    }

    @Override
    public final NavigationBarItemView createNavigationBarItemView(Context context) {
        return new NavBarItemView(context);
    }

    public void setItemHorizontalTranslationEnabled(boolean enabled) {
        this.itemHorizontalTranslationEnabled = enabled;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childCount = this.getChildCount();
        int width = right - left;
        int height = bottom - top;
        int offset = 0;

        // Each visible child gets the full height and starts where the previous one ended; in RTL
        // the row fills from the right edge. With widths 100, 120 and 100 in a bar 320 wide, the
        // left edges are 0, 100 and 220.
        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                if (this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    int childRight = width - offset;
                    child.layout(childRight - child.getMeasuredWidth(), 0, childRight, height);
                } else {
                    child.layout(offset, 0, child.getMeasuredWidth() + offset, height);
                }

                offset += child.getMeasuredWidth();
            }
        }

    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MenuBuilder menu = this.getMenu();
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int visibleCount = menu.getVisibleItems().size();
        int childCount = this.getChildCount();
        ArrayList widths = this.childWidths;
        widths.clear();
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        boolean shifting = this.isShifting(this.getLabelVisibilityMode(), visibleCount);
        int selectedMaxWidth = this.selectedItemMaxWidth;
        // The selected item is measured at most selectedItemMaxWidth wide and gets at least
        // selectedItemMinWidth, but never so much that any other item drops below itemMinWidth.
        // The rest is split evenly, each share capped at itemMaxWidth. Example: width 400, three
        // others, selected measuring 150, min 96, max 168, itemMinWidth 56 and itemMaxWidth 96.
        // The selected item gets min(232, 150) = 150, and the remaining 250 gives 83 each with 1
        // pixel left.
        if (shifting && this.itemHorizontalTranslationEnabled) {
            View selectedChild = this.getChildAt(this.getSelectedItemPosition());
            int selectedWidth = this.selectedItemMinWidth;
            if (selectedChild.getVisibility() != View.GONE) {
                selectedChild.measure(View.MeasureSpec.makeMeasureSpec(selectedMaxWidth, View.MeasureSpec.AT_MOST), heightSpec);
                selectedWidth = Math.max(selectedWidth, selectedChild.getMeasuredWidth());
            }

            int otherCount = visibleCount - (selectedChild.getVisibility() != View.GONE ? 1 : 0);
            int selectedItemWidth = Math.min(width - this.itemMinWidth * otherCount, Math.min(selectedWidth, selectedMaxWidth));
            int remaining = width - selectedItemWidth;
            int itemWidth = Math.min(remaining / (otherCount != 0 ? otherCount : 1), this.itemMaxWidth);
            int extra = remaining - otherCount * itemWidth;

            for (int i = 0; i < childCount; ++i) {
                int childWidth;
                if (this.getChildAt(i).getVisibility() != View.GONE) {
                    if (i == this.getSelectedItemPosition()) {
                        childWidth = selectedItemWidth;
                    } else {
                        childWidth = itemWidth;
                    }
                    // Leftover pixels go one at a time to the first visible children in index
                    // order, the selected one included.
                    if (extra > 0) {
                        ++childWidth;
                        --extra;
                    }
                } else {
                    childWidth = 0;
                }

                widths.add(childWidth);
            }
        } else {
            // An even split capped at selectedItemMaxWidth, where each visible child takes at most
            // one leftover pixel. Width 361 over 4 items gives 91 for the first and 90 for the
            // rest. Width 1000 with a cap of 168 gives 169 each, and the rest is left unused.
            int itemWidth = Math.min(width / (visibleCount != 0 ? visibleCount : 1), selectedMaxWidth);
            int extra = width - visibleCount * itemWidth;

            for (int i = 0; i < childCount; ++i) {
                int childWidth;
                if (this.getChildAt(i).getVisibility() != View.GONE) {
                    if (extra > 0) {
                        childWidth = itemWidth + 1;
                        --extra;
                    } else {
                        childWidth = itemWidth;
                    }
                } else {
                    childWidth = 0;
                }

                widths.add(childWidth);
            }
        }

        int totalWidth = 0;

        for (int i = 0; i < childCount; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Each visible child is measured exactly at its planned width, and the result is
                // also written into its layout params width.
                child.measure(View.MeasureSpec.makeMeasureSpec((Integer) widths.get(i), View.MeasureSpec.EXACTLY), heightSpec);
                child.getLayoutParams().width = child.getMeasuredWidth();
                totalWidth = child.getMeasuredWidth() + totalWidth;
            }
        }

        // Reports the summed item widths rather than the offered width, so the bar wraps its
        // items.
        this.setMeasuredDimension(totalWidth, height);
    }
}
