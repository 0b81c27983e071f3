/*
 * Wraps Wi-Fi access: init with a Context, then read the scan results and the current connection
 * info.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import java.util.List;

public interface IWifiManagerWrapper {
    void init(Context context);

    List<ScanResult> getScanResults();

    WifiInfo getWifiInfo();
}
