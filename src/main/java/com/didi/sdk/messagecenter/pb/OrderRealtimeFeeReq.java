package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The running fee of an order in progress.
 */
public final class OrderRealtimeFeeReq extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.DOUBLE)
    public final Double total_fee;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String msg;

    public OrderRealtimeFeeReq(String oid, Double total_fee, String msg) {
        this.oid = oid;
        this.total_fee = total_fee;
        this.msg = msg;
    }

    private OrderRealtimeFeeReq(Builder builder) {
        this(builder.oid, builder.total_fee, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OrderRealtimeFeeReq)) {
            return false;
        }
        OrderRealtimeFeeReq o = (OrderRealtimeFeeReq) other;
        return equals(oid, o.oid)
                && equals(total_fee, o.total_fee)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (oid != null ? oid.hashCode() : 0);
            result = result * 37 + (total_fee != null ? total_fee.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderRealtimeFeeReq> {

        public String oid;
        public Double total_fee;
        public String msg;

        public Builder() {
        }

        public Builder(OrderRealtimeFeeReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.oid = message.oid;
            this.total_fee = message.total_fee;
            this.msg = message.msg;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder total_fee(Double total_fee) {
            this.total_fee = total_fee;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public OrderRealtimeFeeReq build() {
            return new OrderRealtimeFeeReq(this);
        }
    }
}
