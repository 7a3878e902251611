/*
 * Shows a subscription FAQ page from a fixed address inside an in-app WebView, under a gradient
 * toolbar whose back arrow closes the screen. The WebView runs JavaScript and scales pages to fit
 * the screen. A chrome client shows a progress bar while a page loads. The nested client sends
 * email and phone links to other apps and keeps every other link inside the same view.
 */
package com.lorrilix.nexgtv.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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

public class FAQSubscriptionActivity extends AppCompatActivity {

    private WebView packWebView;
    private Toolbar toolbar;
    ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        toolbar = (Toolbar) findViewById(com.lorrilix.horizentv.R.id.toolbar);
        bar = (ProgressBar) findViewById(R.id.bar);

        // All styling and back navigation depend on the layout holding a toolbar; without one, the
        // page still loads.
        if ((toolbar) != null) {
            // Status and navigation bar colours can only be set from API 21, so older devices keep
            // the default look. Making both bars transparent lets the gradient window background
            // show through.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
                window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
                window.setBackgroundDrawable(background);
            }
            toolbar.setTitle(getResources().getString(R.string.tv_faq));
            toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
            toolbar.setNavigationIcon(R.drawable.back1);
            toolbar.setNavigationOnClickListener(view -> finish());
        }
        packWebView = (WebView) findViewById(R.id.PackWeb);
        packWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        packWebView.getSettings().setJavaScriptEnabled(true);
        packWebView.getSettings().setLoadWithOverviewMode(true);
        packWebView.getSettings().setUseWideViewPort(true);
        try {
            packWebView.loadUrl(AppConstants.FAQ_SUBS_URL);
            packWebView.setWebViewClient(new RealWebViewClient());
            packWebView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // WebView reports progress from 0 to 100, while Activity.setProgress expects 0
                    // to 10000, hence the factor: 45 becomes 4500. The bar is shown on every
                    // update and hidden only when progress reaches exactly 100.
                    FAQSubscriptionActivity.this.setProgress(progress * 100);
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
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse(url));
                    FAQSubscriptionActivity.this.startActivity(emailIntent);
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    FAQSubscriptionActivity.this.startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            } catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
    }
}
