/*
 * Supplies app runtime info through default methods that return placeholder values, so an
 * implementer overrides only the fields it can provide.
 */
package com.didi.onehybrid.api.delegate;

import java.util.Collections;
import java.util.Map;

/**
 * appInfo相关字段，默认实现均返回占位值
 */
public interface AppRuntimeInfoDelegate {
    default String getBehaviorId() {
        // Returns the four-letter text "null", not a null reference, as the other string getters
        // do.
        return "null";
    }

    // 品牌名称
    default String getBrand() {
        return "null";
    }

    // 产品渠道号
    default String getDchn() {
        return "null";
    }

    // 渠道类的公参，key是公参名称，value是公参值
    default Map<String, String> getTrackerParamMap() {
        return Collections.emptyMap();
    }

    // APP冷启动时间戳
    default long getColdBootTimeStamp() {
        // -1 is the default of every numeric getter in this interface.
        return -1;
    }

    // APP热启动时间戳
    default long getWarmBootTimeStamp() {
        return -1;
    }

    // APP启动状态
    default int getLaunchState() {
        return -1;
    }

    // APP启动事件时间戳
    default long getLaunchAppEventTimeStamp() {
        return -1;
    }

    // 登陆态
    default int getLoginState() {
        return -1;
    }

    // 网络状态
    default int getNetWorkState() {
        return -1;
    }
}
