package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.List;

/**
 * The passenger asks for the routes of the shared trip.
 */
public final class PassengerOrderRouteReqV2 extends Message {
    public static final String DEFAULT_ORDERID = "";
    public static final Long DEFAULT_PASSENGERID = 0L;
    public static final Long DEFAULT_DRIVERID = 0L;
    public static final String DEFAULT_PHONENUM = "";
    public static final Long DEFAULT_CURROUTEID = 0L;
    public static final Long DEFAULT_CURTRAFFICVERSION = 0L;
    public static final String DEFAULT_POLICYINFO = "";
    public static final String DEFAULT_SFCPARAM = "";
    public static final Boolean DEFAULT_NONEEDGEO = false;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String orderId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long passengerId;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long driverId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public final enumOSType OS;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long curRouteId;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long curTrafficVersion;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String policyInfo;

    @ProtoField(tag = 9, type = Message.Datatype.ENUM)
    public final PsgEventType psgEventType;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String sfcParam;

    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public final Boolean noNeedGeo;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 13, type = Message.Datatype.INT32)
    public final Integer orderStage;

    @ProtoField(tag = 14, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 15, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 16, type = Message.Datatype.INT64)
    public final Long lastGroupId;

    @ProtoField(tag = 17, type = Message.Datatype.BOOL)
    public final Boolean isCarpool;

    @ProtoField(tag = 18, type = Message.Datatype.STRING)
    public final String lang;

    @ProtoField(tag = 19, type = Message.Datatype.INT64)
    public final Long routeDbId;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String travelId;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String lastOrderId;

    @ProtoField(tag = 22, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 23)
    public final DoublePoint pickupEndPoint;

    @ProtoField(tag = 24)
    public final DoublePoint orderEndPoint;

    @ProtoField(tag = 25, label = Message.Label.REPEATED)
    public final List<OdPoint> odPoints;

    @ProtoField(tag = 26, label = Message.Label.REPEATED)
    public final List<OdPoint> thirdFriendOdPoints;

    @ProtoField(tag = 27, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 28, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 29, type = Message.Datatype.INT32)
    public final Integer psgBizType;

    @ProtoField(tag = 30, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 31, type = Message.Datatype.STRING)
    public final String externInfo;

    @ProtoField(tag = 32, type = Message.Datatype.STRING)
    public final String userLocSessionList;

    @ProtoField(tag = 33)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 34, type = Message.Datatype.BOOL)
    public final Boolean needAdvantageRoute;

    @ProtoField(tag = 35, type = Message.Datatype.BOOL)
    public final Boolean needPrice;

    @ProtoField(tag = 36, type = Message.Datatype.STRING)
    public final String lightPositionId;

    @ProtoField(tag = 37, type = Message.Datatype.STRING)
    public final String updateId;

    @ProtoField(tag = 38, type = Message.Datatype.BOOL)
    public final Boolean needCheckOdPoints;

    @ProtoField(tag = 39, type = Message.Datatype.INT32)
    public final Integer supriseBlindBoxDist;

    public PassengerOrderRouteReqV2(String orderId, Long passengerId, Long driverId, String phoneNum, enumOSType OS, Long curRouteId, Long curTrafficVersion, String policyInfo, PsgEventType psgEventType, String sfcParam, Boolean noNeedGeo) {
        this.orderId = orderId;
        this.passengerId = passengerId;
        this.driverId = driverId;
        this.phoneNum = phoneNum;
        this.OS = OS;
        this.curRouteId = curRouteId;
        this.curTrafficVersion = curTrafficVersion;
        this.policyInfo = policyInfo;
        this.psgEventType = psgEventType;
        this.sfcParam = sfcParam;
        this.noNeedGeo = noNeedGeo;
        // Fields added after noNeedGeo are only set through the Builder.
        this.bizType = null;
        this.orderStage = null;
        this.imei = null;
        this.version = null;
        this.lastGroupId = null;
        this.isCarpool = null;
        this.lang = null;
        this.routeDbId = null;
        this.travelId = null;
        this.lastOrderId = null;
        this.timestamp = null;
        this.pickupEndPoint = null;
        this.orderEndPoint = null;
        this.odPoints = null;
        this.thirdFriendOdPoints = null;
        this.token = null;
        this.didiVersion = null;
        this.psgBizType = null;
        this.sdkmaptype = null;
        this.externInfo = null;
        this.userLocSessionList = null;
        this.visitorInfo = null;
        this.needAdvantageRoute = null;
        this.needPrice = null;
        this.lightPositionId = null;
        this.updateId = null;
        this.needCheckOdPoints = null;
        this.supriseBlindBoxDist = null;
    }

    private PassengerOrderRouteReqV2(Builder builder) {
        this.orderId = builder.orderId;
        this.passengerId = builder.passengerId;
        this.driverId = builder.driverId;
        this.phoneNum = builder.phoneNum;
        this.OS = builder.OS;
        this.curRouteId = builder.curRouteId;
        this.curTrafficVersion = builder.curTrafficVersion;
        this.policyInfo = builder.policyInfo;
        this.psgEventType = builder.psgEventType;
        this.sfcParam = builder.sfcParam;
        this.noNeedGeo = builder.noNeedGeo;
        this.bizType = builder.bizType;
        this.orderStage = builder.orderStage;
        this.imei = builder.imei;
        this.version = builder.version;
        this.lastGroupId = builder.lastGroupId;
        this.isCarpool = builder.isCarpool;
        this.lang = builder.lang;
        this.routeDbId = builder.routeDbId;
        this.travelId = builder.travelId;
        this.lastOrderId = builder.lastOrderId;
        this.timestamp = builder.timestamp;
        this.pickupEndPoint = builder.pickupEndPoint;
        this.orderEndPoint = builder.orderEndPoint;
        this.odPoints = immutableCopyOf(builder.odPoints);
        this.thirdFriendOdPoints = immutableCopyOf(builder.thirdFriendOdPoints);
        this.token = builder.token;
        this.didiVersion = builder.didiVersion;
        this.psgBizType = builder.psgBizType;
        this.sdkmaptype = builder.sdkmaptype;
        this.externInfo = builder.externInfo;
        this.userLocSessionList = builder.userLocSessionList;
        this.visitorInfo = builder.visitorInfo;
        this.needAdvantageRoute = builder.needAdvantageRoute;
        this.needPrice = builder.needPrice;
        this.lightPositionId = builder.lightPositionId;
        this.updateId = builder.updateId;
        this.needCheckOdPoints = builder.needCheckOdPoints;
        this.supriseBlindBoxDist = builder.supriseBlindBoxDist;
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PassengerOrderRouteReqV2)) {
            return false;
        }
        PassengerOrderRouteReqV2 o = (PassengerOrderRouteReqV2) other;
        return equals(orderId, o.orderId)
                && equals(passengerId, o.passengerId)
                && equals(driverId, o.driverId)
                && equals(phoneNum, o.phoneNum)
                && equals(OS, o.OS)
                && equals(curRouteId, o.curRouteId)
                && equals(curTrafficVersion, o.curTrafficVersion)
                && equals(policyInfo, o.policyInfo)
                && equals(psgEventType, o.psgEventType)
                && equals(sfcParam, o.sfcParam)
                && equals(noNeedGeo, o.noNeedGeo)
                && equals(bizType, o.bizType)
                && equals(orderStage, o.orderStage)
                && equals(imei, o.imei)
                && equals(version, o.version)
                && equals(lastGroupId, o.lastGroupId)
                && equals(isCarpool, o.isCarpool)
                && equals(lang, o.lang)
                && equals(routeDbId, o.routeDbId)
                && equals(travelId, o.travelId)
                && equals(lastOrderId, o.lastOrderId)
                && equals(timestamp, o.timestamp)
                && equals(pickupEndPoint, o.pickupEndPoint)
                && equals(orderEndPoint, o.orderEndPoint)
                && equals(odPoints, o.odPoints)
                && equals(thirdFriendOdPoints, o.thirdFriendOdPoints)
                && equals(token, o.token)
                && equals(didiVersion, o.didiVersion)
                && equals(psgBizType, o.psgBizType)
                && equals(sdkmaptype, o.sdkmaptype)
                && equals(externInfo, o.externInfo)
                && equals(userLocSessionList, o.userLocSessionList)
                && equals(visitorInfo, o.visitorInfo)
                && equals(needAdvantageRoute, o.needAdvantageRoute)
                && equals(needPrice, o.needPrice)
                && equals(lightPositionId, o.lightPositionId)
                && equals(updateId, o.updateId)
                && equals(needCheckOdPoints, o.needCheckOdPoints)
                && equals(supriseBlindBoxDist, o.supriseBlindBoxDist);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (orderId != null ? orderId.hashCode() : 0);
            result = result * 37 + (passengerId != null ? passengerId.hashCode() : 0);
            result = result * 37 + (driverId != null ? driverId.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (OS != null ? OS.hashCode() : 0);
            result = result * 37 + (curRouteId != null ? curRouteId.hashCode() : 0);
            result = result * 37 + (curTrafficVersion != null ? curTrafficVersion.hashCode() : 0);
            result = result * 37 + (policyInfo != null ? policyInfo.hashCode() : 0);
            result = result * 37 + (psgEventType != null ? psgEventType.hashCode() : 0);
            result = result * 37 + (sfcParam != null ? sfcParam.hashCode() : 0);
            result = result * 37 + (noNeedGeo != null ? noNeedGeo.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (orderStage != null ? orderStage.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (lastGroupId != null ? lastGroupId.hashCode() : 0);
            result = result * 37 + (isCarpool != null ? isCarpool.hashCode() : 0);
            result = result * 37 + (lang != null ? lang.hashCode() : 0);
            result = result * 37 + (routeDbId != null ? routeDbId.hashCode() : 0);
            result = result * 37 + (travelId != null ? travelId.hashCode() : 0);
            result = result * 37 + (lastOrderId != null ? lastOrderId.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (pickupEndPoint != null ? pickupEndPoint.hashCode() : 0);
            result = result * 37 + (orderEndPoint != null ? orderEndPoint.hashCode() : 0);
            result = result * 37 + (odPoints != null ? odPoints.hashCode() : 0);
            result = result * 37 + (thirdFriendOdPoints != null ? thirdFriendOdPoints.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            result = result * 37 + (psgBizType != null ? psgBizType.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (externInfo != null ? externInfo.hashCode() : 0);
            result = result * 37 + (userLocSessionList != null ? userLocSessionList.hashCode() : 0);
            result = result * 37 + (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (needAdvantageRoute != null ? needAdvantageRoute.hashCode() : 0);
            result = result * 37 + (needPrice != null ? needPrice.hashCode() : 0);
            result = result * 37 + (lightPositionId != null ? lightPositionId.hashCode() : 0);
            result = result * 37 + (updateId != null ? updateId.hashCode() : 0);
            result = result * 37 + (needCheckOdPoints != null ? needCheckOdPoints.hashCode() : 0);
            result = result * 37 + (supriseBlindBoxDist != null ? supriseBlindBoxDist.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PassengerOrderRouteReqV2> {
        public String orderId;
        public Long passengerId;
        public Long driverId;
        public String phoneNum;
        public enumOSType OS;
        public Long curRouteId;
        public Long curTrafficVersion;
        public String policyInfo;
        public PsgEventType psgEventType;
        public String sfcParam;
        public Boolean noNeedGeo;
        public Integer bizType;
        public Integer orderStage;
        public String imei;
        public String version;
        public Long lastGroupId;
        public Boolean isCarpool;
        public String lang;
        public Long routeDbId;
        public String travelId;
        public String lastOrderId;
        public Long timestamp;
        public DoublePoint pickupEndPoint;
        public DoublePoint orderEndPoint;
        public List<OdPoint> odPoints;
        public List<OdPoint> thirdFriendOdPoints;
        public String token;
        public String didiVersion;
        public Integer psgBizType;
        public String sdkmaptype;
        public String externInfo;
        public String userLocSessionList;
        public VisitorInfo visitorInfo;
        public Boolean needAdvantageRoute;
        public Boolean needPrice;
        public String lightPositionId;
        public String updateId;
        public Boolean needCheckOdPoints;
        public Integer supriseBlindBoxDist;

        public Builder() {
        }

        public Builder(PassengerOrderRouteReqV2 message) {
            super(message);
            if (message == null) {
                return;
            }
            this.orderId = message.orderId;
            this.passengerId = message.passengerId;
            this.driverId = message.driverId;
            this.phoneNum = message.phoneNum;
            this.OS = message.OS;
            this.curRouteId = message.curRouteId;
            this.curTrafficVersion = message.curTrafficVersion;
            this.policyInfo = message.policyInfo;
            this.psgEventType = message.psgEventType;
            this.sfcParam = message.sfcParam;
            this.noNeedGeo = message.noNeedGeo;
            this.bizType = message.bizType;
            this.orderStage = message.orderStage;
            this.imei = message.imei;
            this.version = message.version;
            this.lastGroupId = message.lastGroupId;
            this.isCarpool = message.isCarpool;
            this.lang = message.lang;
            this.routeDbId = message.routeDbId;
            this.travelId = message.travelId;
            this.lastOrderId = message.lastOrderId;
            this.timestamp = message.timestamp;
            this.pickupEndPoint = message.pickupEndPoint;
            this.orderEndPoint = message.orderEndPoint;
            this.odPoints = copyOf(message.odPoints);
            this.thirdFriendOdPoints = copyOf(message.thirdFriendOdPoints);
            this.token = message.token;
            this.didiVersion = message.didiVersion;
            this.psgBizType = message.psgBizType;
            this.sdkmaptype = message.sdkmaptype;
            this.externInfo = message.externInfo;
            this.userLocSessionList = message.userLocSessionList;
            this.visitorInfo = message.visitorInfo;
            this.needAdvantageRoute = message.needAdvantageRoute;
            this.needPrice = message.needPrice;
            this.lightPositionId = message.lightPositionId;
            this.updateId = message.updateId;
            this.needCheckOdPoints = message.needCheckOdPoints;
            this.supriseBlindBoxDist = message.supriseBlindBoxDist;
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

        public Builder OS(enumOSType OS) {
            this.OS = OS;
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

        public Builder policyInfo(String policyInfo) {
            this.policyInfo = policyInfo;
            return this;
        }

        public Builder psgEventType(PsgEventType psgEventType) {
            this.psgEventType = psgEventType;
            return this;
        }

        public Builder sfcParam(String sfcParam) {
            this.sfcParam = sfcParam;
            return this;
        }

        public Builder noNeedGeo(Boolean noNeedGeo) {
            this.noNeedGeo = noNeedGeo;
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

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder lastGroupId(Long lastGroupId) {
            this.lastGroupId = lastGroupId;
            return this;
        }

        public Builder isCarpool(Boolean isCarpool) {
            this.isCarpool = isCarpool;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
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

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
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

        public Builder odPoints(List<OdPoint> odPoints) {
            this.odPoints = copyOf(odPoints);
            return this;
        }

        public Builder thirdFriendOdPoints(List<OdPoint> thirdFriendOdPoints) {
            this.thirdFriendOdPoints = copyOf(thirdFriendOdPoints);
            return this;
        }

        public Builder token(String token) {
            this.token = token;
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

        public Builder externInfo(String externInfo) {
            this.externInfo = externInfo;
            return this;
        }

        public Builder userLocSessionList(String userLocSessionList) {
            this.userLocSessionList = userLocSessionList;
            return this;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder needAdvantageRoute(Boolean needAdvantageRoute) {
            this.needAdvantageRoute = needAdvantageRoute;
            return this;
        }

        public Builder needPrice(Boolean needPrice) {
            this.needPrice = needPrice;
            return this;
        }

        public Builder lightPositionId(String lightPositionId) {
            this.lightPositionId = lightPositionId;
            return this;
        }

        public Builder updateId(String updateId) {
            this.updateId = updateId;
            return this;
        }

        public Builder needCheckOdPoints(Boolean needCheckOdPoints) {
            this.needCheckOdPoints = needCheckOdPoints;
            return this;
        }

        public Builder supriseBlindBoxDist(Integer supriseBlindBoxDist) {
            this.supriseBlindBoxDist = supriseBlindBoxDist;
            return this;
        }

        @Override
        public PassengerOrderRouteReqV2 build() {
            return new PassengerOrderRouteReqV2(this);
        }
    }
}
