/*
 * Wrappers for PendingIntent factories and receiver registration that log each call and adapt
 * their arguments to newer Android releases. On Android 12 (S) and later, flags that carry neither
 * mutability bit get the immutable bit added before the PendingIntent call; flags that already
 * choose one pass through unchanged. Receiver registration above API 33 is routed through
 * AppStateListener, and the two set_ methods only write a log line.
 */
package com.didi.sdk.util;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.safety.onesdk.util.AppStateListener;
import com.zenvinia.sdk.util.LogUtil;

public class AndroidAdapterHookUtils {

    /**
     * Returns true when flags contain neither S12_FLAG_IMMUTABLE nor, on S and later,
     * S12_FLAG_MUTABLE; below S the mutable bit is not counted. Example: on S, flags with only the
     * immutable bit give false and are left alone, while flags of 0 give true and become
     * immutable.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean lacksMutabilityFlags(int flags) {
        boolean hasS12Flag = (flags & S12_FLAG_IMMUTABLE) != 0;
        boolean hasS12MutableFlag = Build.VERSION.SDK_INT>= Build.VERSION_CODES.S && (flags & S12_FLAG_MUTABLE) != 0;
        return !hasS12Flag && !hasS12MutableFlag;
    }

    @Nullable
    public static PendingIntent getPendingIntent_Activity(Context context, int requestCode, Intent intent, int flags) {
        LogUtil.d("AndroidAdapterHookUtils", "Hook PendingIntent.getActivity1 invoked!!!!");
        // The SDK check is evaluated first, so lacksMutabilityFlags, which is marked as needing
        // API M, is only reached on S and later.
        return PendingIntent.getActivity(context,
                requestCode,
                intent,
                // From Android 12 on, a PendingIntent without a mutability flag is made immutable
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && lacksMutabilityFlags(flags) ?
                        flags | PendingIntent.FLAG_IMMUTABLE : flags);
    }

    /**
     * Same rule as the four-argument overload, with options passed straight through.
     */
    @Nullable
    public static PendingIntent getPendingIntent_Activity(Context context, int requestCode, Intent intent, int flags, Bundle options) {
        LogUtil.d("AndroidAdapterHookUtils", "Hook PendingIntent.getActivity2 invoked!!!!");
        return PendingIntent.getActivity(context,
                requestCode,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && lacksMutabilityFlags(flags) ?
                        flags | PendingIntent.FLAG_IMMUTABLE : flags,
                options);
    }

    /**
     * Applies the same immutable default to the whole Intent array, using the class's own
     * S12_FLAG_IMMUTABLE bit.
     */
    @Nullable
    public static PendingIntent getPendingIntent_Activities(Context context, int requestCode, Intent[] intents, int flags) {
        LogUtil.d("AndroidAdapterHookUtils", "Hook PendingIntent.getActivities1 invoked!!!!");
        return PendingIntent.getActivities(context,
                requestCode,
                intents,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && lacksMutabilityFlags(flags) ?
                        flags | S12_FLAG_IMMUTABLE : flags);
    }

    @Nullable
    public static PendingIntent getPendingIntent_Activities(Context context, int requestCode, Intent[] intents, int flags, Bundle options) {
        LogUtil.d("AndroidAdapterHookUtils", "Hook PendingIntent.getActivitys2 invoked!!!!");
        return PendingIntent.getActivities(context,
                requestCode,
                intents,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && lacksMutabilityFlags(flags) ?
                        flags | S12_FLAG_IMMUTABLE : flags,
                options);
    }

    /**
     * Needs API O for PendingIntent.getForegroundService; flags are adjusted as in the other
     * wrappers.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Nullable
    public static PendingIntent getPendingIntent_ForegroundService(Context context, int requestCode, Intent intent, int flags) {
        LogUtil.d("AndroidAdapterHookUtils", "Hook PendingIntent.getForegroundService invoked!!!!");
        return PendingIntent.getForegroundService(context,
                requestCode,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && lacksMutabilityFlags(flags) ?
                        flags | S12_FLAG_IMMUTABLE : flags);
    }

    @Nullable
    public static PendingIntent getPendingIntent_Service(Context context, int requestCode, Intent intent, int flags) {
        LogUtil.d("AndroidAdapterHookUtils", "Hook PendingIntent.getService invoked!!!!");
        return PendingIntent.getService(context,
                requestCode,
                intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && lacksMutabilityFlags(flags) ?
                        flags | S12_FLAG_IMMUTABLE : flags);
    }

    /**
     * Broadcast variant; the immutable bit is added only when the caller chose no mutability.
     */
    @Nullable
    public static PendingIntent getPendingIntent_Broadcast(Context context, int requestCode, Intent intent, int flags) {
        LogUtil.d("AndroidAdapterHookUtils", "Hook PendingIntent.getBroadcast invoked!!!!");
        return PendingIntent.getBroadcast(context,
                    requestCode,
                    intent,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && lacksMutabilityFlags(flags) ?
                        flags | S12_FLAG_IMMUTABLE : flags);
    }

    /**
     * Only logs; no alarm is set.
     */
    public static void set_Alarms_ExactAlarm() {
        LogUtil.fi("AndroidAdapterHookUtils Hook AlarmManager.set_Alarms_ExactAlarm VERSION.SDK_INT >= S+");
    }

    public static void set_ForceStopRunnable_Alarm() {
        LogUtil.fi("AndroidAdapterHookUtils Hook AlarmManager.set_ForceStopRunnable_And_Alarms_setExact VERSION.SDK_INT >= S+");
    }

    /**
     * Above API 33 the call goes to AppStateListener instead of Context.registerReceiver. The
     * UnspecifiedRegisterReceiverFlag suppression covers the older branch, which registers without
     * an export flag.
     */
    @SuppressLint({"UnspecifiedRegisterReceiverFlag","WrongConstant"})
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT > 33) {
            return AppStateListener.registerReceiver(context, receiver, filter);
        } else {
            return context.registerReceiver(receiver, filter);
        }
    }

    /**
     * Same version split for the overload that takes a permission and a Handler.
     */
    @SuppressLint({"UnspecifiedRegisterReceiverFlag","WrongConstant"})
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, String broadcastPermission, Handler scheduler) {
        if (Build.VERSION.SDK_INT > 33) {
            return AppStateListener.registerReceiverWithPermission(context, receiver, filter, broadcastPermission, scheduler);
        } else {
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
        }
    }

    /**
     * Bits tested by lacksMutabilityFlags; most wrappers OR the immutable one into flags.
     */
    private static final int S12_FLAG_MUTABLE = 0x02000000;
    private static final int S12_FLAG_IMMUTABLE = 0x04000000;
}
