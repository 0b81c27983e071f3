package com.didi.safety.onesdk.util;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;

/**
 * Receiver registration for newer Android versions, which require saying whether a receiver takes
 * broadcasts from other apps: the app's receivers are registered as not exported.
 */
public final class AppStateListener {

    private static final int RECEIVER_NOT_EXPORTED = 4;

    private AppStateListener() {
    }

    @SuppressLint({"UnspecifiedRegisterReceiverFlag", "WrongConstant"})
    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter);
    }

    @SuppressLint({"UnspecifiedRegisterReceiverFlag", "WrongConstant"})
    public static Intent registerReceiverWithPermission(Context context, BroadcastReceiver receiver, IntentFilter filter,
                                                        String broadcastPermission, Handler scheduler) {
        if (Build.VERSION.SDK_INT >= 33) {
            return context.registerReceiver(receiver, filter, broadcastPermission, scheduler, RECEIVER_NOT_EXPORTED);
        }
        return context.registerReceiver(receiver, filter, broadcastPermission, scheduler);
    }
}
