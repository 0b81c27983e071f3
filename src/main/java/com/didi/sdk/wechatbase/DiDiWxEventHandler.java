package com.didi.sdk.wechatbase;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * 微信回调事件处理
 */
public interface DiDiWxEventHandler {

    /**
     * wechat resp 响应事件处理
     *
     * @param resp 微信传递的响应
     * @param convertedActivity 处理回调的Activity
     */
    void  onResp(BaseResp resp, Activity convertedActivity);

    /**
     * wechat req 请求事件处理
     *
     * @param req 微信传递请求
     * @param convertedActivity 处理回调的Activity
     */
    void onReq(BaseReq req, Activity convertedActivity);
}
