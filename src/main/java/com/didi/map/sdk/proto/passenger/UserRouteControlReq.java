package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger asks for the route preferences.
 */
public final class UserRouteControlReq extends Message {
    public static final Long DEFAULT_PASSENGERID = 0L;
    public static final Integer DEFAULT_BIZTYPE = 0;

    @ProtoField(tag = 1)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long passengerId;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer bizType;

    public UserRouteControlReq(VisitorInfo visitorInfo, Long passengerId, Integer bizType) {
        this.visitorInfo = visitorInfo;
        this.passengerId = passengerId;
        this.bizType = bizType;
    }

    private UserRouteControlReq(Builder builder) {
        this(builder.visitorInfo, builder.passengerId, builder.bizType);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserRouteControlReq)) {
            return false;
        }
        UserRouteControlReq o = (UserRouteControlReq) other;
        return equals(visitorInfo, o.visitorInfo)
                && equals(passengerId, o.passengerId)
                && equals(bizType, o.bizType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (passengerId != null ? passengerId.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UserRouteControlReq> {
        public VisitorInfo visitorInfo;
        public Long passengerId;
        public Integer bizType;

        public Builder() {
        }

        public Builder(UserRouteControlReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.visitorInfo = message.visitorInfo;
            this.passengerId = message.passengerId;
            this.bizType = message.bizType;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder passengerId(Long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        @Override
        public UserRouteControlReq build() {
            return new UserRouteControlReq(this);
        }
    }
}
