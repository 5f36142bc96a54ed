package app.settings;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.dialogs.MessageDialogFragment;

/**
 * Ties one loading dialog to the page lifecycle. It is shown under DIALOG_UTILS_LOADING_TAG when a
 * page starts, and passed back to AppUtils.removeFragment when it finishes. Both calls must use the
 * same instance.
 */
public final class LoadingWebViewClient extends WebViewClient {
    public final FragmentManager fragmentManager;
    public final MessageDialogFragment loadingDialog;

    public LoadingWebViewClient(FragmentManager fragmentManager, MessageDialogFragment loadingDialog) {
        this.fragmentManager = fragmentManager;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        AppUtils.removeFragment(this.fragmentManager, this.loadingDialog);
        super.onPageFinished(view, url);
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        AppUtils.showDialog(this.fragmentManager, "DIALOG_UTILS_LOADING_TAG", this.loadingDialog);
        super.onPageStarted(view, url, favicon);
    }
}
