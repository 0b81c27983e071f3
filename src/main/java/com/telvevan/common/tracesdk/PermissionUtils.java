/*
 * Wraps ContextCompat.checkSelfPermission and returns -1, the denied value, when the check itself
 * throws.
 */
package com.telvevan.common.tracesdk;

import android.content.Context;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static int checkPermission(Context context, String permission) {
        try {
            return ContextCompat.checkSelfPermission(context, permission);
        } catch (Exception ignored) {
            return -1;
        }
    }
}
