// A small stand-in for Aspsine MultiThreadDownload (com.aspsine.multithreaddownload), which is not served here;
// written from the app's calls, not the library's code.
package com.aspsine.multithreaddownload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Downloads files over HTTP, one background thread per download, keyed by a tag. Every {@link CallBack} method
 * runs on the main thread; no onProgress follows a {@link #pause} or {@link #cancel} (asked on the main thread).
 * {@link #pause} keeps the partial file and its record, so a later {@link #download} with
 * the same tag resumes with a {@code Range} header when the server supports it; {@link #cancel} stops and deletes
 * the file; {@link #delete} forgets the record (the next download of that tag starts from zero). Records live in
 * memory for the life of the process.
 */
public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private static final int CONNECT_TIMEOUT_MS = 15_000;
    private static final int READ_TIMEOUT_MS = 30_000;
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes\\s+(\\d+)-(\\d+)/(\\d+|\\*)");

    private static final int RUN = 0, PAUSE = 1, CANCEL = 2;

    /** One tag's download: the request, the callback and what is known of the server's file. */
    private static final class Task {
        final String tag;
        DownloadRequest request;
        CallBack callBack;
        long total = -1;
        boolean rangeSupport;
        volatile boolean running;
        volatile int command = RUN;
        volatile HttpURLConnection connection;

        Task(String tag) {
            this.tag = tag;
        }

        File file() {
            return new File(request.getFolder(), request.getName().toString());
        }
    }

    private final Map<String, Task> tasks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    /** Starts (or resumes) the download named by {@code tag}; a tag already running is left alone. */
    public void download(Context context, DownloadRequest request, String tag, CallBack callBack) {
        final Task task;
        synchronized (tasks) {
            Task known = tasks.get(tag);
            if (known != null && known.running) return;
            if (known != null && !sameTarget(known.request, request)) known = null; // another file: start over
            task = known != null ? known : new Task(tag);
            task.request = request;
            task.callBack = callBack;
            task.command = RUN;
            task.running = true;
            tasks.put(tag, task);
        }
        post(task, CallBack::onStarted);
        Thread worker = new Thread(() -> run(task), "download-" + tag);
        worker.setDaemon(true);
        worker.start();
    }

    public boolean isRunning(String tag) {
        synchronized (tasks) {
            Task task = tasks.get(tag);
            return task != null && task.running;
        }
    }

    /** Stops the download and keeps what was written; the callback hears onDownloadPaused. */
    public void pause(String tag) {
        Task task;
        synchronized (tasks) {
            task = tasks.get(tag);
        }
        if (task != null && task.running) stop(task, PAUSE);
    }

    /** Stops the download and deletes its file and record; the callback hears onDownloadCanceled. */
    public void cancel(String tag) {
        Task task;
        synchronized (tasks) {
            task = tasks.get(tag);
            if (task == null) return;
            if (!task.running) tasks.remove(tag);
        }
        if (task.running) {
            stop(task, CANCEL);
        } else {
            task.file().delete();
            post(task, CallBack::onDownloadCanceled);
        }
    }

    /** Forgets what is known of the tag's download (a running download goes on and is forgotten when it ends). */
    public void delete(String tag) {
        synchronized (tasks) {
            Task task = tasks.get(tag);
            if (task != null && !task.running) tasks.remove(tag);
            else if (task != null) task.total = -1;
        }
    }

    public void pauseAll() {
        for (Task task : snapshot()) if (task.running) stop(task, PAUSE);
    }

    public void cancelAll() {
        for (Task task : snapshot()) cancel(task.tag);
    }

    private List<Task> snapshot() {
        synchronized (tasks) {
            return new ArrayList<>(tasks.values());
        }
    }

    private static boolean sameTarget(DownloadRequest a, DownloadRequest b) {
        return a.getUri().equals(b.getUri()) && a.getFolder().equals(b.getFolder())
                && a.getName().toString().equals(b.getName().toString());
    }

    /**
     * Asks the worker to stop: it checks the command between reads. The connection is also dropped from a
     * helper thread, which ends a stalled read where the platform allows it (a JVM's HttpURLConnection waits
     * for the read to return), without blocking the caller.
     */
    private void stop(Task task, int command) {
        task.command = command;
        HttpURLConnection c = task.connection;
        if (c != null) {
            Thread t = new Thread(c::disconnect, "download-stop-" + task.tag);
            t.setDaemon(true);
            t.start();
        }
    }

    // ---- worker thread ----

    private void run(Task task) {
        File file = task.file();
        try {
            post(task, CallBack::onConnecting);
            File folder = task.request.getFolder();
            if (!folder.isDirectory() && !folder.mkdirs()) {
                throw new DownloadException(DownloadException.ERROR_FILE, "cannot create folder " + folder);
            }
            long have = file.isFile() ? file.length() : 0;
            boolean resume = task.total > 0 && task.rangeSupport && have > 0 && have < task.total;

            HttpURLConnection conn;
            int code;
            try {
                conn = (HttpURLConnection) new URL(task.request.getUri()).openConnection();
                task.connection = conn;
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                conn.setReadTimeout(READ_TIMEOUT_MS);
                if (resume) conn.setRequestProperty("Range", "bytes=" + have + "-");
                if (stopped(task)) return;
                code = conn.getResponseCode();
            } catch (IOException e) {
                if (stopped(task)) return;
                throw new DownloadException(DownloadException.ERROR_NETWORK, "cannot connect: " + e.getMessage(), e);
            }

            long offset;
            long total;
            if (code == HttpURLConnection.HTTP_PARTIAL && resume) {
                offset = have;
                total = partialTotal(conn.getHeaderField("Content-Range"), have, conn.getContentLengthLong());
                task.rangeSupport = true;
            } else if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
                total = conn.getContentLengthLong();
                task.rangeSupport = "bytes".equalsIgnoreCase(conn.getHeaderField("Accept-Ranges"));
            } else {
                conn.disconnect();
                throw new DownloadException(DownloadException.ERROR_HTTP, "HTTP " + code + " for " + task.request.getUri());
            }
            task.total = total;
            final long connectedTotal = total;
            final boolean rangeSupport = task.rangeSupport;
            post(task, cb -> cb.onConnected(connectedTotal, rangeSupport));

            long finished = offset;
            try (InputStream in = conn.getInputStream(); OutputStream out = openOutput(file, offset > 0)) {
                byte[] buffer = new byte[16 * 1024];
                int lastPercent = -1;
                long lastPost = 0;
                int n;
                while (true) {
                    if (stopped(task)) return;
                    try {
                        n = in.read(buffer);
                    } catch (IOException e) {
                        if (stopped(task)) return;
                        throw new DownloadException(DownloadException.ERROR_NETWORK, "connection broke: " + e.getMessage(), e);
                    }
                    if (n < 0) break;
                    try {
                        out.write(buffer, 0, n);
                    } catch (IOException e) {
                        throw new DownloadException(DownloadException.ERROR_FILE, "cannot write " + file, e);
                    }
                    finished += n;
                    int percent = total > 0 ? (int) (finished * 100 / total) : 0;
                    long now = SystemClock.uptimeMillis();
                    if (percent != lastPercent || now - lastPost >= PROGRESS_INTERVAL_MS) {
                        lastPercent = percent;
                        lastPost = now;
                        final long f = finished;
                        final int p = percent;
                        // no progress once a pause or cancel is asked for: the callback hears that instead
                        post(task, cb -> {
                            if (task.command == RUN) cb.onProgress(f, total, p);
                        });
                    }
                }
            } catch (IOException e) {
                if (stopped(task)) return;
                throw new DownloadException(DownloadException.ERROR_NETWORK, e.getMessage(), e);
            } finally {
                conn.disconnect();
            }
            if (total > 0 && finished < total) {
                throw new DownloadException(DownloadException.ERROR_NETWORK,
                        "connection closed at " + finished + " of " + total + " bytes");
            }
            finish(task, false);
            post(task, CallBack::onCompleted);
        } catch (DownloadException e) {
            finish(task, true);
            post(task, cb -> cb.onFailed(e));
        } catch (RuntimeException e) {
            finish(task, true);
            post(task, cb -> cb.onFailed(new DownloadException(DownloadException.ERROR_NETWORK, String.valueOf(e), e)));
        }
    }

    private static OutputStream openOutput(File file, boolean append) throws DownloadException {
        try {
            return new FileOutputStream(file, append);
        } catch (IOException e) {
            throw new DownloadException(DownloadException.ERROR_FILE, "cannot open " + file, e);
        }
    }

    /** total from "Content-Range: bytes a-b/total", else offset + length of this part. */
    private static long partialTotal(String contentRange, long offset, long partLength) {
        if (contentRange != null) {
            Matcher m = CONTENT_RANGE.matcher(contentRange.trim());
            if (m.matches()) {
                if (!"*".equals(m.group(3))) return Long.parseLong(m.group(3));
                return Long.parseLong(m.group(2)) + 1;
            }
        }
        return partLength >= 0 ? offset + partLength : -1;
    }

    /** Handles a pause or cancel request seen on the worker thread; true if the worker must stop. */
    private boolean stopped(Task task) {
        int command = task.command;
        if (command == RUN) return false;
        HttpURLConnection c = task.connection;
        if (c != null) c.disconnect();
        if (command == CANCEL) {
            finish(task, false);
            task.file().delete();
            post(task, CallBack::onDownloadCanceled);
        } else {
            finish(task, true);
            post(task, CallBack::onDownloadPaused);
        }
        return true;
    }

    /** Marks the task stopped; keeps its record only when a later download may resume it. */
    private void finish(Task task, boolean keepRecord) {
        synchronized (tasks) {
            task.running = false;
            task.connection = null;
            if ((!keepRecord || task.total <= 0) && tasks.get(task.tag) == task) tasks.remove(task.tag);
        }
    }

    private interface Event {
        void deliver(CallBack callBack);
    }

    private void post(Task task, Event event) {
        final CallBack cb = task.callBack;
        if (cb != null) mainHandler.post(() -> event.deliver(cb));
    }
}
