/*
 * Row of page indicator dots. selectPage gives the child at the chosen index the selected
 * background and the other children the unselected one.
 */
package app.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class PageIndicatorView extends LinearLayout {
	public final void selectPage(int page) {
		int count = this.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; ++i) {
				View child = this.getChildAt(i);
				// Stops at the first null child; a page outside 0..count-1 leaves every child with
				// the unselected background.
				if (child == null) {
					break;
				}

				if (page == i) {
					child.setBackgroundResource(2131165771);
				} else {
					child.setBackgroundResource(2131165772);
				}
			}
		}
	}

	public PageIndicatorView(Context context) {
		super(context);
	}
}
