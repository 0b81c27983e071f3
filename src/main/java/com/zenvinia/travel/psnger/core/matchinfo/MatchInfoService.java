package com.zenvinia.travel.psnger.core.matchinfo;

import android.content.Context;

import com.zenvinia.travel.psnger.common.net.base.ResponseListener;

/**
 * 匹配阶段，定时器需要接口实现该接口
 */
public interface MatchInfoService {

    /**
     * 定时查询接口
     *
     * @param context   上下文
     * @param baseParam 参数
     * @param listener  回调
     */
    void queryMatchInfo(Context context, BaseMatchInfoParams baseParam,
                        ResponseListener<? extends IMatchInfo> listener);

    /**
     * 开启定时轮询
     *
     * @param queryNow true 立即执行一次查询 false 不执行查询缓接口
     * @param params   参数
     */
    void startPolling(boolean queryNow, BaseMatchInfoParams params);

    /**
     * 停止定时轮询
     */
    void stopPolling();

    /**
     * 暂时停止定时查询
     */
    void pausePolling();

    /** Queries again at once (the polling goes on from there). */
    void refreshMatchInfo();

    /** Same as refreshMatchInfo. */
    void refreshRequest();
}
