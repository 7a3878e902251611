package com.lorrilix.nexgtv.stubs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.aspsine.multithreaddownload.CallBack;
import com.aspsine.multithreaddownload.DownloadException;
import com.aspsine.multithreaddownload.DownloadManager;
import com.aspsine.multithreaddownload.DownloadRequest;
import com.droidnet.DroidListener;
import com.droidnet.DroidNet;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The stand-ins under stubs/libs with logic of their own: DroidNet and the MultiThreadDownload downloader. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // library behaviour only: no need for the app's start-up
public class LibStandInsTest {

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void setNetwork(Context app, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void droidNetReportsConnectivityChanges() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DroidNet.init(app);
        List<Boolean> heard = new CopyOnWriteArrayList<>();
        DroidListener listener = heard::add; // DroidNet holds listeners weakly, as activities register themselves
        DroidNet.getInstance().addInternetConnectivityListener(listener);
        idleUntil(() -> heard.size() == 1);
        assertEquals(Boolean.TRUE, heard.get(0)); // told the current state when added

        setNetwork(app, false);
        idleUntil(() -> heard.size() == 2);
        assertEquals(Boolean.FALSE, heard.get(1));

        setNetwork(app, false); // no change: no call
        setNetwork(app, true);
        idleUntil(() -> heard.size() == 3);
        assertEquals(Boolean.TRUE, heard.get(2));
        DroidNet.getInstance().removeInternetConnectivityChangeListener(listener);
    }

    @Test
    public void downloaderPausesAndResumesWithRange() throws Exception {
        byte[] body = new byte[300_000];
        new Random(7).nextBytes(body);
        int firstPart = 65_536;
        CountDownLatch paused = new CountDownLatch(1);
        List<String> ranges = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/movie.mp4", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            ex.getResponseHeaders().add("Accept-Ranges", "bytes");
            try (OutputStream out = ex.getResponseBody()) {
                if (range == null) { // first request: send a part, then hold until the client has paused
                    ex.sendResponseHeaders(200, body.length);
                    out.write(body, 0, firstPart);
                    out.flush();
                    paused.await(10, TimeUnit.SECONDS);
                    out.write(body, firstPart, body.length - firstPart);
                } else {
                    int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                    ex.sendResponseHeaders(206, body.length - from);
                    out.write(body, from, body.length - from);
                }
            } catch (Exception ignored) {
                // the client hung up (pause)
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Downloads");
            File file = new File(folder, "A123.mp4");
            DownloadRequest request = new DownloadRequest.Builder()
                    .setName("A123.mp4")
                    .setUri("http://127.0.0.1:" + server.getAddress().getPort() + "/movie.mp4")
                    .setFolder(folder)
                    .build();
            List<String> events = new CopyOnWriteArrayList<>();
            CallBack callBack = new CallBack() {
                public void onStarted() { events.add("started"); }
                public void onConnecting() { events.add("connecting"); }
                public void onConnected(long total, boolean isRangeSupport) { events.add("connected " + total + " " + isRangeSupport); }
                public void onProgress(long finished, long total, int progress) { events.add("progress " + finished); }
                public void onCompleted() { events.add("completed"); }
                public void onDownloadPaused() { events.add("paused"); }
                public void onDownloadCanceled() { events.add("canceled"); }
                public void onFailed(DownloadException e) { events.add("failed " + e.getErrorCode() + " " + e.getMessage()); }
            };
            DownloadManager manager = DownloadManager.getInstance();
            manager.download(RuntimeEnvironment.getApplication(), request, "A123", callBack);
            idleUntil(() -> file.length() == firstPart);
            manager.pause("A123");
            paused.countDown(); // the server goes on; the worker stops at its next read
            idleUntil(() -> events.contains("paused"));
            long kept = file.length();
            assertTrue("partial file kept: " + kept, kept >= firstPart && kept < body.length);
            assertEquals(List.of("started", "connecting", "connected 300000 true"), events.subList(0, 3));
            assertTrue(!events.contains("completed"));

            events.clear();
            manager.download(RuntimeEnvironment.getApplication(), request, "A123", callBack);
            idleUntil(() -> events.contains("completed") || events.stream().anyMatch(e -> e.startsWith("failed")));
            assertEquals("completed", events.get(events.size() - 1));
            assertTrue(events.contains("connected 300000 true"));
            assertEquals(List.of("null", "bytes=" + kept + "-"), ranges);
            assertArrayEquals(body, Files.readAllBytes(file.toPath()));

            manager.cancel("A123"); // a finished download has no record: nothing to cancel
            assertTrue(file.exists());
        } finally {
            paused.countDown();
            server.stop(0);
        }
    }
}
