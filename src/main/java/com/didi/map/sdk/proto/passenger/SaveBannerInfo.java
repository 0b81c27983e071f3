/*
 * Models an immutable Wire message of eight optional fields, tagged 1 to 8: four int32 values, one
 * int64 and three strings. Values flow from the nested Builder's public fields through build into
 * the private constructor. That constructor forwards them in tag order to the public constructor
 * and then calls setBuilder. equals checks the fields in the same order, and hashCode folds them
 * into a cached value using a multiplier of 37. No field is marked required, so build performs no
 * required-field check.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SaveBannerInfo extends Message {
    public static final Integer DEFAULT_BANNERPRIORITY = 0;
    public static final Long DEFAULT_ESWLINKID = 0L;
    /**
     * These defaults chain back to DEFAULT_BANNERPRIORITY, so all four int32 defaults are the same
     * Integer 0 object. The chain depends on declaration order: a qualified name such as
     * SaveBannerInfo.X may legally refer forward and would read null if the referenced field were
     * declared later.
     */
    public static final Integer DEFAULT_TRAFFICEVENTTYPE = SaveBannerInfo.DEFAULT_BANNERPRIORITY;
    public static final Integer DEFAULT_ADVRESULTIDX = SaveBannerInfo.DEFAULT_TRAFFICEVENTTYPE;
    public static final Integer DEFAULT_POITYPE = SaveBannerInfo.DEFAULT_ADVRESULTIDX;
    public static final String DEFAULT_CATEGORYCODE = "";
    public static final String DEFAULT_SCALEEVENT = "";
    public static final String DEFAULT_CONGESTIONALERT = "";


    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer bannerPriority;

    @ProtoField(tag = 2, type = Datatype.INT64)
    public final Long eswLinkId;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer trafficEventType;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer advResultIdx;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String categoryCode;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String scaleEvent;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String congestionAlert;

    /**
     * poiType is tag 8 and the last argument of both constructors, keeping argument order equal to
     * tag order.
     */
    @ProtoField(tag = 8, type = Datatype.INT32)
    public final Integer poiType;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SaveBannerInfo)) {
            return false;
        }
        SaveBannerInfo other = (SaveBannerInfo) obj;
        // The && chain stops at the first differing field, so later fields are not compared once
        // one mismatches.
        return equals(bannerPriority, other.bannerPriority)
                && equals(eswLinkId, other.eswLinkId)
                && equals(trafficEventType, other.trafficEventType)
                && equals(advResultIdx, other.advResultIdx)
                && equals(categoryCode, other.categoryCode)
                && equals(scaleEvent, other.scaleEvent)
                && equals(congestionAlert, other.congestionAlert)
                && equals(poiType, other.poiType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = bannerPriority != null ? bannerPriority.hashCode() : 0;
            // Long.hashCode folds the 64-bit id into an int as the XOR of its high and low halves,
            // so eswLinkId 5 adds 5.
            result = result * 37 + (eswLinkId != null ? eswLinkId.hashCode() : 0);
            result = result * 37 + (trafficEventType != null ? trafficEventType.hashCode() : 0);
            result = result * 37 + (advResultIdx != null ? advResultIdx.hashCode() : 0);
            result = result * 37 + (categoryCode != null ? categoryCode.hashCode() : 0);
            result = result * 37 + (scaleEvent != null ? scaleEvent.hashCode() : 0);
            result = result * 37 + (congestionAlert != null ? congestionAlert.hashCode() : 0);
            // With eight fields, the first one is multiplied by 37 seven times, which exceeds the
            // int range, so the sum wraps as Java int arithmetic does. Only poiType 3 with every
            // other field null gives exactly 3.
            result = result * 37 + (poiType != null ? poiType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public SaveBannerInfo(
            Integer bannerPriority,
            Long eswLinkId,
            Integer trafficEventType,
            Integer advResultIdx,
            String categoryCode,
            String scaleEvent,
            String congestionAlert,
            Integer poiType) {
        // Fields are stored as given with no defaulting, so an unset value stays null.
        this.bannerPriority = bannerPriority;
        this.eswLinkId = eswLinkId;
        this.trafficEventType = trafficEventType;
        this.advResultIdx = advResultIdx;
        this.categoryCode = categoryCode;
        this.scaleEvent = scaleEvent;
        this.congestionAlert = congestionAlert;
        this.poiType = poiType;
    }

    private SaveBannerInfo(Builder builder) {
        this(builder.bannerPriority,
                builder.eswLinkId,
                builder.trafficEventType,
                builder.advResultIdx,
                builder.categoryCode,
                builder.scaleEvent,
                builder.congestionAlert,
                builder.poiType);
        // setBuilder is called after the eight assignments made by this(...).
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<SaveBannerInfo> {

        public Integer bannerPriority;
        public Long eswLinkId;
        public Integer trafficEventType;
        public Integer advResultIdx;
        public String categoryCode;
        public String scaleEvent;
        public String congestionAlert;
        public Integer poiType;

        public Builder() {
        }

        public Builder(SaveBannerInfo message) {
            super(message);
            // A null source leaves every builder field null and returns early.
            if (message == null) {
                return;
            }
            this.bannerPriority = message.bannerPriority;
            this.eswLinkId = message.eswLinkId;
            this.trafficEventType = message.trafficEventType;
            this.advResultIdx = message.advResultIdx;
            this.categoryCode = message.categoryCode;
            this.scaleEvent = message.scaleEvent;
            this.congestionAlert = message.congestionAlert;
            this.poiType = message.poiType;
        }

        /**
         * Each setter returns the builder so calls can be chained before build.
         */
        public Builder bannerPriority(Integer bannerPriority) {
            this.bannerPriority = bannerPriority;
            return this;
        }

        public Builder eswLinkId(Long eswLinkId) {
            this.eswLinkId = eswLinkId;
            return this;
        }

        public Builder trafficEventType(Integer trafficEventType) {
            this.trafficEventType = trafficEventType;
            return this;
        }

        public Builder advResultIdx(Integer advResultIdx) {
            this.advResultIdx = advResultIdx;
            return this;
        }

        public Builder categoryCode(String categoryCode) {
            this.categoryCode = categoryCode;
            return this;
        }

        public Builder scaleEvent(String scaleEvent) {
            this.scaleEvent = scaleEvent;
            return this;
        }

        public Builder congestionAlert(String congestionAlert) {
            this.congestionAlert = congestionAlert;
            return this;
        }

        public Builder poiType(Integer poiType) {
            this.poiType = poiType;
            return this;
        }

        @Override
        public SaveBannerInfo build() {
            return new SaveBannerInfo(this);
        }
    }

}
