/*
 * Shows message as a short toast on the application context, and does nothing when context or
 * message is null.
 */
package com.didi.sdk.util;

/**
 * Deprecated: shows a short plain toast.
 */
@Deprecated
public class ToastUtil {

    public static void a(android.content.Context context, String message) {
        if (context == null || message == null) {
            return;
        }
        android.widget.Toast.makeText(context.getApplicationContext(), message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
