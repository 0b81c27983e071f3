/*
 * Stand-in for a decompiler-named shared helper class (no library class of this name exists; the callers'
 * build merged small outlined helpers into it): string joins and a log line.
 */
package _COROUTINE;

import android.util.Log;

public final class CodeMessageFormatter {
    private CodeMessageFormatter() {
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    public static String append(String text, String suffix) {
        return text + suffix;
    }

    public static String joinText(String first, String second) {
        return first + second;
    }

    public static String withEllipsis(String text, String ellipsis) {
        return text + ellipsis;
    }

    /** {@code prefix}, the number, then {@code suffix}: format(2, "img", ".jpg") is "img2.jpg". */
    public static String format(int number, String prefix, String suffix) {
        return prefix + number + suffix;
    }

    public static String appendAndBuild(StringBuilder builder, String text, String end) {
        return builder.append(text).append(end).toString();
    }

    /** Logs {@code message + detail} at {@code priority} under {@code tag}, with the throwable if any. */
    public static void w(String message, String detail, int priority, String tag, Throwable throwable) {
        String text = message + detail;
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(priority, tag, text);
    }
}
