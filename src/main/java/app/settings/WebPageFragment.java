/*
 * Shows a full-screen WebView that loads the page named by the about_my_book string and shows a
 * loading dialog while each page loads. onCreateView builds the WebView with id web_view and
 * installs a LoadingWebViewClient that holds one MessageDialogFragment. onViewCreated then finds
 * the view by that id and starts the load, so the client is already set before the first page
 * starts.
 */
package app.settings;

import jp.co.pelrono.gogakuplayer.R;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.dialogs.MessageDialogFragment;
import app.base.BaseFragment;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.core.MainActivity;

public class WebPageFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        MainActivity mainActivity = (MainActivity) activity;

        HeaderLayout header = mainActivity.getHeaderLayout();
        if (header != null) {
            header.setTitle(context.getString(R.string.download));
            mainActivity.setupHeaderLeftButton();
            mainActivity.setupHeaderRightButton();
        }

        if (getActivity() != null) {
            FragmentManager fragmentManager = getFragmentManager();

            ViewGroup contentView = new RelativeLayout(context);

            WebView webView = new WebView(context);
            RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // The id is the only link between the two methods, because onViewCreated looks the
            // WebView up by it.
            webView.setId(R.id.web_view);
            contentView.addView(webView, webViewLayoutParams);

            // One dialog instance serves every page load; it is shown when a page starts and
            // removed when it finishes.
            MessageDialogFragment loadingDialog = MessageDialogFragment.newInstance(getString(R.string.web_view_loading));
            LoadingWebViewClient loadingWebViewClient = new LoadingWebViewClient(fragmentManager, loadingDialog);
            webView.setWebViewClient(loadingWebViewClient);

            return contentView;
        }

        return null;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // This runs only when onCreateView returned a view, so the lookup has a WebView to find.
        WebView webView = (WebView) view.findViewById(R.id.web_view);
        webView.loadUrl(getString(R.string.about_my_book));
    }
}
