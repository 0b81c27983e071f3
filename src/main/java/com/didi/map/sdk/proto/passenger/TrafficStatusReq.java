package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger asks for the traffic of a trip's route.
 */
public final class TrafficStatusReq extends Message {
    public static final String DEFAULT_TRAVELID = "";
    public static final Long DEFAULT_ROUTEID = 0L;
    public static final String DEFAULT_VERSION = "";
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final String DEFAULT_ROUTEENGINETYPE = "";
    public static final Boolean DEFAULT_SHOWEVENT = false;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String travelId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String routeEngineType;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public final Boolean showEvent;

    @ProtoField(tag = 7)
    public final DoublePoint passengerEndPoint;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String ticket;

    @ProtoField(tag = 9, type = Message.Datatype.INT32)
    public final Integer role;

    @ProtoField(tag = 10, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String imei;

    public TrafficStatusReq(String travelId, Long routeId, String version, String sdkmaptype, String routeEngineType, Boolean showEvent, DoublePoint passengerEndPoint, String ticket, Integer role, String phoneNum, String imei) {
        this.travelId = travelId;
        this.routeId = routeId;
        this.version = version;
        this.sdkmaptype = sdkmaptype;
        this.routeEngineType = routeEngineType;
        this.showEvent = showEvent;
        this.passengerEndPoint = passengerEndPoint;
        this.ticket = ticket;
        this.role = role;
        this.phoneNum = phoneNum;
        this.imei = imei;
    }

    private TrafficStatusReq(Builder builder) {
        this(builder.travelId, builder.routeId, builder.version, builder.sdkmaptype, builder.routeEngineType, builder.showEvent, builder.passengerEndPoint, builder.ticket, builder.role, builder.phoneNum, builder.imei);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TrafficStatusReq)) {
            return false;
        }
        TrafficStatusReq o = (TrafficStatusReq) other;
        return equals(travelId, o.travelId)
                && equals(routeId, o.routeId)
                && equals(version, o.version)
                && equals(sdkmaptype, o.sdkmaptype)
                && equals(routeEngineType, o.routeEngineType)
                && equals(showEvent, o.showEvent)
                && equals(passengerEndPoint, o.passengerEndPoint)
                && equals(ticket, o.ticket)
                && equals(role, o.role)
                && equals(phoneNum, o.phoneNum)
                && equals(imei, o.imei);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (travelId != null ? travelId.hashCode() : 0);
            result = result * 37 + (routeId != null ? routeId.hashCode() : 0);
            result = result * 37 + (version != null ? version.hashCode() : 0);
            result = result * 37 + (sdkmaptype != null ? sdkmaptype.hashCode() : 0);
            result = result * 37 + (routeEngineType != null ? routeEngineType.hashCode() : 0);
            result = result * 37 + (showEvent != null ? showEvent.hashCode() : 0);
            result = result * 37 + (passengerEndPoint != null ? passengerEndPoint.hashCode() : 0);
            result = result * 37 + (ticket != null ? ticket.hashCode() : 0);
            result = result * 37 + (role != null ? role.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrafficStatusReq> {
        public String travelId;
        public Long routeId;
        public String version;
        public String sdkmaptype;
        public String routeEngineType;
        public Boolean showEvent;
        public DoublePoint passengerEndPoint;
        public String ticket;
        public Integer role;
        public String phoneNum;
        public String imei;

        public Builder() {
        }

        public Builder(TrafficStatusReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.travelId = message.travelId;
            this.routeId = message.routeId;
            this.version = message.version;
            this.sdkmaptype = message.sdkmaptype;
            this.routeEngineType = message.routeEngineType;
            this.showEvent = message.showEvent;
            this.passengerEndPoint = message.passengerEndPoint;
            this.ticket = message.ticket;
            this.role = message.role;
            this.phoneNum = message.phoneNum;
            this.imei = message.imei;
        }

        public Builder travelId(String travelId) {
            this.travelId = travelId;
            return this;
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder sdkmaptype(String sdkmaptype) {
            this.sdkmaptype = sdkmaptype;
            return this;
        }

        public Builder routeEngineType(String routeEngineType) {
            this.routeEngineType = routeEngineType;
            return this;
        }

        public Builder showEvent(Boolean showEvent) {
            this.showEvent = showEvent;
            return this;
        }

        public Builder passengerEndPoint(DoublePoint passengerEndPoint) {
            this.passengerEndPoint = passengerEndPoint;
            return this;
        }

        public Builder ticket(String ticket) {
            this.ticket = ticket;
            return this;
        }

        public Builder role(Integer role) {
            this.role = role;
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

        @Override
        public TrafficStatusReq build() {
            return new TrafficStatusReq(this);
        }
    }
}
