package com.didi.map.google.proto;

import com.didichuxing.mapprotolib.point.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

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
    public static final Integer DEFAULT_STARTPOINTDIRECTION = 0;
    public static final Integer DEFAULT_STARTPOINTACCURACY = 0;
    public static final ByteString DEFAULT_ROUTEENGINEREQPACK = ByteString.EMPTY;
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final String DEFAULT_DIDIVERSION = "";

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

    @ProtoField(tag = 16, type = Message.Datatype.INT32)
    public final Integer startPointDirection;

    @ProtoField(tag = 17, type = Message.Datatype.INT32)
    public final Integer startPointAccuracy;

    @ProtoField(tag = 18, type = Message.Datatype.BYTES)
    public final ByteString routeEngineReqPack;

    @ProtoField(tag = 19, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String didiVersion;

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
        this.startPointDirection = null;
        this.startPointAccuracy = null;
        this.routeEngineReqPack = null;
        this.sdkmaptype = null;
        this.didiVersion = null;
    }

    private DriverOrderRouteReq(Builder builder) {
        this.orderId = builder.orderId;
        this.driverId = builder.driverId;
        this.traverId = builder.traverId;
        this.phoneNum = builder.phoneNum;
        this.ticket = builder.ticket;
        this.imei = builder.imei;
        this.bizType = builder.bizType;
        this.orderStage = builder.orderStage;
        this.startPoint = builder.startPoint;
        this.startPointSpeed = builder.startPointSpeed;
        this.endPoint = builder.endPoint;
        this.eventType = builder.eventType;
        this.timestamp = builder.timestamp;
        this.version = builder.version;
        this.config = builder.config;
        this.startPointDirection = builder.startPointDirection;
        this.startPointAccuracy = builder.startPointAccuracy;
        this.routeEngineReqPack = builder.routeEngineReqPack;
        this.sdkmaptype = builder.sdkmaptype;
        this.didiVersion = builder.didiVersion;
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
                && equals(config, o.config)
                && equals(startPointDirection, o.startPointDirection)
                && equals(startPointAccuracy, o.startPointAccuracy)
                && equals(routeEngineReqPack, o.routeEngineReqPack)
                && equals(sdkmaptype, o.sdkmaptype)
                && equals(didiVersion, o.didiVersion);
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
            result = result * 37 + (startPointDirection != null ? startPointDirection.hashCode() : 0);
            result = result * 37 + (startPointAccuracy != null ? startPointAccuracy.hashCode() : 0);
            result = result * 37 + (routeEngineReqPack != null ? routeEngineReqPack.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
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
        public Integer startPointDirection;
        public Integer startPointAccuracy;
        public ByteString routeEngineReqPack;
        public String sdkmaptype;
        public String didiVersion;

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
            this.startPointDirection = message.startPointDirection;
            this.startPointAccuracy = message.startPointAccuracy;
            this.routeEngineReqPack = message.routeEngineReqPack;
            this.sdkmaptype = message.sdkmaptype;
            this.didiVersion = message.didiVersion;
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

        public Builder startPointDirection(Integer startPointDirection) {
            this.startPointDirection = startPointDirection;
            return this;
        }

        public Builder startPointAccuracy(Integer startPointAccuracy) {
            this.startPointAccuracy = startPointAccuracy;
            return this;
        }

        public Builder routeEngineReqPack(ByteString routeEngineReqPack) {
            this.routeEngineReqPack = routeEngineReqPack;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        @Override
        public DriverOrderRouteReq build() {
            return new DriverOrderRouteReq(this);
        }
    }
}
