package com.didi.map.google.proto;

import com.didichuxing.mapprotolib.point.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver asks for the route of the order.
 */
public final class DriverOrderRouteReq extends Message implements com.didi.map.google.IOrderRouteReqModel {
    public static final String DEFAULT_ORDERID = "";
    public static final Long DEFAULT_DRIVERID = 0L;
    public static final String DEFAULT_TRAVERID = "";
    public static final String DEFAULT_PHONENUM = "";
    public static final String DEFAULT_TICKET = "";
    public static final String DEFAULT_IMEI = "";
    public static final Integer DEFAULT_BIZTYPE = 0;
    public static final Integer DEFAULT_ORDERSTAGE = 0;
    public static final Integer DEFAULT_STARTPOINTSPEED = 0;
    public static final Integer DEFAULT_EVENTTYPE = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final String DEFAULT_VERSION = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String traverId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String ticket;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 9)
    public final DoublePoint startPoint;

    @ProtoField(tag = 10, type = Message.Datatype.INT32)
    public final Integer startPointSpeed;

    @ProtoField(tag = 11)
    public final DoublePoint endPoint;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer eventType;

    @ProtoField(tag = 13, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 15)
    public final DriverConfig config;

    public DriverOrderRouteReq(String orderId, Long driverId, String traverId, String phoneNum, String ticket, String imei, Integer bizType, Integer orderStage, DoublePoint startPoint, Integer startPointSpeed, DoublePoint endPoint, Integer eventType, Long timestamp, String version, DriverConfig config) {
        this.orderId = orderId;
        this.driverId = driverId;
        this.traverId = traverId;
        this.phoneNum = phoneNum;
        this.ticket = ticket;
        this.imei = imei;
        this.bizType = bizType;
        this.orderStage = orderStage;
        this.startPoint = startPoint;
        this.startPointSpeed = startPointSpeed;
        this.endPoint = endPoint;
        this.eventType = eventType;
        this.timestamp = timestamp;
        this.version = version;
        this.config = config;
    }

    private DriverOrderRouteReq(Builder builder) {
        this(builder.orderId, builder.driverId, builder.traverId, builder.phoneNum, builder.ticket, builder.imei, builder.bizType, builder.orderStage, builder.startPoint, builder.startPointSpeed, builder.endPoint, builder.eventType, builder.timestamp, builder.version, builder.config);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DriverOrderRouteReq)) {
            return false;
        }
        DriverOrderRouteReq o = (DriverOrderRouteReq) other;
        return equals(orderId, o.orderId)
                && equals(driverId, o.driverId)
                && equals(traverId, o.traverId)
                && equals(phoneNum, o.phoneNum)
                && equals(ticket, o.ticket)
                && equals(imei, o.imei)
                && equals(bizType, o.bizType)
                && equals(orderStage, o.orderStage)
                && equals(startPoint, o.startPoint)
                && equals(startPointSpeed, o.startPointSpeed)
                && equals(endPoint, o.endPoint)
                && equals(eventType, o.eventType)
                && equals(timestamp, o.timestamp)
                && equals(version, o.version)
                && equals(config, o.config);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (traverId != null ? traverId.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (ticket != null ? ticket.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (startPoint != null ? startPoint.hashCode() : 0);
            result = result * 37 + (startPointSpeed != null ? startPointSpeed.hashCode() : 0);
            result = result * 37 + (endPoint != null ? endPoint.hashCode() : 0);
            result = result * 37 + (eventType != null ? eventType.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (config != null ? config.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverOrderRouteReq> {
        public String orderId;
        public Long driverId;
        public String traverId;
        public String phoneNum;
        public String ticket;
        public String imei;
        public Integer bizType;
        public Integer orderStage;
        public DoublePoint startPoint;
        public Integer startPointSpeed;
        public DoublePoint endPoint;
        public Integer eventType;
        public Long timestamp;
        public String version;
        public DriverConfig config;

        public Builder() {
        }

        public Builder(DriverOrderRouteReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderId = message.orderId;
            this.driverId = message.driverId;
            this.traverId = message.traverId;
            this.phoneNum = message.phoneNum;
            this.ticket = message.ticket;
            this.imei = message.imei;
            this.bizType = message.bizType;
            this.orderStage = message.orderStage;
            this.startPoint = message.startPoint;
            this.startPointSpeed = message.startPointSpeed;
            this.endPoint = message.endPoint;
            this.eventType = message.eventType;
            this.timestamp = message.timestamp;
            this.version = message.version;
            this.config = message.config;
        }

        public Builder orderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public Builder driverId(Long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder traverId(String traverId) {
            this.traverId = traverId;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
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

        public Builder startPoint(DoublePoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder startPointSpeed(Integer startPointSpeed) {
            this.startPointSpeed = startPointSpeed;
            return this;
        }

        public Builder endPoint(DoublePoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder eventType(Integer eventType) {
            this.eventType = eventType;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder config(DriverConfig config) {
            this.config = config;
            return this;
        }

        @Override
        public DriverOrderRouteReq build() {
            return new DriverOrderRouteReq(this);
        }
    }
}
