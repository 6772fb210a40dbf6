package com.raltebex.nmc.activities.home;

import android.os.Bundle;
import android.widget.TextView;

import com.raltebex.nmc.R;

/**
 * Shows the page behind the home screen's ticker (extra "tickerUrl") in a WebView. Started when an
 * active ticker is tapped. The page screen is the one of TouristPlaceDetailsActivity.
 */
public class TickerAdDetailsActivity extends TouristPlaceDetailsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenName = "Ticker Details Screen";
        ((TextView) findViewById(R.id.txt_screen_title)).setText(getString(R.string.screens_ticker_title));

        String tickerUrl = getIntent().getStringExtra("tickerUrl");
        if (tickerUrl != null && !tickerUrl.trim().isEmpty()) {
            webView.loadUrl(tickerUrl.trim());
        }
    }
}
