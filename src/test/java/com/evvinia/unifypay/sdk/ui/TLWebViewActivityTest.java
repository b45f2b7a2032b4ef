/*
 * Checks TLWebViewActivity, which takes a page from the WEB_VIEW_URL extra and a PAY_TYPE: how the
 * page loads, how the ABC page returns its token, and how links are routed. ShadowWebView only
 * records calls, so nothing is fetched from the test hosts.
 */
package com.evvinia.unifypay.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvinia.unifypay.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class TLWebViewActivityTest {

    private static TLWebViewActivity open(String url, String payType) {
        Intent intent = new Intent().putExtra("WEB_VIEW_URL", url).putExtra("PAY_TYPE", payType);
        return Robolectric.buildActivity(TLWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsAUrlOrHtml() {
        // A URL must go through loadUrl, while an HTML string, like StubGateway's 0102 payinfo,
        // must go through loadDataWithBaseURL.
        WebView view = open("https://pay.test/a", "0105").findViewById(R.id.webview);
        assertEquals("https://pay.test/a", shadowOf(view).getLastLoadedUrl());
        view = open("<html>pay</html>", "0102").findViewById(R.id.webview);
        assertEquals("<html>pay</html>", shadowOf(view).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void abcTokenIsReturned() {
        TLWebViewActivity activity = open("https://abc.test/", "0103");
        WebView view = activity.findViewById(R.id.webview);
        // With type 0103, a link carrying TOKEN=T1 must end the screen and return T1 as abcToken.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://abc.test/done?TOKEN=T1");
        assertTrue(activity.isFinishing());
        assertEquals("T1", shadowOf(activity).getResultIntent().getStringExtra("abcToken"));
    }

    @Test
    public void linksStepBackOrGoToOtherApps() {
        TLWebViewActivity activity = open("https://pay.test/a", "0105");
        WebView view = activity.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(view);
        WebViewClient client = shadow.getWebViewClient();
        // A new link loads in place.
        client.shouldOverrideUrlLoading(view, "https://pay.test/b");
        assertEquals("https://pay.test/b", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("https://pay.test/b");
        shadow.setCanGoBack(true);
        // With history present, back and a link to a page already visited must each step back,
        // which makes two goBack calls in all.
        activity.onBackPressed();
        client.shouldOverrideUrlLoading(view, "https://pay.test/b");
        assertEquals(2, shadow.getGoBackInvocations());

        // An apk link gives the install-first toast; a custom-scheme link must open an app and
        // close the screen.
        client.shouldOverrideUrlLoading(view, "https://pay.test/app.apk");
        assertEquals("请先安装相关应用", ShadowToast.getTextOfLatestToast());
        client.shouldOverrideUrlLoading(view, "evvinia://pay");
        assertEquals("evvinia://pay", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }
}
