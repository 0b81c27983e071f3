package com.didichuxing.dfbasesdk.video_capture;

import android.content.Context;

import java.io.File;

/** Where the security SDKs keep captured files: under the app's cache directory. */
public final class PathUtils {
    private PathUtils() {
    }

    /** cache/&lt;sub&gt;, created when missing. */
    public static File getCaptureDir(Context context, String sub) {
        File dir = new File(context.getCacheDir(), sub);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The one temp directory all security SDKs share. */
    public static File getUnitedTempDir(Context context) {
        return getCaptureDir(context, "AccessSecurityTempDir");
    }
}
