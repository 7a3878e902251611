// A small stand-in for Aspsine MultiThreadDownload (com.aspsine.multithreaddownload), which is not served here;
// written from the app's calls, not the library's code.
package com.aspsine.multithreaddownload;

import java.io.File;

/** What to download ({@link #getUri()}) and where to put it ({@link #getFolder()}/{@link #getName()}). */
public class DownloadRequest {
    private final String uri;
    private final File folder;
    private final CharSequence name;

    private DownloadRequest(String uri, File folder, CharSequence name) {
        this.uri = uri;
        this.folder = folder;
        this.name = name;
    }

    public String getUri() {
        return uri;
    }

    public File getFolder() {
        return folder;
    }

    public CharSequence getName() {
        return name;
    }

    public static class Builder {
        private String uri;
        private File folder;
        private CharSequence name;

        public Builder() {
        }

        public Builder setUri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder setFolder(File folder) {
            this.folder = folder;
            return this;
        }

        public Builder setName(CharSequence name) {
            this.name = name;
            return this;
        }

        public DownloadRequest build() {
            if (uri == null || uri.isEmpty()) throw new IllegalArgumentException("uri is empty");
            if (folder == null) throw new IllegalArgumentException("folder is null");
            CharSequence n = name;
            if (n == null || n.length() == 0) {
                String path = uri.replaceAll("[?#].*$", "");
                n = path.substring(path.lastIndexOf('/') + 1);
            }
            return new DownloadRequest(uri, folder, n);
        }
    }
}
