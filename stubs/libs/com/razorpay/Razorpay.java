// A plain stand-in for the Razorpay Custom UI SDK (com.razorpay:customui), which is not served here; written from
// the app's calls, not the library's code. Razorpay is a payment service: this stand-in takes no payment and
// never reports one as made (PaymentData and PaymentResultWithDataListener come from the served checkout AAR).
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * With no payment service here: {@link #submit} always answers onPaymentError ("payment not taken"), the
 * payment methods are an empty set, logos are empty URLs and no app is offered for UPI. Nothing in this class
 * can report a payment as made. Answers come on the main thread.
 */
public class Razorpay {
    /** Methods answer: no UPI, no card, no wallet, no bank. */
    static final String NO_METHODS = "{\"upi\":false,\"card\":false,\"wallet\":{},\"netbanking\":{}}";
    static final String NOT_TAKEN = "payment not taken: no payment service here";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private WebView webView;

    /** The activity and key are not used: there is no service to open or to show them to. */
    public Razorpay(Activity activity, String key) {
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Never takes the payment: answers onPaymentError with the reason as Razorpay-shaped error JSON. */
    public void submit(JSONObject payload, PaymentResultWithDataListener listener) {
        String response;
        try {
            JSONObject error = new JSONObject()
                    .put("code", "SERVICE_UNAVAILABLE")
                    .put("description", NOT_TAKEN)
                    .put("source", "client")
                    .put("reason", "no_payment_service");
            response = new JSONObject().put("error", error).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final String answer = response;
        MAIN.post(() -> listener.onPaymentError(Checkout.NETWORK_ERROR, answer, new PaymentData()));
    }

    /** Answers an empty set of payment methods (none can be used here). */
    public void getPaymentMethods(PaymentMethodsCallback callback) {
        MAIN.post(() -> callback.onPaymentMethodsReceived(NO_METHODS));
    }

    public String getWalletSqLogoUrl(String wallet) {
        return "";
    }

    public String getBankLogoUrl(String bankCode) {
        return "";
    }

    /** No app can pay by UPI here: answers an empty list. */
    public static void getAppsWhichSupportUpi(Context context, RzpUpiSupportedAppsCallback callback) {
        MAIN.post(() -> callback.onReceiveUpiSupportedApps(Collections.emptyList()));
    }
}
