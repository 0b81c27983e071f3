/*
 * Stand-in for the network library's logger (didinet, not in this tree and served by no registry): writes to
 * Logcat, dropping messages below the level set (android.util.Log levels; DEBUG at first).
 */
package didinet;

import android.util.Log;

public final class Logger {
    private static volatile int sLevel = Log.DEBUG;

    private Logger() {
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static void d(String tag, String msg) {
        if (sLevel <= Log.DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (sLevel <= Log.ERROR) {
            Log.e(tag, msg);
        }
    }
}
