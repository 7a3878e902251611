// A small stand-in for the Algolia Android client (com.algolia:algoliasearch-android). The served 3.20.11 client
// always builds "https://<host>" URLs and Algolia's service can't be had here, so these classes send the same
// Algolia REST requests (1/indexes/*/queries, 1/indexes/<name>/query) over plain http to the backend stand-in,
// which searches its catalogue. The host is the app's backend setting (system property nexgtv.api, loopback
// default). Written from the app's calls, not the library's code.
package com.algolia.search.saas;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The search client: runs the requests on a worker thread and answers on the main thread. */
public class Client {

    public enum MultipleQueriesStrategy {
        NONE("none");

        private final String value;

        MultipleQueriesStrategy(String value) {
            this.value = value;
        }
    }

    private static final ExecutorService SEARCH_EXECUTOR = Executors.newCachedThreadPool();

    private final String applicationID;
    private final String apiKey;
    private final String baseUrl;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public Client(String applicationID, String apiKey) {
        this.applicationID = applicationID;
        this.apiKey = apiKey;
        String base = System.getProperty("nexgtv.api", "http://127.0.0.1:8080/");
        this.baseUrl = base.endsWith("/") ? base : base + "/";
    }

    public Index getIndex(String indexName) {
        return new Index(this, indexName);
    }

    /** Runs several queries in one request (POST 1/indexes/*&#47;queries); the answer holds "results". */
    public void multipleQueriesAsync(List<IndexQuery> queries, MultipleQueriesStrategy strategy,
                                     CompletionHandler completionHandler) {
        JSONObject body = new JSONObject();
        try {
            JSONArray requests = new JSONArray();
            for (IndexQuery q : queries) {
                requests.put(new JSONObject().put("indexName", q.indexName).put("params", q.query.build()));
            }
            body.put("requests", requests).put("strategy", strategy.value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        postAsync("1/indexes/*/queries", body, completionHandler);
    }

    void postAsync(String path, JSONObject body, CompletionHandler completionHandler) {
        SEARCH_EXECUTOR.execute(() -> {
            JSONObject content = null;
            AlgoliaException error = null;
            try {
                content = post(path, body);
            } catch (AlgoliaException e) {
                error = e;
            }
            JSONObject answer = content;
            AlgoliaException failure = error;
            mainHandler.post(() -> completionHandler.requestCompleted(answer, failure));
        });
    }

    private JSONObject post(String path, JSONObject body) throws AlgoliaException {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(5000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            connection.setRequestProperty("X-Algolia-Application-Id", applicationID);
            connection.setRequestProperty("X-Algolia-API-Key", apiKey);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            if (status / 100 != 2) {
                throw new AlgoliaException("HTTP " + status + " " + text);
            }
            return new JSONObject(text);
        } catch (IOException | JSONException e) {
            throw new AlgoliaException(String.valueOf(e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString(StandardCharsets.UTF_8.name());
        }
    }
}
