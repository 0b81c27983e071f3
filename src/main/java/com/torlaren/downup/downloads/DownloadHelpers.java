package com.torlaren.downup.downloads;

import android.os.SystemClock;

import java.util.Random;

/** Shared helpers of downloads. */
public final class DownloadHelpers {
    private DownloadHelpers() {
    }

    /** Source of the retry jitter of every transfer. */
    public static final Random random = new Random(SystemClock.uptimeMillis());
}
