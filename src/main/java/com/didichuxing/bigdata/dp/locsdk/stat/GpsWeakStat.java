/*
 * A process-wide facade for GPS-weak-signal statistics that forwards every call to one
 * IGpsWeakStat implementation, chosen when init runs. Until init is called, the delegate is the
 * no-op implementation, so start, stop, report and setForeground silently do nothing. The choice
 * depends on the Apollo master switch, then on the V3 flag or requirement, then on the app's
 * package name. Writes and reads of the delegate are synchronized on this instance, so a thread
 * calling report sees the implementation set by init on another thread.
 */
package com.didichuxing.bigdata.dp.locsdk.stat;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.ApolloProxy;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;
import com.didichuxing.bigdata.dp.locsdk.Utils;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.stat.GpsWeakStatImpl;

public class GpsWeakStat implements IGpsWeakStat {
    /**
     * APOLLO开关- GPS信号弱事件上报总开关
     */
    public static final boolean STAT_ENABLED = ApolloProxy.getInstance().isGpsWeakStatEnabled();
    /**
     * These flags are read once, when the class loads, and stay fixed for the life of the process.
     */
    public static final boolean STAT_WEAK_ENABLED = ApolloProxy.getInstance().isGpsWeakStatSecondaryEnabled();
    public static final boolean STAT_UNAVAILABLE_ENABLED = ApolloProxy.getInstance().isGpsWeakStatTertiaryEnabled();

    private static class SingletonHolder {
        static final GpsWeakStat INSTANCE = new GpsWeakStat();
    }

    /**
     * The no-op default lets callers use the facade before init without a null check.
     */
    private IGpsWeakStat impl = new GpsWeakStatEmptyImpl();

    private GpsWeakStat() {
    }

    public static IGpsWeakStat getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The delegate is swapped first and then initialized, so init always reaches the
     * implementation that later calls will use.
     */
    @Override
    public final void init(Context context) {
        initDefaultImpl(context);
        getImpl().init(context);
    }

    /**
     * The checks run in a fixed order: master switch off gives the no-op implementation, V3 wins
     * next, and one specific package gets the v2 implementation. Every other package falls back to
     * the no-op implementation.
     */
    private synchronized void initDefaultImpl(@NonNull Context context) {
        if (!STAT_ENABLED) {
            LogHelper.log("initDefaultImpl GpsWeakStat STAT_ENABLED=false");
            this.impl = new GpsWeakStatEmptyImpl();
            return;
        }

        // V3 takes precedence over the package-based choice
        if (DIDILocationManager.isV3Enabled || Utils.isV3Required(context)) {
            LogHelper.log("initDefaultImpl GpsWeakStat V3");
            this.impl = new com.didichuxing.bigdata.dp.locsdk.impl.v3.stat.GpsWeakStatImpl();
            return;
        }

        final String pkgName = context.getPackageName();
        if (TextUtils.equals(pkgName, "com.garvidor.didi.gsui")) {
            LogHelper.log("initDefaultImpl GpsWeakStat V2(Driver)");
            this.impl = new GpsWeakStatImpl();
            return;
        }

        LogHelper.log("initDefaultImpl GpsWeakStat V1(Passenger) pkgname=" + pkgName);
        this.impl = new GpsWeakStatEmptyImpl();

    }

    /**
     * This is synchronized to match initDefaultImpl, so a delegate swapped on one thread is
     * visible to the others.
     */
    private synchronized IGpsWeakStat getImpl() {
        return this.impl;
    }

    @Override
    public final void start() {
        getImpl().start();
    }

    @Override
    public final void stop() {
        getImpl().stop();
    }

    /**
     * GPS 信号强度上报
     */
    @Override
    public final void report(DIDILocation location) {
        getImpl().report(location);
    }

    /**
     * 设置前后台状态
     *
     * @param isFront true 前台 false 后台
     */
    @Override
    public final void setForeground(boolean isFront) {
        getImpl().setForeground(isFront);
    }
}
