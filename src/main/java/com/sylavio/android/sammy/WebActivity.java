/*
 * Displays a titled web page whose title and URL come from intent extras. onCreate checks these
 * extras before building any views. The WebView starts transparent and fades in once the page
 * loads, while the window progress spinner covers loading. Back steps through WebView history
 * before leaving; the toolbar home button leaves at once.
 */
package com.sylavio.android.sammy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;

public class WebActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.web_webview)
    WebView mWebView;
    private String title;
    private String url;

    /**
     * Sets the two extras that loadExtras requires. A null title or url makes the activity finish
     * in onCreate.
     */
    public static Intent newIntent(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("extra_title", title);
        intent.putExtra("extra_url", url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras are checked before setContentView, so a bad intent finishes without inflating
        // the layout or binding views.
        if(!loadExtras(getIntent())) {
            timber.log.Timber.e("Activity called with incorrect Extras.");
            finish();
            return;
        }

        setContentView(R.layout.activity_web);

        ButterKnife.bind(this);

        // The view starts invisible with a transparent background, so nothing shows until
        // onPageFinished fades it to full alpha over 500 ms.
        mWebView.setAlpha(0);
        mWebView.setBackgroundColor(0);

        mWebView.setWebViewClient(webViewClient);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);

        mWebView.loadUrl(url);
        // This works because BaseActivity requested FEATURE_INDETERMINATE_PROGRESS before any
        // content was set.
        setProgressBarIndeterminateVisibility(true);
    }

    private final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            mWebView.animate().alpha(1).setDuration(500).start();
            setProgressBarIndeterminateVisibility(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Turns the spinner back on for each link followed inside the WebView; onPageFinished
            // turns it off again.
            setProgressBarIndeterminateVisibility(true);

            return super.shouldOverrideUrlLoading(view, url);
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if(id==android.R.id.home){
            // Calls the superclass back handling directly, which skips the WebView history check
            // in onBackPressed below.
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean loadExtras(Intent intent) {
        title = intent.getStringExtra("extra_title");
        url = intent.getStringExtra("extra_url");
        return title != null && url != null;
    }


    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
