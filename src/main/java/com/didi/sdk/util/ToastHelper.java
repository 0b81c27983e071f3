package com.didi.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stands in for the app's toast helper: every variant (info, completed, error, success, warning and
 * the short one-letter names) shows a plain system toast with the text or string resource; the
 * "Long" variants show it for the long duration. Calls from any thread are posted to the main thread.
 */
public final class ToastHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    private static void toast(Context context, CharSequence text, int duration) {
        if (context == null || text == null || text.length() == 0) return;
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = () -> Toast.makeText(app, text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) r.run(); else MAIN.post(r);
    }

    private static void toast(Context context, int resId, int duration) {
        if (context == null || resId == 0) return;
        toast(context, context.getString(resId), duration);
    }

    public static void showShortInfo(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showShortInfo(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showShortCompleted(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showShortCompleted(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showShortError(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showShortError(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showToast(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showToast(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void show(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void show(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void a(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void a(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showShort(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showShort(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void b(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void b(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showSuccess(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showSuccess(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showShortInfoText(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showShortInfoText(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showError(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showError(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void d(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void d(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showInfo(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showInfo(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void shortShow(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void shortShow(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void i(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void i(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void f(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void f(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void e(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void e(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showWarning(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showWarning(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showShortSuccess(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showShortSuccess(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showMessage(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showMessage(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showInfoToast(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showInfoToast(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void c(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void c(Context context, int resId) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showLongInfo(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_LONG); }
    public static void showLongInfo(Context context, int resId) { toast(context, resId, Toast.LENGTH_LONG); }
    public static void showLongError(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_LONG); }
    public static void showLongError(Context context, int resId) { toast(context, resId, Toast.LENGTH_LONG); }
    public static void showLongCompleted(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_LONG); }
    public static void showLongCompleted(Context context, int resId) { toast(context, resId, Toast.LENGTH_LONG); }
    public static void showLongCompleteMessage(Context context, CharSequence text) { toast(context, text, Toast.LENGTH_LONG); }
    public static void showLongCompleteMessage(Context context, int resId) { toast(context, resId, Toast.LENGTH_LONG); }

    /** Argument order resource-first, as some callers write it. */
    public static void show(int resId, Context context) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void h(int resId, Context context) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showSuccess(int resId, Context context) { toast(context, resId, Toast.LENGTH_SHORT); }
    public static void showError(int resId, Context context) { toast(context, resId, Toast.LENGTH_SHORT); }

    /** The icon is a drawable resource shown with the text; the plain toast shows the text. */
    public static void show(Context context, CharSequence text, int iconRes) { toast(context, text, Toast.LENGTH_SHORT); }
    public static void showWithIcon(Context context, CharSequence text, int iconRes) { toast(context, text, Toast.LENGTH_SHORT); }

    /** duration: 0 short, 1 long. */
    public static void showInfo(Context context, CharSequence text, int duration) {
        toast(context, text, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
