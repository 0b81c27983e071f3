package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.model.PushMessage;

/**
 * 消息处理接口
 * @param <T> 具体消息类型
 */
public interface IHandler<T extends PushMessage> {
    /**
     * 处理消息
     *
     * @param message 具体消息类型
     */
    void handle(T message);
}
