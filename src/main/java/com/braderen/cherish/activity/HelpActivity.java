/*
 * Shows a web page inside the app: the type extra picks the help page or the privacy policy and
 * sets both the title and the URL. onCreate stores the URL and WebView in fields before
 * setupWebView applies settings and loads the page. onDestroy later detaches and tears down that
 * same WebView.
 */
package com.braderen.cherish.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.braderen.cherish.R;
import com.braderen.cherish.base.BaseActivity;

import unnamed.AppUtils;
import unnamed.CustomWebChromeClient;
import unnamed.CustomWebViewClient;

public class HelpActivity extends BaseActivity {
    public String url;
    public WebView webView;

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_);
        // A missing extra reads as 0, so help is the default; type 1 or -1 both open the privacy
        // page.
        int type = getIntent().getIntExtra("type", 0);
        TextView titleView = findViewById(R.id.ra);
        if (type == 0) {
            titleView.setText("Help");
            this.url = "https://app.example/help.html";
        } else {
            titleView.setText(getString(R.string.hr));
            this.url = "https://app.example/privacyPolicy.html";
        }
        this.webView = findViewById(R.id.h6);
        findViewById(R.id.r9).setOnClickListener(v -> onCloseClick(v));
        // Must come after url and webView are assigned, since setupWebView reads both fields.
        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        this.webView.setWebChromeClient(new CustomWebChromeClient());
        this.webView.setWebViewClient(new CustomWebViewClient());
        this.webView.setFocusable(true);
        this.webView.setFocusableInTouchMode(true);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setDefaultTextEncodingName("UTF-8");
        // Images are not fetched over the network, so pages show their text without remote
        // pictures.
        settings.setBlockNetworkImage(true);
        // Fall back to cached content when the network is unavailable
        settings.setCacheMode(AppUtils.isNetworkAvailable(this) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Third-party cookies are accepted for this one WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // Loading starts only after every setting above is applied, so the first request already
        // uses them.
        this.webView.loadUrl(this.url);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // webView stays null if onCreate never reached its assignment, so teardown is skipped
        // then.
        if (this.webView != null) {
            // The view is detached from its parent first so that destroy() acts on a WebView no
            // longer in the layout.
            ViewParent parent = this.webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(this.webView);
            }
            this.webView.stopLoading();
            this.webView.getSettings().setJavaScriptEnabled(false);
            this.webView.clearHistory();
            this.webView.removeAllViews();
            this.webView.destroy();
        }
    }
}
