package com.didi.safety.god.util;

import java.io.Closeable;

/** File helpers of the document capture. */
public final class FileUtils {
    private FileUtils() {
    }

    /** Closes c, ignoring a null and any error. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
