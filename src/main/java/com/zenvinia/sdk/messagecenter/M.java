/*
 * Empty BaseMessage subclasses, each carrying a @Subscriber annotation with a number in a and
 * naming, as its type argument, the payload class that a subscriber of it receives.
 */
package com.zenvinia.sdk.messagecenter;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.model.BaseMessage;
import com.didi.sdk.messagecenter.pb.CdntSvrDownReq;
import com.didi.sdk.messagecenter.pb.CommonMsgReq;
import com.didi.sdk.messagecenter.pb.GulfstreamPassengerDriverLocReq;
import com.didi.sdk.messagecenter.pb.OrderPaySuccReq;
import com.didi.sdk.messagecenter.pb.OrderRealtimeFeeReq;
import com.didi.sdk.messagecenter.pb.OrderTotalFeeReq;
import com.didi.sdk.messagecenter.pb.POPEActionReq;
import com.didi.sdk.messagecenter.pb.PreAuthResultReq;
import com.squareup.wire.Message;

/**
 * 订阅push消息用的消息类型，每个子类对应一种消息。
 */
public class M {

    @Subscriber(a = 23)
    public static class CommonMsg extends BaseMessage<CommonMsgReq> {
    }

    /**
     * DriverLocMsg and DriverLocByIdMsg share a payload type; only the annotation value separates
     * them, so each needs its own class.
     */
    @Subscriber(a = 258)
    public static class DriverLocMsg extends BaseMessage<GulfstreamPassengerDriverLocReq> {
    }

    @Subscriber(a = 259)
    public static class DriverLocByIdMsg extends BaseMessage<GulfstreamPassengerDriverLocReq> {
    }

    @Subscriber(a = 261)
    public static class CdntSvrDownMsg extends BaseMessage<CdntSvrDownReq> {
    }

    @Subscriber(a = 128)
    public static class OrderRealtimeFeeMsg extends BaseMessage<OrderRealtimeFeeReq> {
    }

    @Subscriber(a = 129)
    public static class OrderTotalFeeMsg extends BaseMessage<OrderTotalFeeReq> {
    }

    @Subscriber(a = 24)
    public static class OrderPaySucMsg extends BaseMessage<OrderPaySuccReq> {
    }

    /**
     * This and the next two use the generic wire Message as payload, so no specific generated
     * class is bound to them.
     */
    @Subscriber(a = 1792)
    public static class OrderRouteResMsg extends BaseMessage<Message> {
    }

    @Subscriber(a = 1793)
    public static class OrderRouteNotifyReqMsg extends BaseMessage<Message> {
    }

    @Subscriber(a = 1795)
    public static class MultiRouteMsg extends BaseMessage<Message> {
    }

    @Subscriber(a = 32)
    public static class PopeActionMsg extends BaseMessage<POPEActionReq> {
    }

    @Subscriber(a = 133)
    public static class PreAuthResultMsg extends BaseMessage<PreAuthResultReq> {
    }

}
