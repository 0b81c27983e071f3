/*
 * Wire protobuf request that pairs an order id (tag 1) with an OrderEvent enum value (tag 2), both
 * required. Values go into the nested Builder, and build() checks that neither is null before
 * creating the immutable message; the public constructor skips that check. Equality and the cached
 * hash compare both fields null-safely.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TaxiPassengerOrderEventReq extends com.squareup.wire.Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ORDERID = "";
    /**
     * The constructor and builder never fall back to this default, so an unset orderEvent stays
     * null, and build() rejects it.
     */
    public static final OrderEvent DEFAULT_ORDEREVENT = OrderEvent.kPGetOn;

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM, label = Message.Label.REQUIRED)
    public final OrderEvent orderEvent;

    public TaxiPassengerOrderEventReq(String orderId, OrderEvent orderEvent) {
        this.orderId = orderId;
        this.orderEvent = orderEvent;
    }

    private TaxiPassengerOrderEventReq(Builder builder) {
        this(builder.orderId, builder.orderEvent);
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TaxiPassengerOrderEventReq)) return false;
        TaxiPassengerOrderEventReq o = (TaxiPassengerOrderEventReq) other;
        return equals(orderId, o.orderId)
                && equals(orderEvent, o.orderEvent);
    }

    @Override
    public final int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = orderId != null ? orderId.hashCode() : 0;
            // An enum's hashCode is identity-based, so equal messages can hash differently between
            // JVM runs; the result is cached unless it comes out as 0.
            result = result * 37 + (orderEvent != null ? orderEvent.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<TaxiPassengerOrderEventReq> {

        public String orderId;
        public OrderEvent orderEvent;

        public Builder() {
        }

        /**
         * Starts from an existing message's values; a null message leaves both fields null.
         */
        public Builder(TaxiPassengerOrderEventReq message) {
            super(message);
            if (message == null) return;
            this.orderId = message.orderId;
            this.orderEvent = message.orderEvent;
        }

        public final Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public final Builder orderEvent(OrderEvent orderEvent) {
            this.orderEvent = orderEvent;
            return this;
        }

        @Override
        public final TaxiPassengerOrderEventReq build() {
            // Throws if orderId or orderEvent is null.
            checkRequiredFields();
            return new TaxiPassengerOrderEventReq(this);
        }
    }
}
