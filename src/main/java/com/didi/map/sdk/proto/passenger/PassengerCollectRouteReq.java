package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger saves (or drops) a route between two points.
 */
public final class PassengerCollectRouteReq extends Message {
    public static final Integer DEFAULT_ROUTETYPE = 0;
    public static final Integer DEFAULT_OPERATIONTYPE = 0;
    public static final Long DEFAULT_PASSENGERID = 0L;
    public static final Long DEFAULT_ROUTEID = 0L;
    public static final Integer DEFAULT_BIZTYPE = 0;

    @ProtoField(tag = 1)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer routeType;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer operationType;

    @ProtoField(tag = 4)
    public final DoublePoint start;

    @ProtoField(tag = 5)
    public final DoublePoint end;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long passengerId;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer bizType;

    public PassengerCollectRouteReq(VisitorInfo visitorInfo, Integer routeType, Integer operationType, DoublePoint start, DoublePoint end, Long passengerId, Long routeId, Integer bizType) {
        this.visitorInfo = visitorInfo;
        this.routeType = routeType;
        this.operationType = operationType;
        this.start = start;
        this.end = end;
        this.passengerId = passengerId;
        this.routeId = routeId;
        this.bizType = bizType;
    }

    private PassengerCollectRouteReq(Builder builder) {
        this(builder.visitorInfo, builder.routeType, builder.operationType, builder.start, builder.end, builder.passengerId, builder.routeId, builder.bizType);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerCollectRouteReq)) {
            return false;
        }
        PassengerCollectRouteReq o = (PassengerCollectRouteReq) other;
        return equals(visitorInfo, o.visitorInfo)
                && equals(routeType, o.routeType)
                && equals(operationType, o.operationType)
                && equals(start, o.start)
                && equals(end, o.end)
                && equals(passengerId, o.passengerId)
                && equals(routeId, o.routeId)
                && equals(bizType, o.bizType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (routeType != null ? routeType.hashCode() : 0);
            result = result * 37 + (operationType != null ? operationType.hashCode() : 0);
            result = result * 37 + (start != null ? start.hashCode() : 0);
            result = result * 37 + (end != null ? end.hashCode() : 0);
            result = result * 37 + (passengerId != null ? passengerId.hashCode() : 0);
            result = result * 37 + (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerCollectRouteReq> {
        public VisitorInfo visitorInfo;
        public Integer routeType;
        public Integer operationType;
        public DoublePoint start;
        public DoublePoint end;
        public Long passengerId;
        public Long routeId;
        public Integer bizType;

        public Builder() {
        }

        public Builder(PassengerCollectRouteReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.visitorInfo = message.visitorInfo;
            this.routeType = message.routeType;
            this.operationType = message.operationType;
            this.start = message.start;
            this.end = message.end;
            this.passengerId = message.passengerId;
            this.routeId = message.routeId;
            this.bizType = message.bizType;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder routeType(Integer routeType) {
            this.routeType = routeType;
            return this;
        }

        public Builder operationType(Integer operationType) {
            this.operationType = operationType;
            return this;
        }

        public Builder start(DoublePoint start) {
            this.start = start;
            return this;
        }

        public Builder end(DoublePoint end) {
            this.end = end;
            return this;
        }

        public Builder passengerId(Long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        @Override
        public PassengerCollectRouteReq build() {
            return new PassengerCollectRouteReq(this);
        }
    }
}
