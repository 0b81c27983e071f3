/*
 * Stand-in for a decompiler-named helper class (imported under an AndroidX package, but AndroidX has no such
 * class; the callers' build merged small outlined helpers into it): list, string and arithmetic helpers.
 */
package androidx.constraintlayout.motion.widget;

import android.util.Log;

import java.util.List;

public final class a_2 {
    private a_2() {
    }

    /** The text from {@code start}, less its last {@code dropFromEnd} characters. */
    public static String j(int dropFromEnd, int start, String text) {
        return text.substring(start, text.length() - dropFromEnd);
    }

    public static String s(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }

    /** The element {@code fromEnd} places from the end: h(1, list) is the last one. */
    public static Object h(int fromEnd, List<?> list) {
        return list.get(list.size() - fromEnd);
    }

    /** (a - b) / divisor + offset. */
    public static float c(float a, float b, float divisor, float offset) {
        return (a - b) / divisor + offset;
    }

    /** (a - b) * factor + offset. */
    public static int e(int a, int b, int factor, int offset) {
        return (a - b) * factor + offset;
    }

    /** Appends the formatted text and returns the next index. */
    public static int g(String format, Object[] args, StringBuilder builder, int index, int step) {
        builder.append(String.format(format, args));
        return index + step;
    }

    /** The value followed by {@code suffix}, e.g. k(300, "m") is "300m". */
    public static String k(Object value, String suffix) {
        return value + suffix;
    }

    public static String r(String text, boolean flag) {
        return text + flag;
    }

    /** Appends the four texts to the builder. */
    public static StringBuilder B(StringBuilder builder, Object a, Object b, Object c, Object d) {
        return builder.append(a).append(b).append(c).append(d);
    }

    /** Logs {@code message + detail} at {@code priority} under {@code tag}, with the throwable if any. */
    public static void z(String message, Object detail, int priority, String tag, Throwable throwable) {
        String text = message + detail;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, text);
    }
}
