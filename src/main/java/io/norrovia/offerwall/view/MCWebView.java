package io.norrovia.offerwall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web view that shows the offerwall page.
 */
public class MCWebView extends WebView {

    public MCWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The offerwall page is a script page that keeps its state in DOM storage.
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this view, so its history holds the detail pages that back returns from.
        setWebViewClient(new WebViewClient());
    }
}
