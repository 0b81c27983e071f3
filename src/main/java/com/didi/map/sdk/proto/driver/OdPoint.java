package com.didi.map.sdk.proto.driver;

import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A pickup or drop-off point of an order on the driver's route.
 */
public final class OdPoint extends Message {
    public static final Long DEFAULT_ORDERID = 0L;
    public static final Integer DEFAULT_ODTYPE = 0;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT32)
    public final Integer odType;

    @ProtoField(tag = 3)
    public final DoublePoint point;

    public OdPoint(Long orderId, Integer odType, DoublePoint point) {
        this.orderId = orderId;
        this.odType = odType;
        this.point = point;
    }

    private OdPoint(Builder builder) {
        this(builder.orderId, builder.odType, builder.point);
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
                && equals(point, o.point);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (odType != null ? odType.hashCode() : 0);
            result = result * 37 + (point != null ? point.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OdPoint> {
        public Long orderId;
        public Integer odType;
        public DoublePoint point;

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

        @Override
        public OdPoint build() {
            return new OdPoint(this);
        }
    }
}
