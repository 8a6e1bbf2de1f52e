/*
 * Shows a URL in a WebView with JavaScript, DOM storage and mixed content enabled, under a toolbar
 * that takes the page title. Launcher.start is the entry point: it puts the URL into the "url"
 * extra, and init reads that extra back. onResume wires the toolbar's navigation button to finish
 * the activity.
 */
package com.pelrizo.app.web;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.pelrizo.a.activity.BaseActivity;
import com.pelrizo.app.utils.ToolbarHelper;
import com.lanrira.qupthapea.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 功能：通用 Web 浏览页
 * <p>
 */

public final class BrowseActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_browser_simple;
    }

    /**
     * Shared launcher instance; the null argument goes to the marker constructor, which ignores
     * it.
     */
    public static final Launcher launcher = new Launcher(null);

    public static final class Launcher {
        private Launcher() {
        }

        public void start(Context context, String url) {
            Intrinsics.checkNotNullParameter(context, "context");
            // No activity starts when the URL is null or blank.
            if (url == null || StringsKt.isBlank(url)) {
                return;
            }
            Intent intent = new Intent(context, BrowseActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }

        /**
         * Delegates to the private constructor and keeps nothing from marker.
         */
        public Launcher(DefaultConstructorMarker marker) {
            this();
        }
    }

    private WebView webView;
    private Toolbar navigationBar;

    @Override
    protected void init() {
        webView = findViewById(R.id.webview);
        navigationBar = findViewById(R.id.navigationBar);
        ToolbarHelper.INSTANCE.setupToolbar(this, navigationBar);

        // Launcher.start never sets a "title" extra, so for those launches the title comes only
        // from onReceivedTitle below.
        String title = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");

        // A title is applied only when it is non-null and not blank.
        if (title != null && !StringsKt.isBlank(title)) {
            navigationBar.setTitle(title);
        }
        if (url != null) {
            webView.loadUrl(url);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new BrowseWebViewClient());
        webView.setWebChromeClient(
                new WebChromeClient() {
                    // Each title the page reports replaces whatever title the toolbar had,
                    // including one taken from the intent.
                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        navigationBar.setTitle(s);
                        super.onReceivedTitle(webView, s);
                    }
                });
    }

    /**
     * Finishes the activity, so the toolbar's navigation button acts as back.
     */
    private static final void onNavigationClick(BrowseActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        activity.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set again on every resume; each call replaces the previous one.
        navigationBar.setNavigationOnClickListener(it -> onNavigationClick(this, it));
    }
}
