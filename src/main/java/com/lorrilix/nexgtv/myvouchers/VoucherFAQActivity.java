/*
 * Displays the voucher FAQ page from AppConstants.VOUCHER_FAQ_URL in a WebView with JavaScript
 * enabled and the page scaled to the screen width. A Chrome client shows the progress bar while
 * loading and hides it at 100 percent. A custom WebViewClient keeps ordinary link navigation
 * inside the WebView and hands mailto and tel links to other apps through ACTION_SENDTO and
 * ACTION_DIAL intents.
 */
package com.lorrilix.nexgtv.myvouchers;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.utils.AppConstants;

public class VoucherFAQActivity extends AppCompatActivity {
    private WebView packWebView;
    ProgressBar bar;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        toolbar = findViewById(R.id.toolbar);
        bar = findViewById(R.id.bar);

        if (toolbar != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setBackgroundDrawableResource(R.color.color_background_bg);
            }
            toolbar.setBackgroundResource(R.color.color_background_bg);
            toolbar.setTitle("My Voucher FAQ's");
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);

            toolbar.setNavigationOnClickListener(view -> finish());
        }


        packWebView = (WebView) findViewById(R.id.PackWeb);
        // Scroll bar style 0 is SCROLLBARS_INSIDE_OVERLAY.
        packWebView.setScrollBarStyle(0);
        WebSettings webSettings = packWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lets the page use its own viewport width and zooms out
        // so it fits the screen.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        try {
            packWebView.loadUrl(AppConstants.VOUCHER_FAQ_URL);
            packWebView.setWebViewClient(new RealWebViewClient());
            packWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Activity progress runs from 0 to 10000, so the WebView's 0 to 100 percent is
                    // scaled by 100.
                    VoucherFAQActivity.this.setProgress(progress * 100);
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

    private class RealWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                if (url.startsWith("mailto:")) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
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
            return true;
        }
    }

}
