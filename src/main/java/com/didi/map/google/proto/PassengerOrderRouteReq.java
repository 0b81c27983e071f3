package com.didi.map.google.proto;

import com.didichuxing.mapprotolib.point.DoublePoint;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger asks for the route of the order.
 */
public final class PassengerOrderRouteReq extends Message implements com.didi.map.google.IOrderRouteReqModel {
    public static final String DEFAULT_ORDERID = "";
    public static final Long DEFAULT_DRIVERID = 0L;
    public static final String DEFAULT_PHONENUM = "";
    public static final String DEFAULT_IMEI = "";
    public static final Integer DEFAULT_BIZTYPE = 0;
    public static final Integer DEFAULT_ORDERSTAGE = 0;
    public static final Long DEFAULT_CURROUTEID = 0L;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final String DEFAULT_VERSION = "";
    public static final Boolean DEFAULT_ISNEEDTRAJ = false;
    public static final String DEFAULT_TOKEN = "";
    public static final Integer DEFAULT_PSGBIZTYPE = 0;
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final String DEFAULT_DIDIVERSION = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 7)
    public final DoublePoint pickupEndPoint;

    @ProtoField(tag = 8)
    public final DoublePoint orderEndPoint;

    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public final Long curRouteId;

    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
    public final Boolean isNeedTraj;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer psgBizType;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 16, type = Message.Datatype.STRING)
    public final String didiVersion;

    public PassengerOrderRouteReq(String orderId, Long driverId, String phoneNum, String imei, Integer bizType, Integer orderStage, DoublePoint pickupEndPoint, DoublePoint orderEndPoint, Long curRouteId, Long timestamp, String version, Boolean isNeedTraj) {
        this.orderId = orderId;
        this.driverId = driverId;
        this.phoneNum = phoneNum;
        this.imei = imei;
        this.bizType = bizType;
        this.orderStage = orderStage;
        this.pickupEndPoint = pickupEndPoint;
        this.orderEndPoint = orderEndPoint;
        this.curRouteId = curRouteId;
        this.timestamp = timestamp;
        this.version = version;
        this.isNeedTraj = isNeedTraj;
        this.token = null;
        this.psgBizType = null;
        this.sdkmaptype = null;
        this.didiVersion = null;
    }

    private PassengerOrderRouteReq(Builder builder) {
        this.orderId = builder.orderId;
        this.driverId = builder.driverId;
        this.phoneNum = builder.phoneNum;
        this.imei = builder.imei;
        this.bizType = builder.bizType;
        this.orderStage = builder.orderStage;
        this.pickupEndPoint = builder.pickupEndPoint;
        this.orderEndPoint = builder.orderEndPoint;
        this.curRouteId = builder.curRouteId;
        this.timestamp = builder.timestamp;
        this.version = builder.version;
        this.isNeedTraj = builder.isNeedTraj;
        this.token = builder.token;
        this.psgBizType = builder.psgBizType;
        this.sdkmaptype = builder.sdkmaptype;
        this.didiVersion = builder.didiVersion;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerOrderRouteReq)) {
            return false;
        }
        PassengerOrderRouteReq o = (PassengerOrderRouteReq) other;
        return equals(orderId, o.orderId)
                && equals(driverId, o.driverId)
                && equals(phoneNum, o.phoneNum)
                && equals(imei, o.imei)
                && equals(bizType, o.bizType)
                && equals(orderStage, o.orderStage)
                && equals(pickupEndPoint, o.pickupEndPoint)
                && equals(orderEndPoint, o.orderEndPoint)
                && equals(curRouteId, o.curRouteId)
                && equals(timestamp, o.timestamp)
                && equals(version, o.version)
                && equals(isNeedTraj, o.isNeedTraj)
                && equals(token, o.token)
                && equals(psgBizType, o.psgBizType)
                && equals(sdkmaptype, o.sdkmaptype)
                && equals(didiVersion, o.didiVersion);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (pickupEndPoint != null ? pickupEndPoint.hashCode() : 0);
            result = result * 37 + (orderEndPoint != null ? orderEndPoint.hashCode() : 0);
            result = result * 37 + (curRouteId != null ? curRouteId.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (isNeedTraj != null ? isNeedTraj.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (psgBizType != null ? psgBizType.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerOrderRouteReq> {
        public String orderId;
        public Long driverId;
        public String phoneNum;
        public String imei;
        public Integer bizType;
        public Integer orderStage;
        public DoublePoint pickupEndPoint;
        public DoublePoint orderEndPoint;
        public Long curRouteId;
        public Long timestamp;
        public String version;
        public Boolean isNeedTraj;
        public String token;
        public Integer psgBizType;
        public String sdkmaptype;
        public String didiVersion;

        public Builder() {
        }

        public Builder(PassengerOrderRouteReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderId = message.orderId;
            this.driverId = message.driverId;
            this.phoneNum = message.phoneNum;
            this.imei = message.imei;
            this.bizType = message.bizType;
            this.orderStage = message.orderStage;
            this.pickupEndPoint = message.pickupEndPoint;
            this.orderEndPoint = message.orderEndPoint;
            this.curRouteId = message.curRouteId;
            this.timestamp = message.timestamp;
            this.version = message.version;
            this.isNeedTraj = message.isNeedTraj;
            this.token = message.token;
            this.psgBizType = message.psgBizType;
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

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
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

        public Builder pickupEndPoint(DoublePoint pickupEndPoint) {
            this.pickupEndPoint = pickupEndPoint;
            return this;
        }

        public Builder orderEndPoint(DoublePoint orderEndPoint) {
            this.orderEndPoint = orderEndPoint;
            return this;
        }

        public Builder curRouteId(Long curRouteId) {
            this.curRouteId = curRouteId;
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

        public Builder isNeedTraj(Boolean isNeedTraj) {
            this.isNeedTraj = isNeedTraj;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder psgBizType(Integer psgBizType) {
            this.psgBizType = psgBizType;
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
        public PassengerOrderRouteReq build() {
            return new PassengerOrderRouteReq(this);
        }
    }
}
