/*
 * Turns the app's calls into Volley requests. Each public method picks the HTTP method, URL,
 * timeout and retry count, and builds an ApiRequest or, for an upload, a MultipartRequest. It
 * hands the request to send, which sets the retry policy, turns caching off and queues it.
 * ApiRequest cleans params and headers of nulls, decodes answers through charset and reports to
 * the listener with the request code; errorMessage reduces a failure to one string. The shared
 * instance holds no per-request state.
 */
package com.lorrilix.nexgtv.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.lorrilix.nexgtv.application.NexgTvApplication;
import com.lorrilix.nexgtv.interfaces.ApiResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's HTTP client (Volley, through the Application's queue). GET sends the params in the query string,
 * POST form-encoded, multipart as form-data text parts plus the file as part "image". The caller's headers go
 * with each request. The listener gets the body with the caller's request code, or the failure: the body of an
 * HTTP error when there is one, else the error's message. Each request carries the caller's tag so it can be
 * cancelled with the queue's cancelAll(tag).
 */
public class ApiCall {

    private static final String TAG = ApiCall.class.getSimpleName();
    private static final int TIMEOUT_MS = 30000;
    private static final int LONG_TIMEOUT_MS = 60000;

    /**
     * Created on first use; it has no instance fields, so every caller can share it.
     */
    private static ApiCall instance;

    private ApiCall() {
    }

    /**
     * synchronized keeps two threads from both seeing null and making two instances.
     */
    public static synchronized ApiCall getInstance() {
        if (instance == null) {
            instance = new ApiCall();
        }
        return instance;
    }

    public void makeGetRequest(Context context, String url, Map<String, String> params, ApiResponseListener listener, String tag, int requestCode) {
        // No headers: clean turns the null map into an empty one.
        makeGetRequest(context, url, params, null, listener, tag, requestCode);
    }

    public void makeGetRequest(Context context, String url, Map<String, String> params, Map<String, String> headers, ApiResponseListener listener, String tag, int requestCode) {
        // The params go only into the URL; the null body params leave getParams an empty map.
        send(new ApiRequest(Request.Method.GET, withQuery(url, params), null, headers, listener, requestCode),
                tag, TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES);
    }

    // the EPG of a channel over several days is the largest answer of the API
    public void makeGetRequestForEPG(Context context, String url, Map<String, String> params, Map<String, String> headers, ApiResponseListener listener, String tag, int requestCode) {
        send(new ApiRequest(Request.Method.GET, withQuery(url, params), null, headers, listener, requestCode),
                tag, LONG_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES);
    }

    // asks for the download link of a video: the server prepares the file, so wait long and ask once
    public void makeSaveOfflineVideoGetRequest(Context context, String url, Map<String, String> params, Map<String, String> headers, ApiResponseListener listener, String tag, int requestCode) {
        send(new ApiRequest(Request.Method.GET, withQuery(url, params), null, headers, listener, requestCode),
                tag, LONG_TIMEOUT_MS, 0);
    }

    public void makePostRequest(Context context, String url, Map<String, String> params, Map<String, String> headers, ApiResponseListener listener, String tag, int requestCode) {
        // No retry, so a POST that times out is not sent twice; StringRequest's default body
        // form-encodes getParams.
        send(new ApiRequest(Request.Method.POST, url, params, headers, listener, requestCode), tag, TIMEOUT_MS, 0);
    }

    /**
     * Uploads {@code file} as the form-data part "image" with {@code params} as text parts. The caller passes no
     * headers, so the session token is sent as "authorization" from the preferences.
     */
    public void makeMultiPartRequest(Context context, String url, File file, Map<String, String> params, ApiResponseListener listener, String tag, int requestCode) {
        // A fresh map, so only the session token is sent; a null token reaches the server as an
        // empty value through clean.
        Map<String, String> headers = new HashMap<>();
        headers.put("authorization", AppSharedPrefrence.getString(context, AppSharedPrefrence.PREF_KEY.OTP_SESSION_ID));
        send(new MultipartRequest(url, file, params, headers, listener, requestCode), tag, LONG_TIMEOUT_MS, 0);
    }

    private void send(Request<String> request, String tag, int timeoutMs, int retries) {
        // On each retry Volley adds the current timeout times the multiplier, so with the default
        // multiplier 1 a 30 s GET that times out is tried again with 60 s.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, retries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each call reaches the server; the cache headers parsed in parseNetworkResponse are not
        // stored.
        request.setShouldCache(false);
        NexgTvApplication.getInstance().addToRequestQueue(request, tag);
    }

