/*
 * Logs the stack trace of anything thrown out of BluetoothScanThread. That thread then ends, and
 * later scan events are dropped because its looper thread is no longer alive.
 */
package com.telvevan.common.tracesdk;

import android.util.Log;

import androidx.annotation.NonNull;

class BluetoothMonitor$4 implements Thread.UncaughtExceptionHandler {
    public BluetoothMonitor$4() {
    }

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(@NonNull Thread thread, @NonNull Throwable th) {
        LogHelper.getInstance().logBamai("[BluetoothMonitor] BluetoothScanThread Exception => " + Log.getStackTraceString(th));
    }
}
