/*
 * Shows the page at AppConstants.ABOUT_URL in a WebView under a toolbar titled "About", with a
 * progress bar over it while the page loads. It reuses the activity_faq layout, so that layout
 * must hold the toolbar, bar and PackWeb views. The bar is hidden once the load reaches 100 and
 * comes back with the next load.
 */
package com.lorrilix.nexgtv.activities;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.utils.AppConstants;

/** The "About" page of the app, served by the backend, in a web view. */
public class AboutUsActivity extends AppCompatActivity {

    private WebView packWebView;
    private Toolbar toolbar;
    ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bar = (ProgressBar) findViewById(R.id.bar);

        if (toolbar != null) {
            // On API 21 and up the window draws its own system bar backgrounds: the status and
            // navigation bars are made transparent and the window background is set to the toolbar
            // gradient, so the gradient shows behind both bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitle("About");
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            // The back arrow only closes this activity.
            toolbar.setNavigationOnClickListener(view -> finish());
        }
        packWebView = (WebView) findViewById(R.id.PackWeb);
        packWebView.getSettings().setJavaScriptEnabled(true);
        // JavaScript is on for the loaded page; overview mode together with the wide viewport
        // opens the page zoomed out to fit its full width on screen.
        packWebView.getSettings().setLoadWithOverviewMode(true);
        packWebView.getSettings().setUseWideViewPort(true);
        packWebView.loadUrl(AppConstants.ABOUT_URL);
        // A plain WebViewClient keeps links opened from the page inside this WebView instead of
        // passing them to an outside browser.
        packWebView.setWebViewClient(new WebViewClient());
        packWebView.setWebChromeClient(new WebChromeClient() {
            // Each progress report makes the bar visible again, so a new navigation brings it
            // back; it is hidden only at exactly 100.
            public void onProgressChanged(WebView view, int progress) {
                bar.setVisibility(View.VISIBLE);
                if (progress == 100) {
                    bar.setVisibility(View.GONE);
                }
            }
        });
    }
}
