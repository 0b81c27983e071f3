/*
 * Wraps Android's WifiManager behind IDIDIWifiManager. getInstance builds one DIDIWifiManager
 * holding the system WifiManager and hands out a dynamic proxy over it, whose handler caches each
 * method's result for a while. Every method returns a fallback value (null, false or
 * WIFI_STATE_UNKNOWN) when the system manager is absent or the call throws.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v3.wificell;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.Nullable;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.OmegaUtils;
import com.didichuxing.bigdata.dp.locsdk.Reflect;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.zenvinia.sdk.util.DeviceHookUtils;

import java.lang.reflect.Proxy;
import java.util.List;

public class DIDIWifiManager implements IDIDIWifiManager {
    public static volatile IDIDIWifiManager instance = null;

    /**
     * Double-checked locking: the volatile field lets readers outside the lock see the finished
     * proxy. Callers always get the proxy, never the raw object, so every call passes through the
     * result cache.
     */
    public static IDIDIWifiManager getInstance(Context cxt) {
        if (instance == null) {
            synchronized (DIDIWifiManager.class) {
                if (instance == null) {
                    WifiManager androidMgr = (WifiManager)
                            SystemUtils.getSystemService(cxt, Context.WIFI_SERVICE);

                    DIDIWifiManager dm = new DIDIWifiManager();
                    dm.wifiManager = androidMgr;

                    DIDIWifiCellInvocationHandler ivh = new DIDIWifiCellInvocationHandler(dm);
                    instance = (IDIDIWifiManager) Proxy.newProxyInstance(IDIDIWifiManager.class.getClassLoader(),
                            new Class[]{IDIDIWifiManager.class}, ivh);
                }
            }
        }
        return instance;
    }

    /**
     * Set once in getInstance before the proxy is built; it is null if the system service lookup
     * returns none.
     */
    public WifiManager wifiManager;

    @Override
    @Nullable
    public WifiInfo getConnectionInfo() {
        if (wifiManager == null) {
            return null;
        }
        try {
            // Connection info is read through DeviceHookUtils rather than from WifiManager
            // directly, and any exception yields null.
            final WifiInfo info = DeviceHookUtils.getConnectionInfo(wifiManager);
            return info;
        } catch (Exception ignored) {
            return null;
        }
    }

    @Override
    @Nullable
    public List<ScanResult> getScanResults() {
        if (wifiManager != null) {
            try {
                final List<ScanResult> scanResults = wifiManager.getScanResults();
                // An empty list is only logged and still returned, so callers can tell an empty
                // scan from a null result.
                if (scanResults.isEmpty()) {
                    LogHelper.forceLogBamai("NetUnion: DIDIWifiManager getScanResults is empty");
                }
                return scanResults;
            } catch (Exception ignored) {
                LogHelper.forceLogBamai("NetUnion: DIDIWifiManager getScanResults ignored:" + ignored.getMessage());
            }
        }
        // Reached both when the manager is null and when the scan call threw.
        LogHelper.forceLogBamai("NetUnion: DIDIWifiManager getScanResults mWifiManager is null");
        return null;
    }

    @Override
    public int getWifiState() {
        if (wifiManager != null) {
            try {
                return wifiManager.getWifiState();
            } catch (Exception ignored) {
            }
            // Reached only when getWifiState throws.
            return WifiManager.WIFI_STATE_UNKNOWN;
        } else {
            return WifiManager.WIFI_STATE_UNKNOWN;
        }
    }

    @Override
    public boolean startScan() {
        if (wifiManager != null) {
            try {
                return wifiManager.startScan();
            } catch (Exception ignored) {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean startScanActive() {
        // Always false; no active scan is ever started.
        return false;
    }

    @Override
    public boolean wifiEnabled() {
        if (wifiManager == null) {
            return false;
        }

        boolean result = false;
        try {
            result = wifiManager.isWifiEnabled();
        } catch (Exception ignored) {
        }

        // If Wi-Fi itself is off, scanning may still be possible. Above SDK 17,
        // isScanAlwaysAvailable is called by reflection, and true is returned only if its result
        // prints as "true", so null or any other value leaves false. Reflection failures are
        // reported and logged and also leave false.
        if (!result) {
            if (Utils.getSdkVersion() > 17) {
                try {
                    Object obj = Reflect.invokeMethod(wifiManager, "isScanAlwaysAvailable");
                    result = String.valueOf(obj).equals("true");
                } catch (Exception e) {
                    OmegaUtils.trackReflectError(e, "wifiEnabled");
                    LogHelper.log(e.toString());
                }
            }
        }
        return result;
    }
}
