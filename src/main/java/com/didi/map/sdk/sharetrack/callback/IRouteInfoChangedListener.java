package com.didi.map.sdk.sharetrack.callback;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 更新线路信息的回调
 */
public interface IRouteInfoChangedListener {

    /**
     * 获取到 eta eda数据之后，回调此方法，做相关处理
     *
     * @param isInit eta eda 是否为第一次通知
     */
    void isEtaEdaInit(boolean isInit);

    /**
     * 通路规划失败
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    void onRouteRequestFailed(int errorCode, String errorMsg);

    /**
     * 通路规划成功
     *
     * @param idsArr 返回的routeid
     */
    void onRouteRequestSuccess(@Nullable List<Long> idsArr);
}
