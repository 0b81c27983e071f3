package com.didichuxing.bigdata.dp.locsdk.impl.v1;

import com.didichuxing.bigdata.dp.locsdk.LocationUpdateInternalListener;
import com.didichuxing.bigdata.dp.locsdk.impl.v2.LocConfessor;
import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.Config;

/**
 * 定位策略
 */
interface ILocationStrategy {

    /**
     * 启动
     */
    void start();

    /**
     * 设置定位发起超时时间
     */
    void setTimeout(long timeoutMs);

    /**
     * 设置定位模式
     */
    void setLocateMode(Config.LocateMode mode);

    /**
     * 主动请求一次定位
     */
    void requestLocation(@NonNull  LocConfessor.RetrieveLocationCallback callback);

    /**
     * 添加定位监听器
     */
    void addUpdateListener(final LocationUpdateInternalListener l);

    /**
     * dump打印内容
     */
    void dump(final StringBuilder dump);
    /**
     * 停止
     */
    void stop();
}
