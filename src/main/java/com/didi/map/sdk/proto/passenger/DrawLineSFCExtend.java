/*
 * Immutable Wire protobuf message with two optional int32 values, eta (tag 1) and distance (tag
 * 2). Builder.build constructs without a required-field check, and equals and hashCode treat the
 * fields in tag order.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DrawLineSFCExtend extends Message {
    public static final Integer DEFAULT_ETA = Integer.valueOf(0);
    /**
     * Aliases DEFAULT_ETA, so both constants are the same boxed zero.
     */
    public static final Integer DEFAULT_DISTANCE = DEFAULT_ETA;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer distance;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer eta;

    public static final class Builder extends com.squareup.wire.Message.Builder<DrawLineSFCExtend> {
        public Integer distance;
        public Integer eta;

        public Builder() {
        }

        /**
         * Null gives an empty builder; otherwise both values are taken from the message.
         */
        public Builder(DrawLineSFCExtend message) {
            super(message);
            if (message != null) {
                this.eta = message.eta;
                this.distance = message.distance;
            }
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public DrawLineSFCExtend build() {
            return new DrawLineSFCExtend(this);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DrawLineSFCExtend)) {
            return false;
        }
        DrawLineSFCExtend drawLineSFCExtend = (DrawLineSFCExtend) obj;
        // The two-argument equals resolves to the inherited helper, so this is not a recursive
        // call.
        if (equals(this.eta, drawLineSFCExtend.eta) && equals(this.distance, drawLineSFCExtend.distance)) {
            return true;
        }
        return false;
    }

    /**
     * Cached in the inherited hashCode field, where 0 means not computed. eta 10 and distance 200
     * give 10*37+200 = 570. If both fields are null the result is 0, which is recomputed on each
     * call.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int distanceHash = 0;
        int hashCode = (this.eta != null ? this.eta.hashCode() : 0) * 37;
        if (this.distance != null) {
            distanceHash = this.distance.hashCode();
        }
        hashCode += distanceHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * The argument order, eta then distance, matches the tags, which is the reverse of the field
     * declarations.
     */
    public DrawLineSFCExtend(Integer eta, Integer distance) {
        this.eta = eta;
        this.distance = distance;
    }

    private DrawLineSFCExtend(Builder builder) {
        this(builder.eta, builder.distance);
        setBuilder(builder);
    }
}
