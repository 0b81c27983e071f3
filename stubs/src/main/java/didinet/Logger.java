/* Stand-in for the network library's logger (didinet, not in this tree and served by no registry): writes to Logcat. */
package didinet;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
