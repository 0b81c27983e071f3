package com.didi.travel.sdk.service.orderstatus.manager.sfc.model

import com.didi.sdk.messagecenter.annotations.Subscriber
import com.didi.sdk.messagecenter.model.UnifyMessage

/**
 * 该类DiMessageCenter使用，请勿混淆
 * 顺风车订单状态接收
 */
@Subscriber(topicInt = [990009])
class SFCPushPsgStatusChange : UnifyMessage<SFCPushStatusChangeModel>(){
}
