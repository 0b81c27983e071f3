package com.didichuxing.bigdata.dp.locsdk.stat;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * GpsWeakStat chooses one implementation of this interface in init and forwards every call to it.
 */
public interface IGpsWeakStat {

    void init(Context context);

    void start();

    void stop();

    /**
     * GPS 信号强度上报
     */
    void report(DIDILocation location);

    /**
     * 设置前后台状态
     *
     * @param isFront true 前台 false 后台
     */
    void setForeground(boolean isFront);
}
