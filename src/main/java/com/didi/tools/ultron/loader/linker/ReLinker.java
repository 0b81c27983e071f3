package com.didi.tools.ultron.loader.linker;

import android.content.Context;

/**
 * Stands in for the missing fallback native-library loader: loads the named library through the
 * system loader (the app's own native library directory).
 */
public final class ReLinker {
    private ReLinker() {
    }

    public static void loadLibrary(Context context, String library) {
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        }
        if (library == null || library.isEmpty()) {
            throw new IllegalArgumentException("Given library is either null or empty");
        }
        System.loadLibrary(library);
    }
}
