package com.didi.travel.sdk.service.orderstatus.manager

import com.didi.sdk.messagecenter.MessageCenter
import com.didi.sdk.messagecenter.interfaces.IHandler
import com.didi.sdk.messagecenter.model.PushMessage
import com.didi.travel.sdk.service.orderstatus.IOrderServiceDelegate
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderDetail
import com.didi.travel.sdk.service.orderstatus.imodel.IOrderStatus

/**
 * <p>
 * 需要该ISP回调出去的数据有：
 * 1. orderStatus
 * 2. orderDetail
 * 3. flowStatus
 *
 * <p>
 * 该ISP中需要的数据：
 * 1. 是否允许拉取orderStatus 轮询
 */
interface IOrderStatusManager {

    /**
     * registerOrderServiceDelegate
     * @param delegate
     */
    fun registerOrderServiceDelegate(delegate: IOrderServiceDelegate)

    /**
     * unRegisterOrderServiceDelegate
     * @param delegate
     */
    fun unRegisterOrderServiceDelegate(delegate: IOrderServiceDelegate)

    /**
     * 消息订阅
     *
     * @param message
     * @param handler
     * @param <T>
     */
    fun <T : PushMessage> subscribe(message: Class<T>, handler: IHandler<T>) {
        // Subscriptions are keyed on this manager instance, so the same instance must call
        // unSubscribe to release them.
        MessageCenter.create(this).subscribe(message).handler(handler)
    }

    /**
     * 释放消息
     *
     * @param message
     */
    fun unSubscribe(message: Class<out PushMessage>) {
        // Releases only the given message type for this manager; its other subscriptions stay
        // active.
        MessageCenter.release(this, message)
    }

    fun registerPush()

    fun unRegisterPush()

    /**
     * 是否允许拉取orderStatus 轮询（订单流程未结束为true）
     */
    fun isAllowOrderStatusLoop(): Boolean = true

    /**
     * 轮询超时事件
     */
    fun onPollTimeout()

    /**
     * 更新orderDetail
     *
     * statusService从该方法中获取结构化数据，若外投事件或修改DB在该方法中执行
     *
     * @param orderDetail
     * @return true:更新成功
     */
    fun updateOrderDetail(orderDetail: IOrderDetail?): Boolean

    /**
     * 更新orderData
     *
     * statusService从该方法中获取结构化数据，若外投事件或修改DB在该方法中执行
     *
     * @param status
     * @param isFromPush
     * @return true:更新成功
     */
    fun updateOrderStatus(status: IOrderStatus, isFromPush: Boolean): Boolean

}
