package com.didi.sdk.foundation.protobuf;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Push telling the driver that a new order is coming (order id, push token and how to present it).
 */
public final class DriverNewOrderComingReq extends Message {

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_IS_ZHIPAI_ORDER = 0;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_FORCEPLAY = 0;
    public static final Integer DEFAULT_HISTORY_NUM = 0;
    public static final Integer DEFAULT_SRC_TYPE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String oid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer is_zhipai_order;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer type;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer forcePlay;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer history_num;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer src_type;

    public DriverNewOrderComingReq(String oid, String token, Integer is_zhipai_order, Integer type, Integer forcePlay, Integer history_num, Integer src_type) {
        this.oid = oid;
        this.token = token;
        this.is_zhipai_order = is_zhipai_order;
        this.type = type;
        this.forcePlay = forcePlay;
        this.history_num = history_num;
        this.src_type = src_type;
    }

    private DriverNewOrderComingReq(Builder builder) {
        this(builder.oid, builder.token, builder.is_zhipai_order, builder.type, builder.forcePlay, builder.history_num, builder.src_type);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DriverNewOrderComingReq)) {
            return false;
        }
        DriverNewOrderComingReq o = (DriverNewOrderComingReq) other;
        return equals(oid, o.oid)
                && equals(token, o.token)
                && equals(is_zhipai_order, o.is_zhipai_order)
                && equals(type, o.type)
                && equals(forcePlay, o.forcePlay)
                && equals(history_num, o.history_num)
                && equals(src_type, o.src_type);
    }

    @Override
    public int hashCode() {
        int h = hashCode;
        if (h == 0) {
            h = h * 37 + (oid != null ? oid.hashCode() : 0);
            h = h * 37 + (token != null ? token.hashCode() : 0);
            h = h * 37 + (is_zhipai_order != null ? is_zhipai_order.hashCode() : 0);
            h = h * 37 + (type != null ? type.hashCode() : 0);
            h = h * 37 + (forcePlay != null ? forcePlay.hashCode() : 0);
            h = h * 37 + (history_num != null ? history_num.hashCode() : 0);
            h = h * 37 + (src_type != null ? src_type.hashCode() : 0);
            hashCode = h;
        }
        return h;
    }

    public static final class Builder extends Message.Builder<DriverNewOrderComingReq> {

        public String oid;
        public String token;
        public Integer is_zhipai_order;
        public Integer type;
        public Integer forcePlay;
        public Integer history_num;
        public Integer src_type;

        public Builder() {
        }

        public Builder(DriverNewOrderComingReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.oid = message.oid;
            this.token = message.token;
            this.is_zhipai_order = message.is_zhipai_order;
            this.type = message.type;
            this.forcePlay = message.forcePlay;
            this.history_num = message.history_num;
            this.src_type = message.src_type;
        }

        public Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder is_zhipai_order(Integer is_zhipai_order) {
            this.is_zhipai_order = is_zhipai_order;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder forcePlay(Integer forcePlay) {
            this.forcePlay = forcePlay;
            return this;
        }

        public Builder history_num(Integer history_num) {
            this.history_num = history_num;
            return this;
        }

        public Builder src_type(Integer src_type) {
            this.src_type = src_type;
            return this;
        }

        @Override
        public DriverNewOrderComingReq build() {
            return new DriverNewOrderComingReq(this);
        }
    }
}
