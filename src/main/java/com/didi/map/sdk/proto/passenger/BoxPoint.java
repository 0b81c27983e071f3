/*
 * Immutable Wire protobuf message for a point given as float lat and lng plus an optional boolean
 * flag. lat and lng are declared REQUIRED, so Builder.build() runs checkRequiredFields before
 * constructing the message. The public constructor skips that check. equals and hashCode work
 * field by field, and the hash is cached in the inherited field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BoxPoint extends Message {
    
    public static final Float DEFAULT_LAT = Float.valueOf(0.0f);
    /**
     * Same boxed Float 0.0 instance as DEFAULT_LAT.
     */
    public static final Float DEFAULT_LNG = DEFAULT_LAT;

    public static final Boolean DEFAULT_ISORDERSTARTPOINT = Boolean.valueOf(false);
    
    /**
     * REQUIRED means build() rejects a builder whose lat is still null.
     */
    @ProtoField(label = com.squareup.wire.Message.Label.REQUIRED, tag = 1, type = Datatype.FLOAT)
    public final Float lat;
    
    @ProtoField(label = com.squareup.wire.Message.Label.REQUIRED, tag = 2, type = Datatype.FLOAT)
    public final Float lng;
    
    @ProtoField(tag = 3, type = Datatype.BOOL)
    public final Boolean isOrderStartPoint;
    
    /**
     * Accepts null lat or lng because it bypasses the builder's required-field check.
     */
    public BoxPoint(Float lat, Float lng, Boolean isOrderStartPoint) {
        this.lat = lat;
        this.lng = lng;
        this.isOrderStartPoint = isOrderStartPoint;
    }
    
    private BoxPoint(Builder builder) {
        this(builder.lat, builder.lng, builder.isOrderStartPoint);
        setBuilder(builder);
    }
    
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BoxPoint)) {
            return false;
        }
        BoxPoint boxPoint = (BoxPoint) obj;
        // Float.equals compares bit patterns, so 0.0f and -0.0f are unequal here while NaN equals
        // NaN.
        if (!(equals(this.lat, boxPoint.lat) && equals(this.lng, boxPoint.lng) && equals(this.isOrderStartPoint, boxPoint.isOrderStartPoint))) {
            isEqual = false;
        }
        return isEqual;
    }
    
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int lastFieldHash = 0;
        Float lat = this.lat;
        // Float.hashCode uses the float's bit pattern, which stays consistent with the
        // Float.equals comparison above.
        int withLat = (lat != null ? lat.hashCode() : 0) * 37;
        Float lng = this.lng;
        int withLng = (withLat + (lng != null ? lng.hashCode() : 0)) * 37;
        Boolean isOrderStartPoint = this.isOrderStartPoint;
        // Worked example: with lat and lng null and isOrderStartPoint = true, the first two steps
        // give 0 and Boolean.TRUE hashes to 1231, so the result is 1231; false would give 1237.
        if (isOrderStartPoint != null) {
            lastFieldHash = isOrderStartPoint.hashCode();
        }
        int result = withLng + lastFieldHash;
        this.hashCode = result;
        return result;
    }
    
    public static final class Builder extends com.squareup.wire.Message.Builder<BoxPoint> {

        public Float lat;
        public Float lng;

        public Boolean isOrderStartPoint;
        
        public Builder() {
        }
        
        /**
         * Copies lat, lng and the flag from an existing point; a null source leaves all three
         * null, so build() would then fail the required check.
         */
        public Builder(BoxPoint boxPoint) {
            super((Message) boxPoint);
            if (boxPoint != null) {
                this.lat = boxPoint.lat;
                this.lng = boxPoint.lng;
                this.isOrderStartPoint = boxPoint.isOrderStartPoint;
            }
        }

        public Builder lat(Float lat) {
            this.lat = lat;
            return this;
        }
        
        public Builder lng(Float lng) {
            this.lng = lng;
            return this;
        }
        public Builder isOrderStartPoint(Boolean isOrderStartPoint) {
            this.isOrderStartPoint = isOrderStartPoint;
            return this;
        }


        /**
         * Must run before construction so that a point missing lat or lng is never created through
         * the builder.
         */
        public BoxPoint build() {
            checkRequiredFields();
            return new BoxPoint(this);
        }
    }
}
