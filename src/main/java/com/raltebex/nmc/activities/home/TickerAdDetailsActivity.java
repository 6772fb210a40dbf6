package com.raltebex.nmc.activities.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.raltebex.nmc.R;
import com.raltebex.nmc.java.ApplicationClass;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Shows the page behind the home screen's ticker (extra "tickerUrl") in a WebView. Started when an
 * active ticker is tapped.
 */
public class TickerAdDetailsActivity extends AppCompatActivity {

    WebView webView;
    ProgressBar progressBar;
    private Tracker mTracker;
    String screenName = new String("Ticker Details Screen");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);

        ApplicationClass application = (ApplicationClass) getApplicationContext();
        mTracker = application.getDefaultTracker();

        String tickerUrl = getIntent().getStringExtra("tickerUrl");

        TextView titleText = (TextView) findViewById(R.id.txt_screen_title);
        titleText.setText(getString(R.string.screens_ticker_title));

        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = (ProgressBar) findViewById(R.id.progress_page);
        webView = (WebView) findViewById(R.id.webview_page);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        if (tickerUrl != null && !tickerUrl.trim().isEmpty()) {
            webView.loadUrl(tickerUrl.trim());
        }
    }

    /**
     * Back first walks back through the pages opened inside the WebView, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
