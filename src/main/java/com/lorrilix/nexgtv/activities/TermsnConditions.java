/*
 * Shows a terms-and-conditions web page in a WebView, closing the screen when internet
 * connectivity is lost. onCreate registers for connectivity changes, styles the window and
 * toolbar, configures and hides the WebView, then loads a theme-dependent URL. The nested client's
 * callbacks share the loadingFinished and redirect flags to tell a redirect from a finished load,
 * and reveal the page and hide the progress bar once it is shown. onDestroy removes the
 * connectivity listener added in onCreate.
 */
package com.lorrilix.nexgtv.activities;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;

public class TermsnConditions extends AppCompatActivity implements DroidListener {
    private Toolbar toolbar;
    private DroidNet mDroidNet;
    private WebView packWebView;
    /**
     * True while no page load is in progress; the client sets it false when a load starts and true
     * when one finishes or commits visibly.
     */
    boolean loadingFinished = true;
    /**
     * Set when a new URL is requested before the previous load finished, so the next
     * visible-commit callback is treated as part of a redirect.
     */
    boolean redirect = false;

    ProgressBar bar;


    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_privacy);

        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        this.toolbar = (Toolbar) findViewById(R.id.toolbarp);

        bar = findViewById(R.id.bar);

        // Masking with 48 (UI_MODE_NIGHT_MASK) yields NIGHT_NO, NIGHT_YES or UNDEFINED; UNDEFINED
        // matches neither switch case, so no URL is loaded and the progress bar stays shown.
        int currentNightMode = this.getResources().getConfiguration().uiMode & 48;
        if (this.toolbar != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                Resources resources = getResources();
                int gradient = R.drawable.toolbar_gradient;
                Drawable background = resources.getDrawable(gradient);
                // Integer.MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, without which the status
                // and navigation bar colours below have no effect.
                window.addFlags(Integer.MIN_VALUE);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }

            this.toolbar.setTitle(getResources().getString(R.string.tv_privacy));
            this.toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            this.toolbar.setNavigationIcon(R.drawable.back1);
            this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View paramAnonymousView) {
                    finish();
                }
            });
        }


        packWebView = (WebView) findViewById(R.id.PackWeb);
        packWebView.setScrollBarStyle(0);
        packWebView.getSettings().setJavaScriptEnabled(true);
        packWebView.getSettings().setLoadWithOverviewMode(true);
        packWebView.getSettings().setUseWideViewPort(true);
        // Clearing the cache and deleting the WebView database files makes the page load fresh
        // instead of from stored copies.
        packWebView.clearCache(true);

        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");

        // Kept hidden so no half-loaded page shows; onPageFinished or onPageCommitVisible makes it
        // visible.
        packWebView.setVisibility(View.GONE);

        try {
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme
                    // The light theme requests the same page with a "white-theme" query, while
                    // night mode loads the plain URL.
                    String url = AppConstants.TC_URL + "?white-theme";
                    packWebView.loadUrl(url);

                    break;
                case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme

                    packWebView.loadUrl(AppConstants.TC_URL);

                    break;
            }
            this.packWebView.setWebViewClient(new RealWebViewClient());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in onCreate so the activity gets no callbacks after it is
        // destroyed.
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only a lost connection matters; regaining it does nothing.
        if (!isConnected) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private class RealWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
            try {
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                view.loadUrl(urlNewString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            loadingFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            redirect = false;
            loadingFinished = true;
            packWebView.setVisibility(View.VISIBLE);
            bar.setVisibility(View.GONE);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            if (!redirect) {
                loadingFinished = true;
            }

            if (loadingFinished && !redirect) {
                packWebView.setVisibility(View.VISIBLE);
                bar.setVisibility(View.GONE);
            } else {
                redirect = false;
            }

        }


    }
}