    /**
     * Null or empty params return the URL unchanged; null keys are skipped, null values are sent
     * empty, and keys and values are URL-encoded. With "list?x=1" and {q="a b"} the result is
     * "list?x=1&q=a+b", since the URL already has a query. Several params follow the map's
     * iteration order.
     */
    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() == null) {
                    continue;
                }
                query.append(query.length() == 0 ? "" : "&")
                        .append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    // Volley refuses null keys and values in params and headers: drop null keys, send null values as ""
    private static Map<String, String> clean(Map<String, String> map) {
        // A new map, so the caller's map is never changed; a null map gives an empty one.
        Map<String, String> cleaned = new HashMap<>();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    cleaned.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
            }
        }
        return cleaned;
    }

    /**
     * Tries the server's error body first, so a 4xx or 5xx answer reaches onError as its text.
     * Next come the exception message, then its cause, and last the class name, so the result is
     * never null.
     */
    private static String errorMessage(VolleyError error) {
        NetworkResponse response = error.networkResponse;
        if (response != null && response.data != null && response.data.length > 0) {
            return new String(response.data, charset(response));
        }
        if (error.getMessage() != null) {
            return error.getMessage();
        }
        return error.getCause() != null ? error.getCause().toString() : error.getClass().getSimpleName();
    }

    // the backend sends JSON in UTF-8 without naming the charset
    private static Charset charset(NetworkResponse response) {
        try {
            // parseCharset gives the Content-Type charset or "UTF-8"; an unknown or malformed name
            // makes forName throw IllegalArgumentException, and UTF-8 is used instead.
            return Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (IllegalArgumentException e) {
            return StandardCharsets.UTF_8;
        }
    }

    private static class ApiRequest extends StringRequest {

        private final Map<String, String> params;
        private final Map<String, String> headers;

        ApiRequest(int method, String url, Map<String, String> params, Map<String, String> headers,
                   final ApiResponseListener listener, final int requestCode) {
            super(method, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // An IOException from the listener is only logged with the request code;
                        // onError is not called for it.
                        listener.onResponse(response, requestCode);
                    } catch (IOException e) {
                        Log.e(TAG, "response " + requestCode + " not read: " + e);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    listener.onError(errorMessage(error), requestCode);
                }
            });
            // Cleaned once; getParams and getHeaders then return these maps every time.
            this.params = clean(params);
            this.headers = clean(headers);
        }

        @Override
        protected Map<String, String> getParams() {
            // Read by Volley's default POST body and by MultipartRequest.getBody; a GET sends no
            // body.
            return params;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            // Decodes with charset, so a body with no declared charset is read as UTF-8 rather
            // than StringRequest's default ISO-8859-1.
            return Response.success(new String(response.data, charset(response)), HttpHeaderParser.parseCacheHeaders(response));
        }
    }

    private static class MultipartRequest extends ApiRequest {

        /**
         * Made per request from the clock; it separates the parts and goes in the Content-Type so
         * the server can split them.
         */
        private final String boundary = "----NexgTv" + System.currentTimeMillis();
        private final File file;

        MultipartRequest(String url, File file, Map<String, String> params, Map<String, String> headers,
                         ApiResponseListener listener, int requestCode) {
            super(Request.Method.POST, url, params, headers, listener, requestCode);
            this.file = file;
        }

        @Override
        public String getBodyContentType() {
            return "multipart/form-data; boundary=" + boundary;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Each param becomes a text part: with boundary B and {name="x"} it is "--B",
                // CRLF, Content-Disposition: form-data; name="name", a blank line, then "x" and
                // CRLF.
                for (Map.Entry<String, String> param : getParams().entrySet()) {
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n\r\n"
                            + param.getValue() + "\r\n");
                }
                if (file != null) {
                    // Guessed from the extension, e.g. "photo.jpg" gives image/jpeg; an unknown
                    // one gives null, and application/octet-stream is sent.
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    write(body, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"image\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream") + "\r\n\r\n");
                    try (FileInputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // The whole file is copied into memory; read returns -1 at the end, which
                        // stops the loop.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            body.write(buffer, 0, n);
                        }
                    }
                    // CRLF ends the file's bytes before the next delimiter.
                    write(body, "\r\n");
                }
                // The boundary followed by "--" closes the body.
                write(body, "--" + boundary + "--\r\n");
                return body.toByteArray();
            } catch (IOException e) {
                // getBody may throw only AuthFailureError, so a failed file read is wrapped in one
                // naming the file.
                throw new AuthFailureError("cannot read " + file, e);
            }
        }

        private static void write(ByteArrayOutputStream out, String text) throws IOException {
            // UTF-8 keeps non-ASCII names and values intact.
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
