/*
 * Ends the held activity by calling finish whenever the view it is set on is clicked; both welcome
 * pages put it on their close buttons.
 */
package app.guide;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final int actionIndex;
    public final FragmentActivity activity;

    public FinishClickListener(int actionIndex, FragmentActivity activity) {
        this.actionIndex = actionIndex;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
