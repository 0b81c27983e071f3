/*
 * Immutable Wire protobuf response message with six optional fields: a result code, a message
 * text, a log id, two integer figures and a nested DiffGeoPoints. As in the request type, a
 * Builder collects the values and build() hands them to a private constructor that also attaches
 * the builder state. equals compares all six fields, and hashCode folds them with a multiplier of
 * 37 and caches the result. Readers that see a null field can fall back to the DEFAULT_ constants;
 * the constructors themselves never fill them in.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AbroadBubblePageRes extends Message {

    public static final String DEFAULT_MSG = "";

    /**
     * For ret, eta and distance the fallback is -1 rather than 0, so a reader using these defaults
     * can tell "absent" apart from a real zero.
     */
    public static final Integer DEFAULT_RET = -1;
    public static final Long DEFAULT_LOGID = 0L;

    public static final Integer DEFAULT_ETA = -1;
    public static final Integer DEFAULT_DISTANCE = -1;

    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String msg;

    /**
     * Declared UINT64 but held in a signed Long, so very large ids appear negative in Java.
     */
    @ProtoField(tag = 3, type = Datatype.UINT64)
    public final Long logId;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer eta;

    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer distance;

    @ProtoField(tag = 6)
    public final DiffGeoPoints routePoints;

    /**
     * Assigns the references as given; null is kept and not replaced by a default.
     */
    public AbroadBubblePageRes(Integer ret, String msg, Long logId, Integer eta, Integer distance, DiffGeoPoints routePoints) {
        this.ret = ret;
        this.msg = msg;
        this.logId = logId;
        this.eta = eta;
        this.distance = distance;
        this.routePoints = routePoints;
    }

    /**
     * setBuilder must follow the field assignments made by this(...) because Java requires
     * this(...) to be the first statement.
     */
    private AbroadBubblePageRes(Builder builder) {
        this(builder.ret, builder.msg, builder.logId, builder.eta, builder.distance, builder.routePoints);
        setBuilder(builder);
    }

    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AbroadBubblePageRes)) {
            return false;
        }
        AbroadBubblePageRes abroadBubblePageRes = (AbroadBubblePageRes) obj;
        // Null-safe per-field comparison; two responses that both lack routePoints still compare
        // equal if the other fields match.
        if (!(equals(this.ret, abroadBubblePageRes.ret) && equals(this.msg, abroadBubblePageRes.msg) && equals(this.logId, abroadBubblePageRes.logId) && equals(this.eta, abroadBubblePageRes.eta) && equals(this.distance, abroadBubblePageRes.distance) && equals(this.routePoints, abroadBubblePageRes.routePoints))) {
            isEqual = false;
        }
        return isEqual;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        // A stored 0 counts as "not cached", so a response whose hash comes out as 0 is recomputed
        // on each call.
        if (hashCode != 0) {
            return hashCode;
        }
        int lastFieldHash = 0;
        Integer ret = this.ret;
        // Worked example: with ret = 1 and every other field null, withRet = 37, and each of the
        // next four steps multiplies by 37, giving 37^5 = 69343957. Adding 0 for the null
        // routePoints leaves the result at 69343957.
        int withRet = (ret != null ? ret.hashCode() : 0) * 37;
        String msg = this.msg;
        int withMsg = (withRet + (msg != null ? msg.hashCode() : 0)) * 37;
        Long logId = this.logId;
        int withLogId = (withMsg + (logId != null ? logId.hashCode() : 0)) * 37;
        Integer eta = this.eta;
        int withEta = (withLogId + (eta != null ? eta.hashCode() : 0)) * 37;
        Integer distance = this.distance;
        int withDistance = (withEta + (distance != null ? distance.hashCode() : 0)) * 37;
        DiffGeoPoints routePoints = this.routePoints;
        if (routePoints != null) {
            lastFieldHash = routePoints.hashCode();
        }
        int result = withDistance + lastFieldHash;
        this.hashCode = result;
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<AbroadBubblePageRes> {

        public Integer ret;
        public String msg;

        public Long logId;

        public Integer eta;
        public Integer distance;

        public DiffGeoPoints routePoints;

        public Builder() {
        }

        /**
         * Copies all six references for editing; a null argument yields a builder with every field
         * null.
         */
        public Builder(AbroadBubblePageRes abroadBubblePageRes) {
            super((Message) abroadBubblePageRes);
            if (abroadBubblePageRes != null) {
                this.ret = abroadBubblePageRes.ret;
                this.msg = abroadBubblePageRes.msg;
                this.logId = abroadBubblePageRes.logId;
                this.eta = abroadBubblePageRes.eta;
                this.distance = abroadBubblePageRes.distance;
                this.routePoints = abroadBubblePageRes.routePoints;
            }
        }


        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        public Builder eta(Integer eta) {
            this.eta = eta;
            return this;
        }

        public Builder distance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder routePoints(DiffGeoPoints routePoints) {
            this.routePoints = routePoints;
            return this;
        }

        /**
         * There is no required-field check, so a response can be built with every field null.
         */
        public AbroadBubblePageRes build() {
            return new AbroadBubblePageRes(this);
        }


    }
}
