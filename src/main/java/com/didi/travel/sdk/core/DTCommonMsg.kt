/*
 * Message type with a CommonMsgReq payload, subscribed on integer topic 23.
 */
package com.didi.travel.sdk.core

import com.didi.sdk.messagecenter.annotations.Subscriber
import com.didi.sdk.messagecenter.model.BaseMessage
import com.didi.sdk.messagecenter.pb.CommonMsgReq

@Subscriber(topicInt = [23])
class DTCommonMsg : BaseMessage<CommonMsgReq>()
