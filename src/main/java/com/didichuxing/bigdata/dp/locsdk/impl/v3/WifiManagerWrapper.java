package com.didichuxing.bigdata.dp.locsdk.impl.v3;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import android.os.SystemClock;

import com.didichuxing.bigdata.dp.locsdk.IWifiManagerWrapper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The v3 Wi-Fi source behind locsdk.WifiManagerWrapper: reads the connected network and the last
 * scan results from the system WifiManager. Before init, or when the system refuses, it answers
 * null / an empty list.
 */
public class WifiManagerWrapper implements IWifiManagerWrapper {
    private static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();
    private volatile WifiManager wifiManager;

    private WifiManagerWrapper() {
    }

    public static WifiManagerWrapper getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void init(Context context) {
        if (context != null && wifiManager == null) {
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
    }

    @Override
    public List<ScanResult> getScanResults() {
        WifiManager wm = wifiManager;
        if (wm == null) {
            return Collections.emptyList();
        }
        try {
            List<ScanResult> results = wm.getScanResults();
            return results != null ? results : Collections.<ScanResult>emptyList();
        } catch (SecurityException e) {
            return Collections.emptyList();
        }
    }

    @Override
    public WifiInfo getWifiInfo() {
        return getConnectionInfo();
    }

    public WifiInfo getConnectionInfo() {
        WifiManager wm = wifiManager;
        if (wm == null) {
            return null;
        }
        try {
            return wm.getConnectionInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The last scan results as LocWifiInfo, time_diff being the age of each result in ms. With
     * markConnected, the entry of the connected network has connect set.
     */
    public List<LocDataDef.LocWifiInfo> getWifiList(boolean markConnected) {
        List<LocDataDef.LocWifiInfo> list = new ArrayList<>();
        WifiInfo info = markConnected ? getConnectionInfo() : null;
        String connectedBssid = info != null ? info.getBSSID() : null;
        long now = SystemClock.elapsedRealtime();
        for (ScanResult r : getScanResults()) {
            if (r == null || r.BSSID == null) {
                continue;
            }
            boolean connect = connectedBssid != null && connectedBssid.equalsIgnoreCase(r.BSSID);
            long timeDiff = r.timestamp > 0 ? Math.max(0, now - r.timestamp / 1000) : 0;
            list.add(new LocDataDef.LocWifiInfo(r.BSSID, r.SSID, r.level, connect, timeDiff));
        }
        return list;
    }
}
