package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A push that the route of the order changed.
 */
public final class MapPassengeOrderRouteNotifyReq extends Message {
    public static final String DEFAULT_ORDERID = "";
    public static final Integer DEFAULT_NOTIFYTYPE = 0;
    public static final Long DEFAULT_ROUTEID = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer notifyType;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long routeId;

    public MapPassengeOrderRouteNotifyReq(String orderId, Integer notifyType, Long routeId) {
        this.orderId = orderId;
        this.notifyType = notifyType;
        this.routeId = routeId;
    }

    private MapPassengeOrderRouteNotifyReq(Builder builder) {
        this(builder.orderId, builder.notifyType, builder.routeId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MapPassengeOrderRouteNotifyReq)) {
            return false;
        }
        MapPassengeOrderRouteNotifyReq o = (MapPassengeOrderRouteNotifyReq) other;
        return equals(orderId, o.orderId)
                && equals(notifyType, o.notifyType)
                && equals(routeId, o.routeId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (notifyType != null ? notifyType.hashCode() : 0);
            result = result * 37 + (routeId != null ? routeId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MapPassengeOrderRouteNotifyReq> {
        public String orderId;
        public Integer notifyType;
        public Long routeId;

        public Builder() {
        }

        public Builder(MapPassengeOrderRouteNotifyReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderId = message.orderId;
            this.notifyType = message.notifyType;
            this.routeId = message.routeId;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder notifyType(Integer notifyType) {
            this.notifyType = notifyType;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        @Override
        public MapPassengeOrderRouteNotifyReq build() {
            return new MapPassengeOrderRouteNotifyReq(this);
        }
    }
}
