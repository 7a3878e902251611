// A small stand-in for ThinDownloadManager's logger (com.mani:ThinDownloadManager), which is not served here;
// written from the app's calls, not the library's code.
package com.thin.downloadmanager.util;

/** Static logging calls handed to android.util.Log under one tag (or the caller's). */
public final class Log {
    private static final String TAG = "ThinDownloadManager";

    private Log() {
    }

    public static int d(String msg) {
        return android.util.Log.d(TAG, String.valueOf(msg));
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }
}
