package com.didi.map.flow.utils;

import android.os.Environment;

/**
 * Only the static block has an effect, on class load. generateEcFile ignores its argument.
 */
public class JacocoHelper {

    // Resolves the public downloads directory; the result is not used.
    static {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    // Coverage dumping is disabled; this is a no-op.
    public static void generateEcFile(boolean isGeneratedFile) {
    }

}
