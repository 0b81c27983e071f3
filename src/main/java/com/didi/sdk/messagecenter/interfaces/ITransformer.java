package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.model.PushMessage;

/**
 * 消息订阅之前的转换拦截消费处理器，type 必须是 PushMessage 的子类
 */
public interface ITransformer<I extends PushMessage, O extends PushMessage> {

    /**
     * 处理消息
     *
     * @param message 原始消息
     * @return 处理之后的消息
     */
    O transform(I message);

}
