package com.didi.sdk.messagecenter.interfaces;

import com.didi.sdk.messagecenter.subscribe.Subscription;

/**
 * 消息订阅与发布的存贮接口
 */
public interface IStore {
    /**
     * 将订阅信息列表与订阅者对象建立关系
     */
    void add(Object subscriber, Subscription subscription);

    /**
     * 判断是否存在对应订阅者对象
     */
    boolean contains(Object subscriber);

}
