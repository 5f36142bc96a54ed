/*
 * WebView subclass whose constructors only pass their arguments to WebView, so layout XML can
 * inflate it.
 */
package jp.co.pelrono.gogakuplayer.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CustomWebView extends WebView{

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
