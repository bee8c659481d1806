/*
 * Displays one web page: onCreate takes the address from the intent extra
 * stockmarket.stockscreener.web_url and loads it into the layout's WebView.
 */
package com.utilities.mortgagecalculator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.utilities.mortgagecalculator.R;

public class WebViewActivity extends AppCompatActivity {
    private String url;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();
        url = intent.getStringExtra("stockmarket.stockscreener.web_url");

        //get webView

        webView = (WebView) findViewById(R.id.webView);
        //set web viewer
        webView.setWebViewClient(new WebViewClient());
        //load site from url
        webView.loadUrl(url);

    }
}
