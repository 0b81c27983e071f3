/*
 * Groups the message types the message center delivers, each bound to a numeric topic by its
 * Subscriber annotation.
 */
package com.didi.map.flow.component.push.model;

import com.didi.sdk.messagecenter.annotations.Subscriber;
import com.didi.sdk.messagecenter.model.BaseMessage;
import com.didi.sdk.messagecenter.pb.GulfstreamPassengerDriverLocReq;

public class Message {

    /**
     * Only this type has a typed body. The other three carry a generic Wire message that
     * PushManager forwards as raw serialized bytes.
     */
    @Subscriber(topicInt = 0x103)
    public static class DriverLocByIdMsg extends BaseMessage<GulfstreamPassengerDriverLocReq> {
    }

    @Subscriber(topicInt = 1792)
    public static class OrderRouteResMsg extends BaseMessage<com.squareup.wire.Message> {
    }

    @Subscriber(topicInt = 1793)
    public static class OrderRouteNotifyReqMsg extends BaseMessage<com.squareup.wire.Message> {
    }
    @Subscriber(topicInt = 0x703)
    public static class MultiRouteMsg extends BaseMessage<com.squareup.wire.Message> {
    }
}
