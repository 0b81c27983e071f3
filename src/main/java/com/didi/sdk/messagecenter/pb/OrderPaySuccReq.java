package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The notice that an order is paid.
 */
public final class OrderPaySuccReq extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    public OrderPaySuccReq(String oid, String msg) {
        this.oid = oid;
        this.msg = msg;
    }

    private OrderPaySuccReq(Builder builder) {
        this(builder.oid, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OrderPaySuccReq)) {
            return false;
        }
        OrderPaySuccReq o = (OrderPaySuccReq) other;
        return equals(oid, o.oid)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = 0;
            result = result * 37 + (oid != null ? oid.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderPaySuccReq> {

        public String oid;
        public String msg;

        public Builder() {
        }

        public Builder(OrderPaySuccReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.oid = message.oid;
            this.msg = message.msg;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public OrderPaySuccReq build() {
            return new OrderPaySuccReq(this);
        }
    }
}
