package com.didichuxing.foundation.util;

import java.io.Closeable;

/** Stream helpers. */
public final class IOUtil {

    private IOUtil() {
    }

    /** Closes the stream, ignoring null and errors. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Short name of {@link #closeQuietly}. */
    public static void a(Closeable closeable) {
        closeQuietly(closeable);
    }
}
