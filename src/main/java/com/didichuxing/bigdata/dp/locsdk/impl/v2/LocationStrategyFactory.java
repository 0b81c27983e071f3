/*
 * Keeps one factory instance and builds a new location strategy on each call. The remote toggle is
 * checked first and, when it is on, overrides the coordinate type. Otherwise the coordinate type
 * picks the global or the DIDI strategy.
 */
package com.didichuxing.bigdata.dp.locsdk.impl.v2;

import android.content.Context;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.LogHelper;

public class LocationStrategyFactory {

    private static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, so the instance is built then, and
         * class initialization makes that thread-safe.
         */
        static LocationStrategyFactory instance = new LocationStrategyFactory();
    }

    private LocationStrategyFactory() {}

    public static LocationStrategyFactory getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 根据Apollo开关和坐标类型，返回不同的定位实现
     *            Apollo开关打开: 腾讯，坐标类型：腾讯gcj02
     *            coordType为0: 原生，坐标类型：wgs84
     *            其他: 滴滴，坐标类型：滴滴gcj02
     *
     * @param context 上下文
     *
     * @param coordType 坐标类型
     *
     * @return location实例
     */
    public final ILocationStrategy createLocationStrategy(Context context, int coordType) {
        // The toggle is read again on every call, so a change applies to the next strategy
        // created.
        if (Apollo.getToggle("loc_sdk_use_tencent").isEnabled()) {
            LogHelper.log("loc type tencent");
            return new TencentLocationStrategy(context);
        }

        // 0 表示 wgs84 坐标
        if (coordType == 0) {
            LogHelper.log("loc type wgs84");
            return new GlobalLocationStrategy(context);
        }

        LogHelper.log("loc type gcj02");
        return new DIDILocationStrategy(context);
    }
}
