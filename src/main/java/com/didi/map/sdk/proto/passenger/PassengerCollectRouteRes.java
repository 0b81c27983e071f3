package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The answer to saving a route.
 */
public final class PassengerCollectRouteRes extends Message {
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_MSG = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    public PassengerCollectRouteRes(Integer ret, String msg) {
        this.ret = ret;
        this.msg = msg;
    }

    private PassengerCollectRouteRes(Builder builder) {
        this(builder.ret, builder.msg);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerCollectRouteRes)) {
            return false;
        }
        PassengerCollectRouteRes o = (PassengerCollectRouteRes) other;
        return equals(ret, o.ret)
                && equals(msg, o.msg);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerCollectRouteRes> {
        public Integer ret;
        public String msg;

        public Builder() {
        }

        public Builder(PassengerCollectRouteRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.msg = message.msg;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        @Override
        public PassengerCollectRouteRes build() {
            return new PassengerCollectRouteRes(this);
        }
    }
}
