/*
 * Restyles a download row: id 0 fills the bar to its maximum and shows the success background with
 * the completed text. Any other id hides the bar and shows the start background with the error
 * text. Neither branch does anything unless the bar, the view and the text view are all non-null.
 * Because it changes views, it has to run on the Android UI thread.
 */
package app.billing.sync;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import jp.co.pelrono.gogakuplayer.R;

public final class ProgressHintRunnable implements Runnable {
    public final int id;
    public final ProgressBar progressBar;
    public final View view;
    public final TextView textView;

    public ProgressHintRunnable(ProgressBar progressBar, View view, TextView textView, int id) {
        this.id = id;
        this.progressBar = progressBar;
        this.view = view;
        this.textView = textView;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0: {
                ProgressBar progressBar = this.progressBar;
                if (progressBar != null && this.view != null && this.textView != null) {
                    // Setting progress to getMax() shows a full bar, whatever maximum was set
                    // earlier.
                    progressBar.setProgress(progressBar.getMax());
                    this.view.setBackgroundResource(R.drawable.download_all_success);
                    this.textView.setText(R.string.toast_download_completed);
                    return;
                }
                return;
            }
            default: {
                ProgressBar progressBar2 = this.progressBar;
                if (progressBar2 == null || this.view == null || this.textView == null) {
                    return;
                }
                progressBar2.setVisibility(View.GONE);
                this.view.setBackgroundResource(R.drawable.download_all_start);
                this.textView.setText(R.string.toast_error_occurred);
                return;
            }
        }
    }
}
