package com.didi.sdk.messagecenter.interfaces;

import androidx.lifecycle.LifecycleOwner;

import com.didi.sdk.messagecenter.model.PushMessage;

/**
 * 消息订阅接口
 */
public interface ISubscribe {

    /**
     * 通过 LifecycleOwner 实例实现消息订阅
     *
     * @param owner 消息订阅提供者
     * @return ISubscribeWrapper
     */
    ISubscribeWrapper subscribeWithOwner(LifecycleOwner owner);

    /**
     * @param subscriber 订阅者
     * @return ISubscribeWrapper
     */
    ISubscribeWrapper subscribe(Object subscriber);

    /**
     * 解绑定
     */
    void unsubscribe(Object subscriber);

    /**
     * Fluent builder: transform and ofType return the wrapper for chaining, while consumeWith
     * returns nothing and so must be the final call. ofType takes only PushMessage subclasses.
     */
    interface ISubscribeWrapper {
        /**
         * 转换器绑定
         *
         * @param transformer 转换器
         * @return ISubscribeWrapper
         */
        ISubscribeWrapper transform(ITransformer transformer);

        /**
         * 设置消息订阅类型
         *
         * @param messageClass 必须是 PushMessage 的子类
         * @return ISubscribeWrapper
         */
        ISubscribeWrapper ofType(Class<? extends PushMessage> messageClass);

        /**
         * 订阅消费
         */
        void consumeWith(IHandler handler);

        /** Short names and the legacy name of ofType and consumeWith. */
        default ISubscribeWrapper a(Class<? extends PushMessage> messageClass) {
            return ofType(messageClass);
        }

        default void b(IHandler handler) {
            consumeWith(handler);
        }

        default void subscribe(IHandler handler) {
            consumeWith(handler);
        }

        default ISubscribeWrapper msgType(Class<? extends PushMessage> messageClass) {
            return ofType(messageClass);
        }

        default void handler(IHandler handler) {
            consumeWith(handler);
        }
    }
}
