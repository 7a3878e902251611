/*
 * Runs ApiCall's GET and POST helpers against an in-process HttpServer on a free localhost port.
 * Each test checks both what reaches the server and what the ApiResponseListener receives. The
 * echo endpoint joins method, raw query, authorization header, content type and body with |, so
 * one string captures the whole request; the broken endpoint answers 500 with a JSON body.
 * Listener records whichever callback fires with its request code. Its await pumps the main looper
 * until that code leaves -1 or ten seconds pass.
 */
package com.lorrilix.nexgtv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.lorrilix.nexgtv.interfaces.ApiResponseListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Requests through ApiCall against a local server: what arrives there, and what comes back to the listener. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, read back below into base; a backlog of 0 takes
        // the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with what it received: method, query, authorization header, content type and body
        server.createContext("/api/echo", ex -> reply(ex, 200, ex.getRequestMethod() + "|" + ex.getRequestURI().getRawQuery()
                + "|" + ex.getRequestHeaders().getFirst("authorization") + "|" + ex.getRequestHeaders().getFirst("Content-Type")
                + "|" + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        server.createContext("/api/broken", ex -> reply(ex, 500, "{\"error_code\":500,\"error_string\":\"database down\"}"));
        server.start();
        // base ends in /api/, so tests append just the endpoint name.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    @After
    public void stopServer() {
        // A delay of 0 closes the server without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void getSendsQueryAndHeadersAndHandsBackTheBody() {
        Listener listener = new Listener();
        // The headers map supplies the authorization value the echo reports; request code 7 must
        // come back unchanged.
        ApiCall.getInstance().makeGetRequest(context, base + "echo", params("q", "live tv"), params("authorization", "s1"), listener, "test", 7);

        listener.await();
        assertEquals(7, listener.requestCode);
        // The space is sent as +, a GET carries no Content-Type so the echo shows null, and the
        // body after the last | is empty.
        assertEquals("GET|q=live+tv|s1|null|", listener.response);
    }

    @Test
    public void postSendsFormEncodedParams() {
        Listener listener = new Listener();
        ApiCall.getInstance().makePostRequest(context, base + "echo", params("otp", "12 34"), params("authorization", "s2"), listener, "test", 8);

        listener.await();
        assertEquals(8, listener.requestCode);
        // (Volley ends the form body with a '&')
        assertTrue(listener.response, listener.response.startsWith("POST|null|s2|application/x-www-form-urlencoded; charset=UTF-8|otp=12+34"));
    }

    @Test
    public void httpErrorHandsTheErrorBodyToOnError() {
        Listener listener = new Listener();
        // With null params the POST is sent without form fields.
        ApiCall.getInstance().makePostRequest(context, base + "broken", null, params("authorization", "s3"), listener, "test", 9);

        listener.await();
        assertEquals(9, listener.requestCode);
        assertNull(listener.response);
        // A 500 reaches only onError, which receives the server's raw error body as its text.
        assertEquals("{\"error_code\":500,\"error_string\":\"database down\"}", listener.error);
    }

    @Test
    public void serverDownIsReportedToOnError() {
        // Stopping the server first means the request cannot connect, so the error text is
        // expected to mention Connect.
        server.stop(0);
        Listener listener = new Listener();
        // This overload takes no headers map.
        ApiCall.getInstance().makeGetRequest(context, base + "echo", params("q", "x"), listener, "test", 10);

        listener.await();
        assertEquals(10, listener.requestCode);
        assertNull(listener.response);
        assertTrue(listener.error, listener.error.contains("Connect"));
    }

    private static Map<String, String> params(String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // Passing the exact byte length sets Content-Length, so the client reads exactly this
        // body.
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static class Listener implements ApiResponseListener {
        String response;
        String error;
        /**
         * -1 marks no callback yet; every request code used here is positive, so await stops on
         * the first callback.
         */
        int requestCode = -1;

        @Override
        public void onResponse(String response, int requestCode) {
            this.response = response;
            this.requestCode = requestCode;
        }

        @Override
        public void onError(String error, int requestCode) {
            this.error = error;
            this.requestCode = requestCode;
        }

        // Volley works on its own threads and answers on the main looper
        void await() {
            // The wait is bounded at ten seconds and then returns without failing; the caller's
            // assertions report the missing callback.
            long deadline = System.currentTimeMillis() + 10_000;
            while (requestCode < 0 && System.currentTimeMillis() < deadline) {
                // Idling runs the callback Volley posted to the main looper; without it
                // requestCode would never change.
                shadowOf(Looper.getMainLooper()).idle();
                try {
                    // The short sleep gives Volley's network thread time between idles.
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
    }
}
