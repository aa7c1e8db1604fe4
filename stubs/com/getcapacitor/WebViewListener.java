package com.getcapacitor;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

/**
 * Stand-in for the bridge runtime's WebView listener (a host), told by {@link Bridge} what happens
 * to the page.
 */
public abstract class WebViewListener {

    public void onPageLoaded(WebView webView) {
    }

    /** Returns true when the loss of the renderer is handled. */
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        return false;
    }
}
