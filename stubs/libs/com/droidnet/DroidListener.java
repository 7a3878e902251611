// A small stand-in for DroidNet (com.job:droidnet), which is not served here; written from the app's calls,
// not the library's code.
package com.droidnet;

/** Told on the main thread whenever the device's connectivity changes (and once when it is registered). */
public interface DroidListener {
    void onInternetConnectivityChanged(boolean isConnected);
}
