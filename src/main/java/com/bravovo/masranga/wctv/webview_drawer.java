package com.bravovo.masranga.wctv;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page whose URL arrives in the "other_title" extra, as DrawerAdapter sends it.
 */
public class webview_drawer extends AppCompatActivity {
    String pageUrl;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_drawer);
        Toolbar mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The URL travels under "other_title", not under a url key. If no extras were passed, the
        // activity fails here.
        pageUrl =  getIntent().getExtras().getString("other_title");

        webView = (WebView) findViewById(R.id.webView);
        // Force links and redirects to open in the WebView instead of in a browser
        webView.setWebViewClient(new OverrideUrlClient());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Draw the scroll bars over the content
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(pageUrl);
    }

    /**
     * Keeps URL loading inside the WebView
     */
    private class OverrideUrlClient extends WebViewClient {
        /**
         * Returning true after loadUrl keeps every followed link in this WebView, so no URL is
         * handed to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Override our URL loadings so that it loads within the WebView
            view.loadUrl(url);
            // Tell the WebView that the URL has been handled
            return true;
        }
    }
}
