package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The passenger asks for the price estimates of the routes.
 */
public final class BubblePageReq extends Message {
    public static final Long DEFAULT_PASSENGERID = 0L;
    public static final Integer DEFAULT_BIZTYPE = 0;
    public static final Integer DEFAULT_STARTCITYID = 0;
    public static final Integer DEFAULT_ENDCITYID = 0;
    public static final Long DEFAULT_ESTIMATEROUTEID = 0L;

    @ProtoField(tag = 1)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long passengerID;

    @ProtoField(tag = 3, type = Message.Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 4, type = Message.Datatype.INT32)
    public final Integer startCityID;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer endCityID;

    @ProtoField(tag = 6, type = Message.Datatype.INT64)
    public final Long estimateRouteID;

    public BubblePageReq(VisitorInfo visitorInfo, Long passengerID, Integer bizType, Integer startCityID, Integer endCityID, Long estimateRouteID) {
        this.visitorInfo = visitorInfo;
        this.passengerID = passengerID;
        this.bizType = bizType;
        this.startCityID = startCityID;
        this.endCityID = endCityID;
        this.estimateRouteID = estimateRouteID;
    }

    private BubblePageReq(Builder builder) {
        this(builder.visitorInfo, builder.passengerID, builder.bizType, builder.startCityID, builder.endCityID, builder.estimateRouteID);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BubblePageReq)) {
            return false;
        }
        BubblePageReq o = (BubblePageReq) other;
        return equals(visitorInfo, o.visitorInfo)
                && equals(passengerID, o.passengerID)
                && equals(bizType, o.bizType)
                && equals(startCityID, o.startCityID)
                && equals(endCityID, o.endCityID)
                && equals(estimateRouteID, o.estimateRouteID);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (visitorInfo != null ? visitorInfo.hashCode() : 0);
            result = result * 37 + (passengerID != null ? passengerID.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (startCityID != null ? startCityID.hashCode() : 0);
            result = result * 37 + (endCityID != null ? endCityID.hashCode() : 0);
            result = result * 37 + (estimateRouteID != null ? estimateRouteID.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<BubblePageReq> {
        public VisitorInfo visitorInfo;
        public Long passengerID;
        public Integer bizType;
        public Integer startCityID;
        public Integer endCityID;
        public Long estimateRouteID;

        public Builder() {
        }

        public Builder(BubblePageReq message) {
            super(message);
            if (message == null) {
                return;
            }
            this.visitorInfo = message.visitorInfo;
            this.passengerID = message.passengerID;
            this.bizType = message.bizType;
            this.startCityID = message.startCityID;
            this.endCityID = message.endCityID;
            this.estimateRouteID = message.estimateRouteID;
        }

        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder passengerID(Long passengerID) {
            this.passengerID = passengerID;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder startCityID(Integer startCityID) {
            this.startCityID = startCityID;
            return this;
        }

        public Builder endCityID(Integer endCityID) {
            this.endCityID = endCityID;
            return this;
        }

        public Builder estimateRouteID(Long estimateRouteID) {
            this.estimateRouteID = estimateRouteID;
            return this;
        }

        @Override
        public BubblePageReq build() {
            return new BubblePageReq(this);
        }
    }
}
