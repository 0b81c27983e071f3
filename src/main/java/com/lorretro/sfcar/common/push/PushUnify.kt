/*
 * Declares unified-message subscriber classes, each bound by its @Subscriber annotation to one
 * integer topic and typed by the payload model it carries. The class bodies are empty, so the
 * annotation and the generic payload type are all they add.
 */
package com.lorretro.sfcar.common.push

import com.didi.sdk.messagecenter.annotations.Subscriber
import com.didi.sdk.messagecenter.model.UnifyMessage
import com.lorretro.sfcar.business.waitservice.page.model.DriverInviteOrderMsgModel

object PushUnify {


    /**
     * 被拒绝以后 司机转给其他司机的通知
     */
    @Subscriber(topicInt = [990006])
    class DriverReassignMsg : UnifyMessage<KFSFCDriverReassignMsgModel>() {
    }


    /**
     * The payload type here, CarpoolStatusChangeMsgModel, declares no fields.
     */
    @Subscriber(topicInt = [990010])
    class CarpoolStatusChangeMsg: UnifyMessage<CarpoolStatusChangeMsgModel>(){
    }

    /**
     * 司机等待服务页receiver推送
     */
    @Subscriber(topicInt = [990011])
    class DriverInviteOrderMsg : UnifyMessage<DriverInviteOrderMsgModel>() {
    }

    /**
     * Receiver推送
     */
    @Subscriber(topicInt = [990031])
    class KFSFCMatchInfoTriggerMsg : UnifyMessage<KFSFCMatchInfoTriggerModel>() {
    }

}
