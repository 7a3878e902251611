/*
 * Shows a help web page in a WebView, asking for a light theme when the device is not in night
 * mode, and closes itself as soon as connectivity is reported lost. onCreate styles the window and
 * toolbar, clears the WebView cache and database files, hides the WebView and starts the load. The
 * inner client then tracks loading through two shared flags and reveals the page, hiding the
 * progress bar, once a load is judged complete. The connectivity listener registered in onCreate
 * is removed in onDestroy.
 */
package com.lorrilix.nexgtv.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;

public class HelpActivity extends AppCompatActivity implements DroidListener {

    private WebView packWebView;
    private Toolbar toolbar;
    ProgressBar bar;

    /**
     * These flags are shared by the client callbacks: a navigation requested while loadingFinished
     * is false marks a redirect, so onPageCommitVisible skips revealing the page for that
     * intermediate load.
     */
    boolean loadingFinished = true;
    boolean redirect = false;
    private DroidNet mDroidNet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        toolbar = (Toolbar) findViewById(com.lorrilix.horizentv.R.id.toolbar);
        bar = (ProgressBar) findViewById(R.id.bar);
        mDroidNet = DroidNet.getInstance();
        // This registers the activity with the DroidNet singleton, and onDestroy removes it.
        mDroidNet.addInternetConnectivityListener(this);

        // The mask keeps only the night bits of uiMode, such as UI_MODE_NIGHT_YES or
        // UI_MODE_NIGHT_NO, for the switch below.
        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if ((toolbar) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                // This flag lets the bar colour calls take effect, and the transparent bars let
                // the gradient window background show through.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitle(getResources().getString(R.string.tv_help));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(view -> finish());
        }
        packWebView = (WebView) findViewById(R.id.PackWeb);
        packWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        packWebView.getSettings().setJavaScriptEnabled(true);
        packWebView.getSettings().setLoadWithOverviewMode(true);
        packWebView.getSettings().setUseWideViewPort(true);
        // Clearing the cache and deleting the WebView database files makes each visit fetch the
        // help page afresh.
        packWebView.clearCache(true);
        this.deleteDatabase("webview.db");
        this.deleteDatabase("webviewCache.db");
        // The WebView stays hidden behind the progress bar until onPageFinished or
        // onPageCommitVisible makes it visible.
        packWebView.setVisibility(View.GONE);
        try {
            // For any other mode, such as UI_MODE_NIGHT_UNDEFINED, neither case matches and no URL
            // is loaded.
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    // The suffix is appended as a query string, giving HELP_URL + "?white-theme"
                    // in day mode, while night mode loads the plain URL.
                    String tag_white = "?white-theme";
                    String url_white = AppConstants.HELP_URL + tag_white;
                    packWebView.loadUrl(url_white);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    packWebView.loadUrl(AppConstants.HELP_URL);
                    break;
            }
            packWebView.setWebViewClient(new RealWebViewClient());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        // Only a lost connection closes the screen, and a reconnect is ignored.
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
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // A new navigation that arrives before the previous one finished is treated as a
                // redirect.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                // A mailto: link opens a compose intent and a tel: link opens the dialer without
                // calling. Any other URL loads in this WebView. Returning true in every branch,
                // including after a caught exception, keeps WebView from handling the URL itself.
                if (url.startsWith("mailto:")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse(url));
                    HelpActivity.this.startActivity(emailIntent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    HelpActivity.this.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            redirect = false;
            loadingFinished = true;
            packWebView.setVisibility(View.VISIBLE);
            bar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
           loadingFinished = false;
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // On a plain load, onPageStarted clears loadingFinished, and this callback sets it
            // again and reveals the page. After a redirect, loadingFinished stays false and
            // redirect is cleared instead, so a later commit or onPageFinished does the reveal.
            if (!redirect) {
                loadingFinished = true;
            }
            if (loadingFinished && !redirect) {
                //HIDE LOADING IT HAS FINISHED
                packWebView.setVisibility(View.VISIBLE);
                bar.setVisibility(View.GONE);
            } else{
                redirect = false;
            }
        }
    }
}
