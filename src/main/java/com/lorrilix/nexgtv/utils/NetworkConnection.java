package com.lorrilix.nexgtv.utils;

import android.content.Context;

/**
 * Connectivity check used by the screens before they call the backend.
 */
public class NetworkConnection {

    private static NetworkConnection instance;

    private NetworkConnection() {
    }

    public static synchronized NetworkConnection getInstance() {
        if (instance == null) {
            instance = new NetworkConnection();
        }
        return instance;
    }

    public boolean isConnected(Context context) {
        return Utils.isInternetAvailable(context);
    }
}
