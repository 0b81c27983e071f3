package com.didi.sdk.keyreport.media.screenshot;

import android.text.TextUtils;

import com.didi.sdk.keyreport.unity.ReportItem;

import java.io.File;

/** Screenshot checks for a report. */
public class ScreenshotHelper {

    /** True when the report has a screenshot file on disk at the given path. */
    public static boolean hasScreenShot(ReportItem item, String screenShotImagePath) {
        return item != null && !TextUtils.isEmpty(screenShotImagePath) && new File(screenShotImagePath).exists();
    }
}
