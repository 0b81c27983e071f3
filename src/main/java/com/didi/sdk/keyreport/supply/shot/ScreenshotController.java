package com.didi.sdk.keyreport.supply.shot;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sdk.poibase.PoiBaseBamaiLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;

/**
 * Screenshot of the page a supply card is shown on. One controller per activity: the page is
 * captured once, on the first request, and the same file path is handed out afterwards.
 */
public class ScreenshotController {
    public static ScreenshotController sInstance;

    public final WeakReference<Activity> activityRef;
    public String screenshotFilePath;

    public ScreenshotController(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public static synchronized ScreenshotController getInstance(Activity activity) {
        if (sInstance == null || sInstance.activityRef.get() != activity) {
            sInstance = new ScreenshotController(activity);
        }
        return sInstance;
    }

    /** The path of the page screenshot, taking it first when there is none yet; null when it fails. */
    public String getScreenshotFilePath() {
        if (screenshotFilePath == null || !new File(screenshotFilePath).exists()) {
            screenshotFilePath = takeScreenshot();
        }
        return screenshotFilePath;
    }

    /** Draws the activity's window content into a JPEG file under its cache dir. */
    public final String takeScreenshot() {
        Activity activity = activityRef.get();
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.RGB_565);
            decor.draw(new Canvas(bitmap));
            File file = new File(activity.getCacheDir(), "supply_screenshot_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Throwable e) {
            PoiBaseBamaiLog.d("ScreenshotController", "takeScreenshot failed: " + e);
            return null;
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
