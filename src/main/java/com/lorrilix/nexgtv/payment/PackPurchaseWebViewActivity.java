/*
 * Loads a payment page in a WebView and reports completion back to the activity that started it.
 * The page address comes from the "url" intent extra, and JavaScript is enabled for it.
 * RealWebViewClient keeps each intercepted link inside the same view and registers the page bridge
 * on every such navigation. The toolbar arrow and the back key close the screen without setting a
 * result.
 */
package com.lorrilix.nexgtv.payment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.lorrilix.nexgtv.R;
import com.lorrilix.nexgtv.activities.MyActivity;
import com.lorrilix.nexgtv.utils.AppUtils;

/**
 * Pack Purchase web view activity with callback mechanism.
 * Once the transaction is successful, the page calls the "submitB" javascript interface,
 * which returns RESULT_OK and closes this screen.
 */

public class PackPurchaseWebViewActivity extends MyActivity {
    final Activity activity = this;
    private WebView packWebView;
    private Toolbar toolbar;
    private TextView tv_title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_payment_webview);
        //initialising toolbar
        toolbar = findViewById(R.id.toolbar_web);
        // The starting intent must carry a "url" extra; it is the only page this screen opens
        // directly.
        url = getIntent().getExtras().getString("url");

        // Same transparent-bar and gradient window styling as the other payment screens, applied
        // only on API 21 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            Drawable background = getResources().getDrawable(R.drawable.toolbar_gradient);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
        toolbar.setTitle("My Subscription");
        toolbar.setTitleTextColor(Color.parseColor("#FFFFFF"));
        toolbar.setNavigationIcon(R.drawable.back1);
        toolbar.setNavigationOnClickListener(view -> {
            AppUtils.hideKeyBoard(PackPurchaseWebViewActivity.this);
            finish();
        });

        packWebView = findViewById(R.id.PackWeb);
        packWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // JavaScript has to be on for the page to run its scripts and to reach the bridge object.
        packWebView.getSettings().setJavaScriptEnabled(true);
        packWebView.getSettings().setLoadWithOverviewMode(true);
        packWebView.getSettings().setUseWideViewPort(true);
        // Passing true also clears the on-disk cache, so the page is fetched afresh.
        packWebView.clearCache(true);
        // A failure while loading is shown as a toast and logged instead of ending the activity.
        try {
            packWebView.loadUrl(url);
            RealWebViewClient webViewClient = new RealWebViewClient();
            packWebView.setWebViewClient(webViewClient);
        } catch (Exception exception) {
            AppUtils.showToast(this, exception.getMessage());
            Log.e("Web Error", exception.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private class RealWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            view.loadUrl(urlToLoad);
            // The bridge object is added on every intercepted navigation; page script reaches it
            // as window.submitB.performClick().
            view.addJavascriptInterface(new Object() {

                // Only methods with this annotation are callable from page JavaScript on API 17
                // and newer.
                @JavascriptInterface
                public void performClick() {
                    // The result intent is empty, so the caller receives RESULT_OK and no data.
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }, "submitB");

            return true;
        }
    }

}
