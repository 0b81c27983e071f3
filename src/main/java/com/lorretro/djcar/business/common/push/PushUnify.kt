package com.lorretro.djcar.business.common.push

import com.didi.sdk.messagecenter.annotations.Subscriber
import com.didi.sdk.messagecenter.model.UnifyMessage

/**
 * 消息泛型模型
 */
object PushUnify {
    /**
     * 司机信息消息
     */
    @Subscriber(topicInt = [990015])
    class DriverInfoMsg : UnifyMessage<KFDJDriverInfoMsg>()

    /**
     * 终点修改消息
     */
    @Subscriber(topicInt = [10001])
    class UpdateDestMsg : UnifyMessage<KFDJUpdateDestModel>()
}
