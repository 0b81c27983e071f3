/*
 * A singleton facade over the SDK's V3 Wi-Fi wrapper. init installs the V3 implementation and
 * initialises it, and getWifiInfo and getScanResults then delegate to it. init must run first,
 * because until then impl is null and the getters would throw NullPointerException. impl is set
 * and read under the instance lock, and the short-named methods forward to the named ones.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 此类对外提供扫描到的WiFi信息
 */
public class WifiManagerWrapper implements IWifiManagerWrapper {

    private WifiManagerWrapper() {
    }

    public static WifiManagerWrapper getInstance() {
        return WifiManagerWrapper.SingletonHolder.INSTANCE;
    }

    private IWifiManagerWrapper impl;

    private synchronized void initDefaultImpl(@NonNull Context context) {
        LogHelper.logNormal("initDefaultImpl WifiManagerWrapper V3");
        impl = com.didichuxing.bigdata.dp.locsdk.impl.v3.WifiManagerWrapper.getInstance();
    }

    private synchronized IWifiManagerWrapper getImpl() {
        return impl;
    }

    @Override
    public final void init(Context context) {
        // Each call installs the V3 singleton again and re-initialises it with the given context.
        initDefaultImpl(context);
        getImpl().init(context);
    }

    @Override
    public final WifiInfo getWifiInfo() {
        return getImpl().getWifiInfo();
    }

    @Override
    public final List<ScanResult> getScanResults() {
        return getImpl().getScanResults();
    }

    private static class SingletonHolder {
        static final WifiManagerWrapper INSTANCE = new WifiManagerWrapper();
    }

    // Short names that LocatePoiController calls.
    public static WifiManagerWrapper c() {
        return getInstance();
    }

    public final void a(Context context) {
        init(context);
    }

    public final WifiInfo a() {
        return getWifiInfo();
    }

    public final List<ScanResult> b() {
        return getScanResults();
    }
}
