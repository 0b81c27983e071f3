/*
 * Stand-in for a decompiler-named helper class (imported under a library's package, but fastjson has no such
 * class; the callers' build outlined newer-API calls into it): Bluetooth scan settings and a receiver.
 */
package com.alibaba.fastjson.parser.deserializer;

import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class b_2 {
    private b_2() {
    }

    /** Scans for all advertisements, not only legacy ones. */
    public static ScanSettings.Builder p(ScanSettings.Builder builder) {
        return builder.setLegacy(false);
    }

    /** Scans on every physical layer the device supports. */
    public static ScanSettings.Builder x(ScanSettings.Builder builder) {
        return builder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);
    }

    /** Registers a receiver for broadcasts from outside the app, as API 34 requires it to say. */
    public static Intent q(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        return context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
