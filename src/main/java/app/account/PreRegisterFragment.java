/*
 * Shows a registration page in a full-screen WebView inside the login activity. onCreateView
 * builds the WebView with caching off and JavaScript on and attaches RegisterRedirectClient;
 * onViewCreated then loads the page into it. onResume sets the activity's shared header to a back
 * button and a close button. The client later copies page titles into that header and hands URLs
 * containing "://registered" off to StartActivity.
 */
package app.account;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import app.base.BaseFragment;
import app.settings.ClickActionListener;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;
import jp.co.pelrono.gogakuplayer.login.LoginActivity;

public class PreRegisterFragment extends BaseFragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup root, Bundle savedInstanceState) {
        Resources resources = getResources();
        FragmentActivity activity = getActivity();

        // A null activity also fails instanceof, so the fragment gets no view whenever it is not
        // hosted by a LoginActivity.
        if (!(activity instanceof LoginActivity)) {
            return null;
        }
        RelativeLayout layout_body = new RelativeLayout(this.context);
        layout_body.setBackgroundColor(resources.getColor(R.color.login_background));    //백그라운더 컬라어
        layout_body.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        WebView web = new WebView(this.context);
        web.setId(R.id.app_web_addpreregister);
        // No-cache mode together with clearing the cache makes each visit fetch the page fresh
        // instead of showing a stored copy.
        web.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        web.getSettings().setJavaScriptEnabled(true);
        web.clearCache(true);
        layout_body.addView(web, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // The client sets the header title after each page load and intercepts the registered URL.
        web.setWebViewClient(new RegisterRedirectClient(this));

        return layout_body;
    }   

    @Override
    public final void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();

        if (activity instanceof LoginActivity) {
            LoginActivity loginActivity = (LoginActivity) activity;
            HeaderLayout viewById = loginActivity.findViewById(R.id.login_b_h);
            if (viewById != null) {
                viewById.setLeftButtonVisibility(View.VISIBLE);
                viewById.setLeftButtonText(R.string.button_previouspage);
                // The back button gets ClickActionListener code 14 with this fragment, and the
                // close button code 15 with the activity.
                viewById.setLeftButtonEvent(new ClickActionListener(14, this));
                viewById.setRightButtonVisibility(View.VISIBLE);
                viewById.setRightButtonText(R.string.common_3btRight_Close);
                viewById.setRightButtonEvent(new ClickActionListener(15, ((LoginActivity) activity)));
            }
        }
    }

    /**
     * Runs only after onCreateView returned a view, so the WebView found by the ID set there
     * exists when the page is loaded.
     */
    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((WebView) view.findViewById(R.id.app_web_addpreregister))
                .loadUrl("https://www.publisher.example/register/preregist_select.html?from=lp");
    }
}
