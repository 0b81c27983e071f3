package com.kf.universal.open.callback;

/**
 * 验证结果回调
 */
public interface VerifyCallback {

    /**
     * 验证失败
     * @param channelId 验证渠道id
     * @param reason 错误的类型
     */
    void onVerifyError(int channelId, int reason);

    /**
     * 验证成功
     * @param channelId 验证渠道id
     * @param authCode 验证返回的授权码
     */
    void onVerifySuccess(int channelId, String authCode);
}
