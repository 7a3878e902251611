// A small stand-in for Aspsine MultiThreadDownload (com.aspsine.multithreaddownload), which is not served here;
// written from the app's calls, not the library's code.
package com.aspsine.multithreaddownload;

/** Progress of one download, always called on the main thread by {@link DownloadManager}. */
public interface CallBack {
    void onStarted();

    void onConnecting();

    /** @param total full length of the file in bytes (-1 when the server does not say) */
    void onConnected(long total, boolean isRangeSupport);

    /** @param progress finished * 100 / total (0 when the total is unknown) */
    void onProgress(long finished, long total, int progress);

    void onCompleted();

    void onDownloadPaused();

    void onDownloadCanceled();

    void onFailed(DownloadException e);
}
