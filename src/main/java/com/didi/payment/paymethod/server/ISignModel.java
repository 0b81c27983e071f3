package com.didi.payment.paymethod.server;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

/**
 * appId, returnUrl and signScene are optional, and SignModel omits null or empty ones. actionType
 * is sent only when above zero. pollSignStatus's second argument is sent as polling_times.
 */
public interface ISignModel {
    /**
     * 签约请求
     * @param channelId 渠道id
     * @param bindType 绑定类型
     * @param signScene 签约场景
     * @param cb 结果
     */
    void sign(int channelId, int bindType, String appId, String returnUrl, String signScene, final RpcService.Callback<SignResult> cb);

    /**
     * 解约请求
     * @param channelId 渠道id
     * @param actionType 解约方式
     * @param signScene 签约场景
     * @param cb 结果
     */
    void cancelSign(int channelId, int actionType, String signScene, final RpcService.Callback<SignCancelResult> cb);

    /**
     * 签约状态轮询接口
     * @param channelId 渠道id
     * @param actionType 解约方式
     * @param signScene 签约场景
     * @param cb 结果
     */
    void pollSignStatus(int channelId, int rollingInterval, int actionType, String signScene, final RpcService.Callback<SignStatus> cb);

    /**
     * 查询签约状态接口
     * @param cb 结果
     */
    void getCreditPayInfo(final RpcService.Callback<SignStatus> cb);
}
