/*
 * Immutable Wire protobuf message giving fee estimates for one route: an int64 routeId (tag 1), an
 * int32 passengerEstimatedFee (tag 2), an int32 driverEstimatedFee (tag 3) and a string
 * passengerEstimateText (tag 4). All four are optional, so Builder.build constructs without
 * checkRequiredFields and any field may be null. DaijiaEstimatePriceData holds these messages as
 * its repeated list. equals and hashCode visit the fields in tag order.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DaijiaEstimatedFee extends Message {
    public static final Integer DEFAULT_PASSENGERESTIMATEDFEE = Integer.valueOf(0);
    /**
     * Aliases DEFAULT_PASSENGERESTIMATEDFEE, so both name one boxed zero.
     */
    public static final Integer DEFAULT_DRIVERESTIMATEDFEE = DEFAULT_PASSENGERESTIMATEDFEE;
    public static final String DEFAULT_PASSENGERESTIMATETEXT = "";
    public static final Long DEFAULT_ROUTEID = Long.valueOf(0);
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer driverEstimatedFee;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer passengerEstimatedFee;
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String passengerEstimateText;
    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long routeId;

    /**
     * The builder's fields are declared alphabetically, while the copy constructor and the message
     * constructor use tag order.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<DaijiaEstimatedFee> {
        public Integer driverEstimatedFee;
        public String passengerEstimateText;
        public Integer passengerEstimatedFee;
        public Long routeId;

        public Builder() {
        }

        /**
         * With null, all four fields stay unset, which build() accepts because none is required.
         */
        public Builder(DaijiaEstimatedFee message) {
            super(message);
            if (message != null) {
                this.routeId = message.routeId;
                this.passengerEstimatedFee = message.passengerEstimatedFee;
                this.driverEstimatedFee = message.driverEstimatedFee;
                this.passengerEstimateText = message.passengerEstimateText;
            }
        }

        public Builder routeId(Long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder passengerEstimatedFee(Integer passengerEstimatedFee) {
            this.passengerEstimatedFee = passengerEstimatedFee;
            return this;
        }

        public Builder driverEstimatedFee(Integer driverEstimatedFee) {
            this.driverEstimatedFee = driverEstimatedFee;
            return this;
        }

        public Builder passengerEstimateText(String passengerEstimateText) {
            this.passengerEstimateText = passengerEstimateText;
            return this;
        }

        public DaijiaEstimatedFee build() {
            // Unlike in the request and route messages, no required-field check precedes
            // construction here.
            return new DaijiaEstimatedFee(this);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DaijiaEstimatedFee)) {
            return false;
        }
        DaijiaEstimatedFee daijiaEstimatedFee = (DaijiaEstimatedFee) obj;
        // Short-circuits on the first unequal field.
        if (equals(this.routeId, daijiaEstimatedFee.routeId) && equals(this.passengerEstimatedFee, daijiaEstimatedFee.passengerEstimatedFee) && equals(this.driverEstimatedFee, daijiaEstimatedFee.driverEstimatedFee) && equals(this.passengerEstimateText, daijiaEstimatedFee.passengerEstimateText)) {
            return true;
        }
        return false;
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not computed, so an all-null fee is
     * rehashed on each call.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // hashCode and hashCode2 swap roles as the running total. Each of the first three fields
        // is folded in as (total+fieldHash)*37, and the text hash is added last. routeId 1, fees 2
        // and 3, and text null give ((1*37+2)*37+3)*37 = 53502.
        int hashCode;
        int textHash = 0;
        int hashCode2 = (this.routeId != null ? this.routeId.hashCode() : 0) * 37;
        if (this.passengerEstimatedFee != null) {
            hashCode = this.passengerEstimatedFee.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.driverEstimatedFee != null) {
            hashCode = this.driverEstimatedFee.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.passengerEstimateText != null) {
            textHash = this.passengerEstimateText.hashCode();
        }
        hashCode += textHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * The arguments follow tag order, not the declaration order of the fields above.
     */
    public DaijiaEstimatedFee(Long routeId, Integer passengerEstimatedFee, Integer driverEstimatedFee, String passengerEstimateText) {
        this.routeId = routeId;
        this.passengerEstimatedFee = passengerEstimatedFee;
        this.driverEstimatedFee = driverEstimatedFee;
        this.passengerEstimateText = passengerEstimateText;
    }

    private DaijiaEstimatedFee(Builder builder) {
        this(builder.routeId, builder.passengerEstimatedFee, builder.driverEstimatedFee, builder.passengerEstimateText);
        setBuilder(builder);
    }
}
