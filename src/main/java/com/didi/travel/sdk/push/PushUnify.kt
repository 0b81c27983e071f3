/*
 * Groups push message types; OrderStatusChangeMsg subscribes to topic 990016 carrying a
 * DTStatusChangeMessage.
 */
package com.didi.travel.sdk.push

import com.didi.sdk.messagecenter.annotations.Subscriber
import com.didi.sdk.messagecenter.model.UnifyMessage

object PushUnify {

    // 订单状态消息
    @Subscriber(topicInt = [990016])
    class OrderStatusChangeMsg : UnifyMessage<DTStatusChangeMessage>()

}
