/*
 * Shows an FAQ web page in a WebView under a styled toolbar, with a progress bar until the page
 * appears, and closes the screen when connectivity is lost. onCreate styles the window and
 * toolbar, then configures the WebView hidden and with its cache cleared. It then loads the FAQ
 * URL, adding a query suffix in light mode. The nested WebViewClient shares the loadingFinished
 * and redirect flags with the activity and uses them to decide when to reveal the WebView. The
 * activity registers as a DroidNet listener in onCreate and unregisters in onDestroy.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.utils.AppConstants;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;

public class FAQActivity extends AppCompatActivity implements DroidListener {
    private Toolbar toolbar;
    ProgressBar bar;
    private WebView packWebView;
    private DroidNet mDroidNet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        // If this lookup returns null, the whole window and toolbar styling block below is
        // skipped.
        toolbar = (Toolbar)findViewById(com.lorrilix.horizentv.R.id.toolbar);

        mDroidNet = DroidNet.getInstance();
        mDroidNet.addInternetConnectivityListener(this);
        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration
                .UI_MODE_NIGHT_MASK;
        bar = (ProgressBar)findViewById(R.id.bar);
        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = getWindow();
                Drawable drawable = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(drawable);
            }
            toolbar.setTitle(getResources().getString(R.string.tv_faq));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        packWebView = (WebView)findViewById(R.id.PackWeb);



        packWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        packWebView.getSettings().setJavaScriptEnabled(true);
        packWebView.getSettings().setLoadWithOverviewMode(true);
        packWebView.getSettings().setUseWideViewPort(true);
        packWebView.clearCache(true);
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
        // Stays hidden behind the progress bar until a page commits or finishes loading.
        packWebView.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            packWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            packWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            packWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        try {
            // the light theme gets a query flag on the FAQ page
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    packWebView.loadUrl(AppConstants.FAQ_URL);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:



                    // In light mode the request becomes FAQ_URL followed by "?white-theme"; dark
                    // mode loads FAQ_URL unchanged.
                    String url =AppConstants.FAQ_URL+"?white-theme";
                    packWebView.loadUrl(url);
                    break;
            }
            packWebView.setWebViewClient(new RealWebViewClient());
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {

        // Matches the registration in onCreate, so the DroidNet singleton stops calling back into
        // a destroyed activity.
        mDroidNet.removeInternetConnectivityChangeListener(this);
        super.onDestroy();
    }
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {

        // Only loss of connectivity acts; a true value leaves the screen as it is.
        if (!isConnected) {
            finish();
        }
    }
    private class RealWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {

                // A new navigation that arrives while a load is still in progress is treated as a
                // redirect.
                if (!loadingFinished) {
                    redirect = true;
                }

                loadingFinished = false;
                // mailto links go to an email app and tel links to the dialer; every other URL is
                // loaded into this same WebView.
                if (url.startsWith("mailto:")) {
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(emailIntent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning true means the WebView never navigates on its own, even after an exception
            // above.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingFinished = false;
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            // Trace: after a mid-load navigation, redirect is true, so this callback only clears
            // it and leaves the bar showing. The next commit, with redirect false, reveals the
            // page.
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

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reveals the page on every finish, whatever state the redirect flag is in.
            redirect = false;
            loadingFinished = true;
            packWebView.setVisibility(View.VISIBLE);
            bar.setVisibility(View.GONE);
        }
    }

    /**
     * Starts true so the first navigation is not counted as a redirect.
     */
    boolean loadingFinished = true;
    boolean redirect = false;

    @Override
    protected void onResume() {
        super.onResume();
    }
}
