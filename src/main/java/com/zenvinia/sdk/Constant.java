package com.zenvinia.sdk;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Stands in for the missing app-wide constants com.zenvinia.sdk.Constant: business line ids,
 * the constant names/values handed to the dependency holder, the push server list (from the
 * setting "kf.push.servers", comma separated), the log folder and the screen size text.
 */
public final class Constant {
    /** Business lines of the app, by id. */
    public static final String[] BUSINESS_IDS = {"onecar", "sfc", "dj"};
    public static final String[] businessIds = BUSINESS_IDS;
    /** Names of the shared constants; {@link #values} holds their values in the same order. */
    public static final String[] NAMES = {"app_package", "log_dir", "pixels"};
    public static final String[] values = {"", "", ""};
    /** Push servers as "host:port", from the setting kf.push.servers. */
    public static final String[] SERVER_LIST = splitSetting(System.getProperty("kf.push.servers", ""));
    /** Salt mixed into the "cancel" request parameter; from the setting kf.cancel.salt. */
    public static final String cancelSalt = System.getProperty("kf.cancel.salt", "");

    public static String LOG_DIR = "log";
    /** Screen size as "width*height" in pixels, set by {@link #initScreenPixes}. */
    public static String SCREEN_PIXELS = "";
    public static String pixels = "";

    private Constant() {
    }

    public static void init(Application application) {
        File dir = new File(application.getFilesDir(), "log");
        LOG_DIR = dir.getAbsolutePath();
        values[0] = application.getPackageName();
        values[1] = LOG_DIR;
        initScreenPixes(application);
    }

    public static void initScreenPixes(Application application) {
        DisplayMetrics dm = application.getResources().getDisplayMetrics();
        SCREEN_PIXELS = dm.widthPixels + "*" + dm.heightPixels;
        pixels = SCREEN_PIXELS;
        values[2] = SCREEN_PIXELS;
    }

    /**
     * A uri other apps (the camera) may write the file through: from N on, the app's FileProvider
     * ("<package>.fileprovider"); before N, the plain file uri.
     */
    public static Uri getFileUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    private static String[] splitSetting(String text) {
        if (text == null || text.trim().isEmpty()) {
            return new String[0];
        }
        String[] parts = text.split(",");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = parts[i].trim();
        }
        return parts;
    }
}
