package com.didi.payment.base.tracker;

import java.util.Map;

/**
 * Get the shared implementation from PayTracker.getInstance. Events with empty names are not
 * reported.
 */
public interface IPayTracker {

    /**
     * 打点上报
     *
     * @param eventName  事件id
     * @param tagMapping 打点参数
     */
    void trackEvent(String eventName, Map<String, Object> tagMapping);

    /**
     * 创建错误打点
     *
     * @param eventName 事件id
     * @param errorCode 错误code
     * @param message   错误信息
     * @return ErrorEvent
     */
    ErrorEvent createErrorEvent(String eventName, String errorCode, String message);

    /**
     * 创建错误打点，携带错误信息与错误码
     *
     * @param eventName 事件id
     * @param message   错误信息
     * @param errorCode 错误code
     * @return ErrorEvent
     */
    ErrorEvent trackError(String eventName, String message, String errorCode);
}
