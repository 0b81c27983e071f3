package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The price estimates of the routes.
 */
public final class BubblePageRes extends Message {
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    @ProtoField(tag = 3)
    public final EstimateInfo estimateInfo;

    public BubblePageRes(Integer ret, String msg, EstimateInfo estimateInfo) {
        this.ret = ret;
        this.msg = msg;
        this.estimateInfo = estimateInfo;
    }

    private BubblePageRes(Builder builder) {
        this(builder.ret, builder.msg, builder.estimateInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BubblePageRes)) {
            return false;
        }
        BubblePageRes o = (BubblePageRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg)
                && equals(estimateInfo, o.estimateInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (estimateInfo != null ? estimateInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BubblePageRes> {
        public Integer ret;
        public String msg;
        public EstimateInfo estimateInfo;

        public Builder() {
        }

        public Builder(BubblePageRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
            this.estimateInfo = message.estimateInfo;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder estimateInfo(EstimateInfo estimateInfo) {
            this.estimateInfo = estimateInfo;
            return this;
        }

        @Override
        public BubblePageRes build() {
            return new BubblePageRes(this);
        }
    }
}
