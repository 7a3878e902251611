// A small stand-in for Aspsine MultiThreadDownload (com.aspsine.multithreaddownload), which is not served here;
// written from the app's calls, not the library's code.
package com.aspsine.multithreaddownload.util;

import java.util.Collection;

public final class ListUtils {
    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
