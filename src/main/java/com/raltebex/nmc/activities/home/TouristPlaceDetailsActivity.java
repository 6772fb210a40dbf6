/*
 * Reads the page address and place name from the starting intent, shows the name as the title, and
 * loads the trimmed address into the layout's WebView while a progress bar follows the load.
 * TickerAdDetailsActivity in the same package reuses this screen: after this onCreate returns, it
 * changes screenName and the title and loads its own address into webView. Analytics gets a screen
 * view under screenName on every resume.
 */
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
 * Shows a popular place's page (extra "touristPlaceUrl") in a WebView, titled with the place name
 * (extra "placeName"). Started from the home screen's places grid.
 */
public class TouristPlaceDetailsActivity extends AppCompatActivity {

    /**
     * Package-visible so the subclass can load its own address into it.
     */
    WebView webView;
    ProgressBar progressBar;
    private Tracker mTracker;
    /**
     * The subclass overwrites this in its onCreate, which runs before onResume reads it.
     */
    String screenName = "Tourist Place Details Screen";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);

        ApplicationClass application = (ApplicationClass) getApplicationContext();
        mTracker = application.getDefaultTracker();

        String placeUrl = getIntent().getStringExtra("touristPlaceUrl");
        String placeName = getIntent().getStringExtra("placeName");

        TextView titleText = findViewById(R.id.txt_screen_title);
        // Without a name, the layout's title text is left as it is.
        if (placeName != null) {
            titleText.setText(placeName);
            setTitle(placeName);
        }

        ImageButton btnBack = findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressBar = findViewById(R.id.progress_page);
        webView = findViewById(R.id.webview_page);
        // Links open inside this WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // The chrome client reports load progress from 0 to 100, and each new page starts the bar
        // again.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // For example, a progress of 40 shows the bar at 40, and 100 hides it.
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
            }
        });
        // A missing or blank address loads nothing, so the WebView stays empty unless a subclass
        // loads a page.
        if (placeUrl != null && !placeUrl.trim().isEmpty()) {
            webView.loadUrl(placeUrl.trim());
        }
    }

    /**
     * Back first walks back through the pages opened inside the WebView, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        // Pages opened from links stay in the WebView's own history, so back steps through them
        // before the activity's default back handling runs.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from another app or screen reports another view.
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
