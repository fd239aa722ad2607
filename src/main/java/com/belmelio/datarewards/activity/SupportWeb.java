/*
 * Shows a support web page: onCreate reads the URL and an optional toolbar title from intent
 * extras, sets up the toolbar through setupToolbar, then configures a WebView with images and
 * JavaScript on and loads the URL.
 */
package com.belmelio.datarewards.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebView;

import com.belmelio.datarewards.R;
import com.belmelio.sdk.core.ui.BaseActivity;

public class SupportWeb extends BaseActivity {

    private WebView webView;
    private String supportUrl;

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Must run before the getSupportActionBar() calls below, which only reach this toolbar
        // once it is installed.
        setSupportActionBar(toolbar);

        getSupportActionBar().setTitle(title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.color_title));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.color_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_web);


        // These key strings must match the ones the caller put into the intent.
        supportUrl = getIntent().getStringExtra("supportUrl");

        String title = getIntent().getStringExtra("ToolBarTitle");

        // TextUtils.isEmpty covers both a missing and an empty ToolBarTitle extra, so either case
        // falls back to the title_support string.
        if(TextUtils.isEmpty(title)) setupToolbar(getString(R.string.title_support));
        else setupToolbar(title);

        webView = findViewById(R.id.webview);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.loadUrl(supportUrl);
    }
}
