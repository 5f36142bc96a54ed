/*
 * Watches navigation in the pre-registration WebView. After each page load it copies the page
 * title into the login activity's header. For any URL containing "://registered" it starts
 * StartActivity with that URL and stops the WebView from loading it.
 */
package app.account;

import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;

public final class RegisterRedirectClient extends WebViewClient {
    public final PreRegisterFragment fragment;

    public RegisterRedirectClient(PreRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView pushMessage, String url) {
        super.onPageFinished(pushMessage, url);

        // getActivity is null once the fragment is detached; instanceof then fails and the header
        // is left unchanged.
        FragmentActivity activity = this.fragment.getActivity();

        if (activity instanceof LoginActivity) {
            LoginActivity act = (LoginActivity) activity;
            HeaderLayout layout = act.findViewById(R.id.login_b_h);
            if (layout != null) {
                layout.setTitle(pushMessage.getTitle());
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // A match anywhere in the URL counts; returning true stops the WebView from loading it,
        // while false lets the WebView load every other URL itself.
        if ( (request.getUrl() != null) &&
             (request.getUrl().toString().contains("://registered")) ) {
            Intent intent = new Intent(this.fragment.context, StartActivity.class);
            intent.setAction(Intent.ACTION_VIEW);
            // The intercepted URL travels as the intent's data with ACTION_VIEW, and
            // FLAG_ACTIVITY_NEW_TASK is set for the launch.
            intent.setData(request.getUrl());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            fragment.startActivity(intent);

            return true;
        }
        return false;
    }
}
