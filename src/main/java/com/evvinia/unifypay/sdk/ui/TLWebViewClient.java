/*
 * Drives navigation in the activity's WebView. It shows the activity's progress bar when a page
 * starts and hides it when the page finishes, and it intercepts every URL load. An intercepted
 * load may end the activity with a token result, step back when the URL matches the activity's
 * remembered currentUrl, open an external app through an ACTION_VIEW intent, or load in the same
 * view.
 */
package com.evvinia.unifypay.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.evvinia.unifypay.sdk.IntentResolver;

class TLWebViewClient extends WebViewClient {
    final TLWebViewActivity activity;
    final String payType;

    TLWebViewClient(TLWebViewActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // For pay type 0103, the token is the text after the first TOKEN= up to any later TOKEN=.
        // For example, ...?TOKEN=abc gives abc, which is returned to the caller as the abcToken
        // extra.
        if ("0103".equals(payType) && url.contains("TOKEN=")) {
            String token = url.split("TOKEN=")[1];
            Intent data = new Intent();
            data.putExtra("abcToken", token);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return true;
        }
        // Loading the remembered URL again steps back instead
        if (!TextUtils.isEmpty(activity.currentUrl) && activity.currentUrl.equals(url)) {
            activity.currentUrl = null;
            view.goBack();
            return true;
        } else {
            // currentUrl is cleared on every other load as well, so the match is checked against
            // only the next navigation after it is set.
            activity.currentUrl = null;
        }

        view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        boolean isLocal = url.startsWith("file:") || url.startsWith("http");
        // Non-web schemes and APK downloads are handed to an external app
        boolean needJump = !isLocal || url.endsWith(".apk");
        if (needJump) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (IntentResolver.isIntentAvailable(activity, intent)) {
                activity.startActivity(intent);
                activity.finish();
            } else {
                Toast.makeText(activity, "请先安装相关应用", Toast.LENGTH_SHORT).show();
            }
        } else {
            view.loadUrl(url);
        }
        // Returning true stops the WebView from loading on its own, so in-view loads happen only
        // through the explicit loadUrl call.
        return true;
    }

}
