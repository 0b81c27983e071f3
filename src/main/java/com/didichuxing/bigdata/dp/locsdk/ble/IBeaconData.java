/*
 * Value holder for one parsed beacon advertisement. Identity fields are fixed at construction,
 * with the UUID lowercased, and scan-time fields are filled later by updateDeviceInfo. toBeacon
 * converts the object into the native BEACON record consumed by the positioning engine.
 */
package com.didichuxing.bigdata.dp.locsdk.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.jni.ble.BEACON;

public class IBeaconData {
    public final String uuid;         // UUID
    public final int major;           // Major 值
    public final int minor;           // Minor 值
    public final int txPower;         // 发射功率（广播数据中的值）

    public int rssi;                   // 信号强度
    public String mac;                 // MAC地址
    public int rawTxPower;             // 扫描结果中的发射功率

    public long bootTime;// millitime after boot
    public long localTime;//millitime unix, from system

    /**
     * uuid must be non-null because it is lowercased here. localTime records construction time,
     * not scan time.
     */
    public IBeaconData(String uuid, int major, int minor, int txPower) {
        this.uuid = uuid.toLowerCase();
        this.major = major;
        this.minor = minor;
        this.txPower = txPower;

        localTime = System.currentTimeMillis();
    }

    @NonNull
    @Override
    public String toString() {
        return "IBeaconData{" +
                "uuid=" + uuid +
                ", major=" + major +
                ", minor=" + minor +
                ", txPower=" + txPower +
                ", rssi=" + rssi +
                ", mac='" + mac + '\'' +
                ", rawTxPower=" + rawTxPower +
                '}';
    }

    public void updateDeviceInfo(ScanResult result) {
        if (result == null) {
            return;
        }
        // Converts the scan's boot-relative nanosecond timestamp to milliseconds, e.g.
        // 5,000,000,000 ns becomes 5000.
        bootTime = result.getTimestampNanos() / 1000000;
        rssi = result.getRssi();

        // getTxPower needs API 26; on older versions rawTxPower stays 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            rawTxPower = result.getTxPower();
        }

        BluetoothDevice device = result.getDevice();
        if (device == null) {
            return;
        }

        // Normalizes the address, e.g. "AA:BB:CC:11:22:33" becomes "aabbcc112233".
        mac = device.getAddress().toLowerCase().replace(":", "");
    }

    public BEACON toBeacon() {
        // Passes the advertised txPower, not rawTxPower, to the native record.
        return new BEACON(uuid, major, minor, mac, txPower, rssi, 0, bootTime, localTime);
    }
}
