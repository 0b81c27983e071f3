/*
 * Sorts Bluetooth records by their time field in descending order, so getNewBleBluetonthList keeps
 * the most recent records when it trims to maxCount.
 */
package com.telvevan.common.tracesdk;

import com.telvevan.common.tracesdk.LocInfoProtoBuf.BluetoothInfo;

import java.util.Comparator;

class BluetoothMonitor$5 implements Comparator<BluetoothInfo.Bluetooth> {
    public BluetoothMonitor$5() {
    }

    // newest first
    @Override // java.util.Comparator
    public final int compare(BluetoothInfo.Bluetooth bluetooth, BluetoothInfo.Bluetooth bluetooth2) {
        return Long.compare(bluetooth2.time, bluetooth.time);
    }
}
