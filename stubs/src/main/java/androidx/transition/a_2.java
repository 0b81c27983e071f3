/*
 * Stand-in for a decompiler-named helper class (imported under an AndroidX package, but AndroidX has no such
 * class; the callers' build merged small outlined helpers into it): a two-entry map and a log line.
 */
package androidx.transition;

import android.util.Log;

import java.util.HashMap;

public final class a_2 {
    private a_2() {
    }

    public static <K, V> HashMap<K, V> w(K key1, V value1, K key2, V value2) {
        HashMap<K, V> map = new HashMap<>();
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    /** Logs the message with the flag appended, under {@code tag}. */
    public static void B(StringBuilder message, String tag, boolean flag) {
        Log.i(tag, message.append(flag).toString());
    }

    /** Records the event with its one attribute in the log. */
    public static void y(String key, Object value, String event) {
        Log.i("track", event + " {" + key + "=" + value + "}");
    }
}
