package com.didi.greatwall.frame.manager;

import com.didi.greatwall.frame.http.ComponentInitResponse;

import org.json.JSONObject;

/**
 * 执行下一个组件时候的回调
 */
public interface InitListener {

    /**
     * 初始化成功回调
     *
     * @param response 当前组件初始化数据
     */
    void onSuccess2(ComponentInitResponse response);

    /**
     * 初始化失败回调
     *
     * @param code 错误码
     * @param data 错误数据
     */
    void onFail(int code, JSONObject data);
}
