/*
 * Wi-Fi operations exposed by the proxied manager; the two @Nullable methods may return null when
 * the system manager is missing or fails.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import androidx.annotation.Nullable;

import java.util.List;

public interface IDIDIWifiManager {
    @Nullable
    WifiInfo getConnectionInfo();

    @Nullable
    List<ScanResult> getScanResults();

    int getWifiState();

    boolean startScan();

    boolean startScanActive();

    boolean wifiEnabled();
}
