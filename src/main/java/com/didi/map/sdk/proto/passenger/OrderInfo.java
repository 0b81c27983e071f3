package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The order a route request is about.
 */
public final class OrderInfo extends Message {
    public static final String DEFAULT_ORDERID = "";
    public static final Long DEFAULT_PASSENGERID = 0L;
    public static final Long DEFAULT_DRIVERID = 0L;
    public static final Integer DEFAULT_BIZTYPE = 0;
    public static final Integer DEFAULT_ORDERSTAGE = 0;
    public static final Integer DEFAULT_CITYID = 0;
    public static final String DEFAULT_THIRDORDERID = "";
    public static final String DEFAULT_TRAVELID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long passengerId;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 6)
    public final DoublePoint pickupEndPoint;

    @ProtoField(tag = 7)
    public final DoublePoint orderEndPoint;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer cityId;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String thirdOrderId;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String travelId;

    public OrderInfo(String orderId, Long passengerId, Long driverId, Integer bizType, Integer orderStage, DoublePoint pickupEndPoint, DoublePoint orderEndPoint, Integer cityId, String thirdOrderId, String travelId) {
        this.orderId = orderId;
        this.passengerId = passengerId;
        this.driverId = driverId;
        this.bizType = bizType;
        this.orderStage = orderStage;
        this.pickupEndPoint = pickupEndPoint;
        this.orderEndPoint = orderEndPoint;
        this.cityId = cityId;
        this.thirdOrderId = thirdOrderId;
        this.travelId = travelId;
    }

    private OrderInfo(Builder builder) {
        this(builder.orderId, builder.passengerId, builder.driverId, builder.bizType, builder.orderStage, builder.pickupEndPoint, builder.orderEndPoint, builder.cityId, builder.thirdOrderId, builder.travelId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof OrderInfo)) {
            return false;
        }
        OrderInfo o = (OrderInfo) other;
        return equals(orderId, o.orderId)
                && equals(passengerId, o.passengerId)
                && equals(driverId, o.driverId)
                && equals(bizType, o.bizType)
                && equals(orderStage, o.orderStage)
                && equals(pickupEndPoint, o.pickupEndPoint)
                && equals(orderEndPoint, o.orderEndPoint)
                && equals(cityId, o.cityId)
                && equals(thirdOrderId, o.thirdOrderId)
                && equals(travelId, o.travelId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (passengerId != null ? passengerId.hashCode() : 0);
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (pickupEndPoint != null ? pickupEndPoint.hashCode() : 0);
            result = result * 37 + (orderEndPoint != null ? orderEndPoint.hashCode() : 0);
            result = result * 37 + (cityId != null ? cityId.hashCode() : 0);
            result = result * 37 + (thirdOrderId != null ? thirdOrderId.hashCode() : 0);
            result = result * 37 + (travelId != null ? travelId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<OrderInfo> {
        public String orderId;
        public Long passengerId;
        public Long driverId;
        public Integer bizType;
        public Integer orderStage;
        public DoublePoint pickupEndPoint;
        public DoublePoint orderEndPoint;
        public Integer cityId;
        public String thirdOrderId;
        public String travelId;

        public Builder() {
        }

        public Builder(OrderInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderId = message.orderId;
            this.passengerId = message.passengerId;
            this.driverId = message.driverId;
            this.bizType = message.bizType;
            this.orderStage = message.orderStage;
            this.pickupEndPoint = message.pickupEndPoint;
            this.orderEndPoint = message.orderEndPoint;
            this.cityId = message.cityId;
            this.thirdOrderId = message.thirdOrderId;
            this.travelId = message.travelId;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder passengerId(Long passengerId) {
            this.passengerId = passengerId;
            return this;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder orderStage(Integer orderStage) {
            this.orderStage = orderStage;
            return this;
        }

        public Builder pickupEndPoint(DoublePoint pickupEndPoint) {
            this.pickupEndPoint = pickupEndPoint;
            return this;
        }

        public Builder orderEndPoint(DoublePoint orderEndPoint) {
            this.orderEndPoint = orderEndPoint;
            return this;
        }

        public Builder cityId(Integer cityId) {
            this.cityId = cityId;
            return this;
        }

        public Builder thirdOrderId(String thirdOrderId) {
            this.thirdOrderId = thirdOrderId;
            return this;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        @Override
        public OrderInfo build() {
            return new OrderInfo(this);
        }
    }
}
