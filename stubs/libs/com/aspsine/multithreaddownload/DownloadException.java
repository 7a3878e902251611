// A small stand-in for Aspsine MultiThreadDownload (com.aspsine.multithreaddownload), which is not served here;
// written from the app's calls, not the library's code.
package com.aspsine.multithreaddownload;

/** Why a download failed; {@link #getErrorCode()} is one of the ERROR_ codes below. */
public class DownloadException extends Exception {
    /** The connection could not be made or broke off (the app's DownloadService treats 110 as "network"). */
    public static final int ERROR_NETWORK = 110;
    /** The server answered with an HTTP status that is not 200 or 206. */
    public static final int ERROR_HTTP = 111;
    /** The target file could not be written. */
    public static final int ERROR_FILE = 112;

    private final int errorCode;

    public DownloadException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public DownloadException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
