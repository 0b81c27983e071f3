package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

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
    }

    private PassengerOrderRouteReqV2(Builder builder) {
        this(builder.orderId, builder.passengerId, builder.driverId, builder.phoneNum, builder.OS, builder.curRouteId, builder.curTrafficVersion, builder.policyInfo, builder.psgEventType, builder.sfcParam, builder.noNeedGeo);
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
                && equals(noNeedGeo, o.noNeedGeo);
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

        @Override
        public PassengerOrderRouteReqV2 build() {
            return new PassengerOrderRouteReqV2(this);
        }
    }
}
