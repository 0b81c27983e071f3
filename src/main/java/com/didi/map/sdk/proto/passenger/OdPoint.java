package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A pickup or drop-off point of an order on the route.
 */
public final class OdPoint extends Message {
    public static final Long DEFAULT_ORDERID = 0L;
    public static final Integer DEFAULT_ODTYPE = 0;
    public static final Integer DEFAULT_POINTTYPE = 0;
    public static final Integer DEFAULT_CIRCLEINDEX = 0;
    public static final Integer DEFAULT_RADIUS_M = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer odType;

    @ProtoField(tag = 3)
    public final DoublePoint point;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer pointType;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer circleIndex;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer radius_m;

    @ProtoField(tag = 7)
    public final DoublePoint circleCenter;

    public OdPoint(Long orderId, Integer odType, DoublePoint point, Integer pointType, Integer circleIndex, Integer radius_m, DoublePoint circleCenter) {
        this.orderId = orderId;
        this.odType = odType;
        this.point = point;
        this.pointType = pointType;
        this.circleIndex = circleIndex;
        this.radius_m = radius_m;
        this.circleCenter = circleCenter;
    }

    private OdPoint(Builder builder) {
        this(builder.orderId, builder.odType, builder.point, builder.pointType, builder.circleIndex, builder.radius_m, builder.circleCenter);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OdPoint)) {
            return false;
        }
        OdPoint o = (OdPoint) other;
        return equals(orderId, o.orderId)
                && equals(odType, o.odType)
                && equals(point, o.point)
                && equals(pointType, o.pointType)
                && equals(circleIndex, o.circleIndex)
                && equals(radius_m, o.radius_m)
                && equals(circleCenter, o.circleCenter);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (odType != null ? odType.hashCode() : 0);
            result = result * 37 + (point != null ? point.hashCode() : 0);
            result = result * 37 + (pointType != null ? pointType.hashCode() : 0);
            result = result * 37 + (circleIndex != null ? circleIndex.hashCode() : 0);
            result = result * 37 + (radius_m != null ? radius_m.hashCode() : 0);
            result = result * 37 + (circleCenter != null ? circleCenter.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OdPoint> {
        public Long orderId;
        public Integer odType;
        public DoublePoint point;
        public Integer pointType;
        public Integer circleIndex;
        public Integer radius_m;
        public DoublePoint circleCenter;

        public Builder() {
        }

        public Builder(OdPoint message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderId = message.orderId;
            this.odType = message.odType;
            this.point = message.point;
            this.pointType = message.pointType;
            this.circleIndex = message.circleIndex;
            this.radius_m = message.radius_m;
            this.circleCenter = message.circleCenter;
        }

        public Builder orderId(Long orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder odType(Integer odType) {
            this.odType = odType;
            return this;
        }

        public Builder point(DoublePoint point) {
            this.point = point;
            return this;
        }

        public Builder pointType(Integer pointType) {
            this.pointType = pointType;
            return this;
        }

        public Builder circleIndex(Integer circleIndex) {
            this.circleIndex = circleIndex;
            return this;
        }

        public Builder radius_m(Integer radius_m) {
            this.radius_m = radius_m;
            return this;
        }

        public Builder circleCenter(DoublePoint circleCenter) {
            this.circleCenter = circleCenter;
            return this;
        }

        @Override
        public OdPoint build() {
            return new OdPoint(this);
        }
    }
}
