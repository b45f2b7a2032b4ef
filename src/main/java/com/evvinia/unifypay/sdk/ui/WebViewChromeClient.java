/*
 * Feeds page load progress into the activity's progress bar and may show the page title in its
 * toolbar.
 */
package com.evvinia.unifypay.sdk.ui;

import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewChromeClient extends WebChromeClient {
    final TLWebViewActivity activity;

    WebViewChromeClient(TLWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // The page title replaces the toolbar title only when the activity has no title and the
        // title is not part of the current URL.
        if (TextUtils.isEmpty(activity.title) && !view.getUrl().contains(title)) {
            activity.toolbar.setTitle(title);
        }
    }
}
