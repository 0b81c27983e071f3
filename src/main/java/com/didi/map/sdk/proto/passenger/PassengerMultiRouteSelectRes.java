package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The answer to a route choice.
 */
public final class PassengerMultiRouteSelectRes extends Message {
    public static final Integer DEFAULT_RET = 0;
    public static final String DEFAULT_TOAST = "";
    public static final Integer DEFAULT_ORDERSTAGE = 0;
    public static final Long DEFAULT_LOGID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String toast;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 4, type = Message.Datatype.INT64)
    public final Long logId;

    public PassengerMultiRouteSelectRes(Integer ret, String toast, Integer orderStage, Long logId) {
        this.ret = ret;
        this.toast = toast;
        this.orderStage = orderStage;
        this.logId = logId;
    }

    private PassengerMultiRouteSelectRes(Builder builder) {
        this(builder.ret, builder.toast, builder.orderStage, builder.logId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerMultiRouteSelectRes)) {
            return false;
        }
        PassengerMultiRouteSelectRes o = (PassengerMultiRouteSelectRes) other;
        return equals(ret, o.ret)
                && equals(toast, o.toast)
                && equals(orderStage, o.orderStage)
                && equals(logId, o.logId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (toast != null ? toast.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerMultiRouteSelectRes> {
        public Integer ret;
        public String toast;
        public Integer orderStage;
        public Long logId;

        public Builder() {
        }

        public Builder(PassengerMultiRouteSelectRes message) {
            super(message);
            if (message == null) {
                return;
            }
            this.ret = message.ret;
            this.toast = message.toast;
            this.orderStage = message.orderStage;
            this.logId = message.logId;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder toast(String toast) {
            this.toast = toast;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        @Override
        public PassengerMultiRouteSelectRes build() {
            return new PassengerMultiRouteSelectRes(this);
        }
    }
}
