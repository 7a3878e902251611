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

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the stand-in of Razorpay's payment API on this machine (the app's backend setting, system property
 * nexgtv.api, loopback default): {@link #getPaymentMethods} answers the merchant's methods from its {@code v1/methods}
 * and {@link #submit} hands the payment to its {@code v1/payments/create/ajax}, which refuses it. Whatever the answer,
 * submit reports onPaymentError: nothing in this class can report a payment as made. Logos are empty URLs and no app
 * is offered for UPI. Answers come on the main thread.
 */
public class Razorpay {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ExecutorService NETWORK = Executors.newCachedThreadPool();

    private final String key;
    private final String api;
    private WebView webView;

    /** The activity is not used: there is no checkout page to open. */
    public Razorpay(Activity activity, String key) {
        this.key = key;
        String base = System.getProperty("nexgtv.api", "http://127.0.0.1:8080/");
        this.api = (base.endsWith("/") ? base : base + "/") + "v1/";
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    /** Hands the payment to the service and answers onPaymentError with its refusal (or the reason it got none). */
    public void submit(JSONObject payload, PaymentResultWithDataListener listener) {
        NETWORK.execute(() -> {
            String answer;
            int code = Checkout.PAYMENT_CANCELED;
            try {
                answer = call("payments/create/ajax", payload.toString());
            } catch (IOException e) {
                code = Checkout.NETWORK_ERROR;
                answer = error("payment not taken: the payment service could not be reached (" + e + ")");
            }
            int result = code;
            String response = answer;
            MAIN.post(() -> listener.onPaymentError(result, response, new PaymentData()));
        });
    }

    /** Answers the methods the merchant offers: upi, card, wallet {code: enabled}, netbanking {code: bank name}. */
    public void getPaymentMethods(PaymentMethodsCallback callback) {
        NETWORK.execute(() -> {
            try {
                String methods = call("methods?key_id=" + key, null);
                MAIN.post(() -> callback.onPaymentMethodsReceived(methods));
            } catch (IOException e) {
                MAIN.post(() -> callback.onError(String.valueOf(e)));
            }
        });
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

    /** GET (no body) or POST JSON to the service; an answer with an error status is returned as it is. */
    private String call(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(api + path).openConnection();
        try {
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = connection.getResponseCode() / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            try (InputStream stream = in) {
                return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Razorpay-shaped error JSON. */
    private static String error(String description) {
        try {
            JSONObject error = new JSONObject()
                    .put("code", "NETWORK_ERROR")
                    .put("description", description)
                    .put("source", "client")
                    .put("reason", "no_payment_service");
            return new JSONObject().put("error", error).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
