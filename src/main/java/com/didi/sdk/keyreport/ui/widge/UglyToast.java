package com.didi.sdk.keyreport.ui.widge;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * The report pages' toasts: completed, error and info messages, short or long, optionally raised
 * by an offset from the bottom. The driver flag is the caller's client kind (the same text is
 * shown to both).
 */
public final class UglyToast {

    private UglyToast() {
    }

    private static void show(Context context, CharSequence text, int duration, int offset) {
        if (context == null || text == null || text.length() == 0) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                text, duration);
        if (offset > 0) {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, offset);
        }
        toast.show();
    }

    public static void showLongCompleteMessage(boolean isDriver, Context context, String text) {
        show(context, text, Toast.LENGTH_LONG, 0);
    }

    public static void showLongCompleteMessage(Context context, String text, int offset, boolean isDriver) {
        show(context, text, Toast.LENGTH_LONG, offset);
    }

    public static void showLongError(Context context, String text, boolean isDriver) {
        show(context, text, Toast.LENGTH_LONG, 0);
    }

    public static void showLongError(Context context, String text, int offset, boolean isDriver) {
        show(context, text, Toast.LENGTH_LONG, offset);
    }

    public static void showLongInfo(Context context, String text, boolean isDriver) {
        show(context, text, Toast.LENGTH_LONG, 0);
    }

    public static void showShortCompleted(Context context, String text, boolean isDriver) {
        show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void showShortError(Context context, String text, boolean isDriver) {
        show(context, text, Toast.LENGTH_SHORT, 0);
    }

    public static void showShortError(Context context, int textResId, boolean isDriver) {
        if (context != null) {
            show(context, context.getString(textResId), Toast.LENGTH_SHORT, 0);
        }
    }

    public static void showShortInfo(Context context, int textResId, boolean isDriver) {
        if (context != null) {
            show(context, context.getString(textResId), Toast.LENGTH_SHORT, 0);
        }
    }
}
