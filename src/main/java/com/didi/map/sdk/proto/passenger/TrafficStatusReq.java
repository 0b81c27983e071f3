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
    public static final Integer DEFAULT_ROUTEENGINETYPE = 0;
    public static final Boolean DEFAULT_SHOWEVENT = false;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String travelId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long routeId;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String version;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String sdkmaptype;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer routeEngineType;

    @ProtoField(tag = 6, type = Message.Datatype.BOOL)
    public final Boolean showEvent;

    @ProtoField(tag = 7)
    public final DoublePoint passengerEndPoint;

    public TrafficStatusReq(String travelId, Long routeId, String version, String sdkmaptype, Integer routeEngineType, Boolean showEvent, DoublePoint passengerEndPoint) {
        this.travelId = travelId;
        this.routeId = routeId;
        this.version = version;
        this.sdkmaptype = sdkmaptype;
        this.routeEngineType = routeEngineType;
        this.showEvent = showEvent;
        this.passengerEndPoint = passengerEndPoint;
    }

    private TrafficStatusReq(Builder builder) {
        this(builder.travelId, builder.routeId, builder.version, builder.sdkmaptype, builder.routeEngineType, builder.showEvent, builder.passengerEndPoint);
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
                && equals(passengerEndPoint, o.passengerEndPoint);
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
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<TrafficStatusReq> {
        public String travelId;
        public Long routeId;
        public String version;
        public String sdkmaptype;
        public Integer routeEngineType;
        public Boolean showEvent;
        public DoublePoint passengerEndPoint;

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

        public Builder routeEngineType(Integer routeEngineType) {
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

        @Override
        public TrafficStatusReq build() {
            return new TrafficStatusReq(this);
        }
    }
}
