package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The passenger asks for the route of the order.
 */
public final class PassengerOrderRouteReq extends Message {
    public static final String DEFAULT_ORDERID = "";
    public static final Long DEFAULT_PASSENGERID = 0L;
    public static final Long DEFAULT_DRIVERID = 0L;
    public static final String DEFAULT_PHONENUM = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_IMEI = "";
    public static final Integer DEFAULT_BIZTYPE = 0;
    public static final Integer DEFAULT_ORDERSTAGE = 0;
    public static final Long DEFAULT_CURROUTEID = 0L;
    public static final Long DEFAULT_CURTRAFFICVERSION = 0L;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final String DEFAULT_VERSION = "";
    public static final Boolean DEFAULT_ISNEEDTRAJ = false;
    public static final Boolean DEFAULT_NONEEDGEO = false;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long passengerId;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 7, type = Message.Datatype.ENUM)
    public final enumOSType OS;

    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 10)
    public final DoublePoint pickupEndPoint;

    @ProtoField(tag = 11)
    public final DoublePoint orderEndPoint;

    @ProtoField(tag = 12, type = Message.Datatype.INT64)
    public final Long curRouteId;

    @ProtoField(tag = 13, type = Message.Datatype.INT64)
    public final Long curTrafficVersion;

    @ProtoField(tag = 14, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 16, type = Message.Datatype.BOOL)
    public final Boolean isNeedTraj;

    @ProtoField(tag = 17, type = Message.Datatype.BOOL)
    public final Boolean noNeedGeo;

    @ProtoField(tag = 18, type = Message.Datatype.BOOL)
    public final Boolean isCarpool;

    @ProtoField(tag = 19, type = Message.Datatype.INT64)
    public final Long routeDbId;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String travelId;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String lastOrderId;

    @ProtoField(tag = 22, label = Message.Label.REPEATED)
    public final List<OdPoint> odPoints;

    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 24, type = Message.Datatype.INT32)
    public final Integer psgBizType;

    @ProtoField(tag = 25, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 26, type = Message.Datatype.STRING)
    public final String productId;

    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public final String countryId;

    public PassengerOrderRouteReq(String orderId, Long passengerId, Long driverId, String phoneNum, String token, String imei, enumOSType OS, Integer bizType, Integer orderStage, DoublePoint pickupEndPoint, DoublePoint orderEndPoint, Long curRouteId, Long curTrafficVersion, Long timestamp, String version, Boolean isNeedTraj, Boolean noNeedGeo, Boolean isCarpool, Long routeDbId, String travelId, String lastOrderId, List<OdPoint> odPoints, String didiVersion, Integer psgBizType, String sdkmaptype, String productId, String countryId) {
        this.orderId = orderId;
        this.passengerId = passengerId;
        this.driverId = driverId;
        this.phoneNum = phoneNum;
        this.token = token;
        this.imei = imei;
        this.OS = OS;
        this.bizType = bizType;
        this.orderStage = orderStage;
        this.pickupEndPoint = pickupEndPoint;
        this.orderEndPoint = orderEndPoint;
        this.curRouteId = curRouteId;
        this.curTrafficVersion = curTrafficVersion;
        this.timestamp = timestamp;
        this.version = version;
        this.isNeedTraj = isNeedTraj;
        this.noNeedGeo = noNeedGeo;
        this.isCarpool = isCarpool;
        this.routeDbId = routeDbId;
        this.travelId = travelId;
        this.lastOrderId = lastOrderId;
        this.odPoints = immutableCopyOf(odPoints);
        this.didiVersion = didiVersion;
        this.psgBizType = psgBizType;
        this.sdkmaptype = sdkmaptype;
        this.productId = productId;
        this.countryId = countryId;
    }

    private PassengerOrderRouteReq(Builder builder) {
        this(builder.orderId, builder.passengerId, builder.driverId, builder.phoneNum, builder.token, builder.imei, builder.OS, builder.bizType, builder.orderStage, builder.pickupEndPoint, builder.orderEndPoint, builder.curRouteId, builder.curTrafficVersion, builder.timestamp, builder.version, builder.isNeedTraj, builder.noNeedGeo, builder.isCarpool, builder.routeDbId, builder.travelId, builder.lastOrderId, builder.odPoints, builder.didiVersion, builder.psgBizType, builder.sdkmaptype, builder.productId, builder.countryId);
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
                && equals(passengerId, o.passengerId)
                && equals(driverId, o.driverId)
                && equals(phoneNum, o.phoneNum)
                && equals(token, o.token)
                && equals(imei, o.imei)
                && equals(OS, o.OS)
                && equals(bizType, o.bizType)
                && equals(orderStage, o.orderStage)
                && equals(pickupEndPoint, o.pickupEndPoint)
                && equals(orderEndPoint, o.orderEndPoint)
                && equals(curRouteId, o.curRouteId)
                && equals(curTrafficVersion, o.curTrafficVersion)
                && equals(timestamp, o.timestamp)
                && equals(version, o.version)
                && equals(isNeedTraj, o.isNeedTraj)
                && equals(noNeedGeo, o.noNeedGeo)
                && equals(isCarpool, o.isCarpool)
                && equals(routeDbId, o.routeDbId)
                && equals(travelId, o.travelId)
                && equals(lastOrderId, o.lastOrderId)
                && equals(odPoints, o.odPoints)
                && equals(didiVersion, o.didiVersion)
                && equals(psgBizType, o.psgBizType)
                && equals(sdkmaptype, o.sdkmaptype)
                && equals(productId, o.productId)
                && equals(countryId, o.countryId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (passengerId != null ? passengerId.hashCode() : 0);
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (OS != null ? OS.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (pickupEndPoint != null ? pickupEndPoint.hashCode() : 0);
            result = result * 37 + (orderEndPoint != null ? orderEndPoint.hashCode() : 0);
            result = result * 37 + (curRouteId != null ? curRouteId.hashCode() : 0);
            result = result * 37 + (curTrafficVersion != null ? curTrafficVersion.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (isNeedTraj != null ? isNeedTraj.hashCode() : 0);
            result = result * 37 + (noNeedGeo != null ? noNeedGeo.hashCode() : 0);
            result = result * 37 + (isCarpool != null ? isCarpool.hashCode() : 0);
            result = result * 37 + (routeDbId != null ? routeDbId.hashCode() : 0);
            result = result * 37 + (travelId != null ? travelId.hashCode() : 0);
            result = result * 37 + (lastOrderId != null ? lastOrderId.hashCode() : 0);
            result = result * 37 + (odPoints != null ? odPoints.hashCode() : 0);
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            result = result * 37 + (psgBizType != null ? psgBizType.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (productId != null ? productId.hashCode() : 0);
            result = result * 37 + (countryId != null ? countryId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerOrderRouteReq> {
        public String orderId;
        public Long passengerId;
        public Long driverId;
        public String phoneNum;
        public String token;
        public String imei;
        public enumOSType OS;
        public Integer bizType;
        public Integer orderStage;
        public DoublePoint pickupEndPoint;
        public DoublePoint orderEndPoint;
        public Long curRouteId;
        public Long curTrafficVersion;
        public Long timestamp;
        public String version;
        public Boolean isNeedTraj;
        public Boolean noNeedGeo;
        public Boolean isCarpool;
        public Long routeDbId;
        public String travelId;
        public String lastOrderId;
        public List<OdPoint> odPoints;
        public String didiVersion;
        public Integer psgBizType;
        public String sdkmaptype;
        public String productId;
        public String countryId;

        public Builder() {
        }

        public Builder(PassengerOrderRouteReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderId = message.orderId;
            this.passengerId = message.passengerId;
            this.driverId = message.driverId;
            this.phoneNum = message.phoneNum;
            this.token = message.token;
            this.imei = message.imei;
            this.OS = message.OS;
            this.bizType = message.bizType;
            this.orderStage = message.orderStage;
            this.pickupEndPoint = message.pickupEndPoint;
            this.orderEndPoint = message.orderEndPoint;
            this.curRouteId = message.curRouteId;
            this.curTrafficVersion = message.curTrafficVersion;
            this.timestamp = message.timestamp;
            this.version = message.version;
            this.isNeedTraj = message.isNeedTraj;
            this.noNeedGeo = message.noNeedGeo;
            this.isCarpool = message.isCarpool;
            this.routeDbId = message.routeDbId;
            this.travelId = message.travelId;
            this.lastOrderId = message.lastOrderId;
            this.odPoints = copyOf(message.odPoints);
            this.didiVersion = message.didiVersion;
            this.psgBizType = message.psgBizType;
            this.sdkmaptype = message.sdkmaptype;
            this.productId = message.productId;
            this.countryId = message.countryId;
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

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder OS(enumOSType OS) {
            this.OS = OS;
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

        public Builder curTrafficVersion(Long curTrafficVersion) {
            this.curTrafficVersion = curTrafficVersion;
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

        public Builder noNeedGeo(Boolean noNeedGeo) {
            this.noNeedGeo = noNeedGeo;
            return this;
        }

        public Builder isCarpool(Boolean isCarpool) {
            this.isCarpool = isCarpool;
            return this;
        }

        public Builder routeDbId(Long routeDbId) {
            this.routeDbId = routeDbId;
            return this;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public Builder lastOrderId(String lastOrderId) {
            this.lastOrderId = lastOrderId;
            return this;
        }

        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = copyOf(odPoints);
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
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

        public Builder productId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder countryId(String countryId) {
            this.countryId = countryId;
            return this;
        }

        @Override
        public PassengerOrderRouteReq build() {
            return new PassengerOrderRouteReq(this);
        }
    }
}
