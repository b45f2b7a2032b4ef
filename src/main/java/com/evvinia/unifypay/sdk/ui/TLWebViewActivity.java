/*
 * Hosts a WebView for payment pages. onCreate inflates the layout, then initAndLoad reads the
 * title, the URL or HTML, and the pay type from intent extras and configures the WebView. Text
 * starting with "http" is loaded as a URL; anything else is rendered as HTML with no base URL.
 * Back navigation walks the WebView history before closing the screen.
 */
package com.evvinia.unifypay.sdk.ui;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.evvinia.unifypay.sdk.R;

/**
 * 收银平台中使用到的webview
 */
public class TLWebViewActivity extends Activity {

    ProgressBar progressBar;
    Toolbar toolbar;
    String title;
    /**
     * Updated only in onBackPressed, where it records the page being left before goBack.
     */
    public String currentUrl;

    private WebView webView;

    private void configureWebView(WebView webView) {
        // Remote debugging is switched on only when the app's debuggable flag is set. The call is
        // static and applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(false);

        String payType = getIntent().getStringExtra("PAY_TYPE");
        // 特定支付方式在 UA 前加上 android 7.0
        if ("0105".equals(payType)) {
            // Only pay type "0105" gets the prefix. The same pay type is also passed to
            // TLWebViewClient below.
            settings.setUserAgentString("android 7.0" + settings.getUserAgentString());
        }

        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 使用 JavaScript 打开新窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // 使用 HTML5 的本地存储技术：localStorage
        settings.setDomStorageEnabled(true);

        // 开启对viewport HTML 元标记的支持
        settings.setUseWideViewPort(true);
        // 是否使用概览模式加载页面，当WebView内容的宽度大于视图的宽度时, 缩小内容以适应视图的宽度
        settings.setLoadWithOverviewMode(true);

        // 开启地理定位支持
        settings.setGeolocationEnabled(true);

        // 关闭内置缩放控件
        settings.setBuiltInZoomControls(false);

        // setMixedContentMode needs API 21, so the call is guarded by the SDK check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 允许混合内容（兼容模式）
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 隐藏水平滚动条，滚动条显示在内容区域之外
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setWebChromeClient(new WebViewChromeClient(this));
        webView.setWebViewClient(new TLWebViewClient(this, payType));
    }

    /**
     * 初始化组件并加载url
     */
    protected void initAndLoad() {
        toolbar = findViewById(R.id.toolbar);
        progressBar = findViewById(R.id.progress_bar);
        webView = findViewById(R.id.webview);
        title = getIntent().getStringExtra("WEB_VIEW_TITLE");
        String webUrl = getIntent().getStringExtra("WEB_VIEW_URL");

        toolbar.setNavigationIcon(R.mipmap.tlsdk_ic_cancel);
        toolbar.setNavigationContentDescription("取消");
        toolbar.setTitle(title);
        toolbar.setNavigationOnClickListener(new BackClickListener(this));
        configureWebView(webView);
        // webUrl must be non-null, because the WEB_VIEW_URL extra is dereferenced here.
        if (webUrl.startsWith("http")) {
            webView.loadUrl(webUrl);
        } else {
            // With a null base URL, relative links in the HTML have no origin to resolve against.
            webView.loadDataWithBaseURL(null, webUrl, "text/html", "UTF-8", null);
        }
    }

    /**
     * 判断当前WebView是否可以回退：
     * a: 回退（关闭当亲页面, 返回上一页面）
     * b: 结束（关闭当前WebView
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            // Switches to preferring cached content before going back. The mode is left set, so it
            // also applies to later loads.
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            currentUrl = webView.getUrl();
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlsdk_web_view);
        initAndLoad();
    }

}
