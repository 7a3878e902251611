// A small stand-in for DroidNet (com.job:droidnet), which is not served here; written from the app's calls,
// not the library's code.
package com.droidnet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Watches connectivity through {@link ConnectivityManager#CONNECTIVITY_ACTION} on the application context and
 * tells the registered {@link DroidListener}s, on the main thread, whenever the connected state changes.
 * {@link #init(Context)} (the Application calls it) starts the watch; listeners added before it hear the state then.
 */
public final class DroidNet {
    private static final DroidNet INSTANCE = new DroidNet();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<WeakReference<DroidListener>> listeners = new ArrayList<>();
    private Context appContext;
    private Boolean connected; // null until init

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    private DroidNet() {
    }

    public static DroidNet init(Context context) {
        synchronized (INSTANCE) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            if (INSTANCE.appContext != app) {
                // a new Application (a process has one; a test host makes one per test): watch from it afresh
                INSTANCE.appContext = app;
                INSTANCE.connected = null;
                INSTANCE.listeners.clear();
                ContextCompat.registerReceiver(INSTANCE.appContext, INSTANCE.receiver,
                        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION), ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
        INSTANCE.runOnMain(INSTANCE::update);
        return INSTANCE;
    }

    public static DroidNet getInstance() {
        return INSTANCE;
    }

    /** Adds a listener and tells it the current state (once {@link #init} has run). */
    public void addInternetConnectivityListener(DroidListener listener) {
        if (listener == null) return;
        Boolean now;
        synchronized (this) {
            for (WeakReference<DroidListener> ref : listeners) {
                if (ref.get() == listener) return;
            }
            listeners.add(new WeakReference<>(listener));
            now = connected;
        }
        if (now != null) {
            final boolean state = now;
            runOnMain(() -> listener.onInternetConnectivityChanged(state));
        }
    }

    public void removeInternetConnectivityChangeListener(DroidListener listener) {
        synchronized (this) {
            listeners.removeIf(ref -> ref.get() == null || ref.get() == listener);
        }
    }

    /** True when the active network is connected (false before {@link #init}). */
    public boolean isInternetConnected() {
        Boolean now = connected;
        return now != null && now;
    }

    private boolean readState() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Main thread: re-reads the state and, if it changed (or is first known), notifies every listener. */
    private void update() {
        boolean now = readState();
        List<DroidListener> toTell = new ArrayList<>();
        synchronized (this) {
            if (connected != null && connected == now) return;
            connected = now;
            listeners.removeIf(ref -> ref.get() == null);
            for (WeakReference<DroidListener> ref : listeners) {
                DroidListener l = ref.get();
                if (l != null) toTell.add(l);
            }
        }
        for (DroidListener l : toTell) {
            l.onInternetConnectivityChanged(now);
        }
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mainHandler.post(r);
    }
}
