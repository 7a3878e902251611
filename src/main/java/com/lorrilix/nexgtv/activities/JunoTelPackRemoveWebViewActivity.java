/*
 * Opens the address passed in the "url" intent extra inside a JavaScript-enabled WebView, under a
 * coloured toolbar titled with the app name. A chrome client shows a progress bar while pages
 * load. The nested client keeps every link in the same view. Back steps through the WebView's
 * history before it closes the screen.
 */
package com.lorrilix.nexgtv.activities;

import android.graphics.Color;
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

public class JunoTelPackRemoveWebViewActivity extends AppCompatActivity {

    private WebView packWebView;
    private Toolbar toolbar;
    ProgressBar bar;
    String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        toolbar = (Toolbar) findViewById(com.lorrilix.horizentv.R.id.toolbar);
        bar = (ProgressBar) findViewById(R.id.bar);

        // The page address is read once here from the launching intent; there is no fallback
        // address.
        url = getIntent().getStringExtra("url");

        if ((toolbar) != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // setStatusBarColor only takes effect when translucent status is cleared. The
                // darker colour goes on the status bar above the lighter toolbar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.tab_tv_guide_dark));
            }
            toolbar.setBackgroundColor(getResources().getColor(R.color.tab_tv_guide));
            toolbar.setTitle(getResources().getString(R.string.app_name));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(view -> finish());
        }
        packWebView = (WebView) findViewById(R.id.PackWeb);
        packWebView.getSettings().setJavaScriptEnabled(true);
        try {
            packWebView.loadUrl(url);
            packWebView.setWebViewClient(new RealWebViewClient());
            packWebView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // Uses the same scaling as above: progress from 0 to 100 times 100 fits the 0
                    // to 10000 range, and the bar is hidden at 100.
                    JunoTelPackRemoveWebViewActivity.this.setProgress(progress * 100);
                    bar.setVisibility(View.VISIBLE);
                    if (progress == 100) {
                        bar.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks back through the pages visited in the WebView. It closes the activity
        // only when there is no earlier page.
        if (packWebView != null & packWebView.canGoBack()) {
            packWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    private class RealWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link, including non-web schemes, is loaded in this view and reported as
            // handled.
            view.loadUrl(url);
            return true;
        }
    }
}
