package com.didi.commoninterfacelib.statuslightning;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.didi.commoninterfacelib.statuslightning.impl.MLightningCompatImpl;
import com.didi.commoninterfacelib.statuslightning.impl.NoneLightningCompatImpl;

/**
 * Status bar colour and icon lightness for activities. "lighting" = true asks for dark icons on a
 * light bar. The a(...) overloads are the library's obfuscated names that callers use.
 */
public final class StatusBarLightingCompat {
    private static final String TAG = "StatusBarLightingCompat";

    /** The strategy of this device: NoneLightningCompatImpl where icons cannot be switched. */
    public static ILightningCompat lightningCompat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? new MLightningCompatImpl() : new NoneLightningCompatImpl();

    private static ILightnightLogging logging;

    private StatusBarLightingCompat() {
    }

    public static void setLogging(ILightnightLogging l) {
        logging = l;
    }

    public static void setLightningLogging(ILightnightLogging l) {
        logging = l;
    }

    private static void log(String message) {
        if (logging != null) logging.log(TAG, message);
    }

    /** Dark or light status bar icons, colour unchanged. */
    public static void setStatusBarLighting(Activity activity, boolean lighting) {
        if (activity == null || activity.getWindow() == null) return;
        lightningCompat.setLightStatusBar(activity, lighting);
        log("lighting=" + lighting + " " + activity.getClass().getSimpleName());
    }

    /** Status bar colour plus icon lightness. */
    public static void setStatusBarLighting(Activity activity, boolean lighting, int color) {
        setStatusBarColor(activity, lighting, color);
    }

    /** Colour as the status bar's background (drawn by the app) plus icon lightness. */
    public static void setStatusBarColor(Activity activity, boolean lighting, int color) {
        if (activity == null || activity.getWindow() == null) return;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(color);
        setStatusBarLighting(activity, lighting);
    }

    /** Content drawn behind the status bar, which takes the given (usually clear) colour. */
    public static void setStatusBarBgLightning(Activity activity, boolean lighting, int color) {
        if (activity == null || activity.getWindow() == null) return;
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarColor(activity, lighting, color);
    }

    public static void a(Activity activity, boolean lighting, int color) {
        setStatusBarBgLightning(activity, lighting, color);
    }

    public static void a(int color, Activity activity, boolean lighting) {
        setStatusBarBgLightning(activity, lighting, color);
    }
}
