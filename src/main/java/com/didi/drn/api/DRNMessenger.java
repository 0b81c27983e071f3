package com.didi.drn.api;

import org.json.JSONObject;

/**
 * DRNMessenger 用于 DRN 页面之间通信
 */

public interface DRNMessenger {

    /**
     * 注册一个 JS 可调用的本地事件
     */
    void addLocalEvent(String eventName, DRNFunction function);

    /**
     * 调用 JS 侧的函数
     */
    void callJSFunction(String eventName, JSONObject args);
}
