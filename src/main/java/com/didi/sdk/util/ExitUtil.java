package com.didi.sdk.util;

/**
 * <p/>
 * 退出应用工具类
 */
public class ExitUtil {

    /**
     * Static field with no assignment in this class, starting at 0.
     */
    public static long exitTime;


    /** Two presses of back within this time leave the app. */
    private static final long EXIT_INTERVAL = 2000;

    /**
     * Returns true on the second press within EXIT_INTERVAL; on the first press shows a hint and
     * returns false.
     */
    public static boolean handleBackPress(android.app.Activity activity) {
        long now = System.currentTimeMillis();
        if (now - exitTime > EXIT_INTERVAL) {
            exitTime = now;
            if (activity != null) {
                android.widget.Toast.makeText(activity, "再按一次退出", android.widget.Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    public static void reset() {
        exitTime = 0;
    }
}
