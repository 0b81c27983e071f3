/*
 * Immutable Wire protobuf request message with twelve optional fields. Callers fill a Builder
 * through chained setters; build() passes it to the private constructor, which copies each field
 * and then attaches the builder through setBuilder. The message is compared field by field in
 * equals, and hashCode caches its result in the inherited hashCode field. None of the fields is
 * declared REQUIRED, so build() never rejects a message for missing values, and any field may be
 * null.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AbroadBubblePageReq extends Message {

    /**
     * Fallback values a reader can use when a field is absent; neither constructor applies them,
     * so a field left unset on the builder stays null in the built message.
     */
    public static final String DEFAULT_CALLER = "sdk";

    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_COUNTRY = "";
    public static final String DEFAULT_GLOBALTOKEN = "";

    public static final String DEFAULT_TRACEID = "";

    public static final Long DEFAULT_PASSENGERID = 0L;
   
    public static final Integer DEFAULT_BIZTYPE = 0;
    /**
     * Unlike the other defaults, which are zero or empty, this one is true.
     */
    public static final Boolean DEFAULT_NONEEDGEO = Boolean.valueOf(true);

    /**
     * Refers to the same boxed Long 0 as DEFAULT_PASSENGERID.
     */
    public static final Long DEFAULT_GLOBALPASSENGERID = DEFAULT_PASSENGERID;
    
    /**
     * Tag numbers set each field's identity in the encoded bytes, so renumbering a field breaks
     * decoding with peers that still use the old tags.
     */
    @ProtoField(tag = 1)
    public final VisitorInfo visitorInfo;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String traceId;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String caller;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String country;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String city;

    /**
     * UINT64 is carried in a signed Java Long, so values above Long.MAX_VALUE read as negative
     * here.
     */
    @ProtoField(tag = 6, type = Datatype.UINT64)
    public final Long passengerID;

    @ProtoField(tag = 7, type = Datatype.INT32)
    public final Integer bizType;

    @ProtoField(tag = 8, type = Datatype.BOOL)
    public final Boolean noNeedGeo;

    @ProtoField(tag = 9)
    public final GeoPoint startPoint;

    @ProtoField(tag = 10)
    public final GeoPoint endPoint;

    @ProtoField(tag = 11, type = Datatype.STRING)
    public final String globalToken;

    @ProtoField(tag = 12, type = Datatype.UINT64)
    public final Long globalPassengerId;

    /**
     * Stores the given references without null checks or defaults; unlike the private constructor,
     * it attaches no builder state.
     */
    public AbroadBubblePageReq(VisitorInfo visitorInfo, String traceId, String caller, String country, String city, Long passengerID, Integer bizType, Boolean noNeedGeo, GeoPoint startPoint, GeoPoint endPoint, String globalToken, Long globalPassengerId) {
        this.visitorInfo = visitorInfo;
        this.traceId = traceId;
        this.caller = caller;
        this.country = country;
        this.city = city;
        this.passengerID = passengerID;
        this.bizType = bizType;
        this.noNeedGeo = noNeedGeo;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.globalToken = globalToken;
        this.globalPassengerId = globalPassengerId;
    }

    /**
     * Reached only from Builder.build(); setBuilder runs after every field is assigned, so the
     * Wire base class can take over any state the builder carries beyond these twelve fields.
     */
    private AbroadBubblePageReq(Builder builder) {
        this(builder.visitorInfo, builder.traceId, builder.caller, builder.country, builder.city, builder.passengerID, builder.bizType, builder.noNeedGeo, builder.startPoint, builder.endPoint, builder.globalToken, builder.globalPassengerId);
        setBuilder(builder);
    }

    /**
     * Two requests are equal when they are the same class and every one of the twelve fields
     * matches; the cached hash is not compared.
     */
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AbroadBubblePageReq)) {
            return false;
        }
        AbroadBubblePageReq abroadBubblePageReq = (AbroadBubblePageReq) obj;
        // Message.equals(a, b) treats two nulls as equal and a null against a value as unequal,
        // and the && chain stops at the first field that differs.
        if (!(equals(this.visitorInfo, abroadBubblePageReq.visitorInfo) && equals(this.traceId, abroadBubblePageReq.traceId) && equals(this.caller, abroadBubblePageReq.caller) && equals(this.country, abroadBubblePageReq.country) && equals(this.city, abroadBubblePageReq.city) && equals(this.passengerID, abroadBubblePageReq.passengerID) && equals(this.bizType, abroadBubblePageReq.bizType) && equals(this.noNeedGeo, abroadBubblePageReq.noNeedGeo) && equals(this.startPoint, abroadBubblePageReq.startPoint) && equals(this.endPoint, abroadBubblePageReq.endPoint) && equals(this.globalToken, abroadBubblePageReq.globalToken) && equals(this.globalPassengerId, abroadBubblePageReq.globalPassengerId))) {
            isEqual = false;
        }
        return isEqual;
    }

    public int hashCode() {
        // A cached value of 0 means "not yet computed", so a request whose hash really is 0 is
        // recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int lastFieldHash = 0;
        VisitorInfo visitorInfo = this.visitorInfo;
        // Each step adds the next field's hash, using 0 for null, and multiplies by 37. The last
        // field is added without a multiply, and int overflow simply wraps.
        int withVisitorInfo = (visitorInfo != null ? visitorInfo.hashCode() : 0) * 37;
        String traceId = this.traceId;
        int withTraceId = (withVisitorInfo + (traceId != null ? traceId.hashCode() : 0)) * 37;
        String caller = this.caller;
        int withCaller = (withTraceId + (caller != null ? caller.hashCode() : 0)) * 37;
        String country = this.country;
        int withCountry = (withCaller + (country != null ? country.hashCode() : 0)) * 37;
        String city = this.city;
        int withCity = (withCountry + (city != null ? city.hashCode() : 0)) * 37;
        Long passengerID = this.passengerID;
        int withPassengerID = (withCity + (passengerID != null ? passengerID.hashCode() : 0)) * 37;
        Integer bizType = this.bizType;
        int withBizType = (withPassengerID + (bizType != null ? bizType.hashCode() : 0)) * 37;
        Boolean noNeedGeo = this.noNeedGeo;
        int withNoNeedGeo = (withBizType + (noNeedGeo != null ? noNeedGeo.hashCode() : 0)) * 37;
        GeoPoint startPoint = this.startPoint;
        int withStartPoint = (withNoNeedGeo + (startPoint != null ? startPoint.hashCode() : 0)) * 37;
        GeoPoint endPoint = this.endPoint;
        int withEndPoint = (withStartPoint + (endPoint != null ? endPoint.hashCode() : 0)) * 37;
        String globalToken = this.globalToken;
        int withGlobalToken = (withEndPoint + (globalToken != null ? globalToken.hashCode() : 0)) * 37;
        Long globalPassengerId = this.globalPassengerId;
        if (globalPassengerId != null) {
            lastFieldHash = globalPassengerId.hashCode();
        }
        int result = withGlobalToken + lastFieldHash;
        // Concurrent callers may each compute and store the hash, but they always store the same
        // value.
        this.hashCode = result;
        return result;
    }

    /**
     * Mutable staging object with public fields; every setter returns this for chaining, and each
     * build() call creates a new message from the current field values.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<AbroadBubblePageReq> {
        public VisitorInfo visitorInfo;
        public String traceId;
        public String caller;
        public String country;
        public String city;
        public Long passengerID;

        public Integer bizType;
        public Boolean noNeedGeo;

        public GeoPoint startPoint;
        public GeoPoint endPoint;
        public String globalToken;
        public Long globalPassengerId;

        public Builder() {
        }

        /**
         * Starts from an existing request so a changed copy can be built; a null source leaves
         * every field null.
         */
        public Builder(AbroadBubblePageReq abroadBubblePageReq) {
            super((Message) abroadBubblePageReq);
            if (abroadBubblePageReq != null) {
                this.visitorInfo = abroadBubblePageReq.visitorInfo;
                this.traceId = abroadBubblePageReq.traceId;
                this.caller = abroadBubblePageReq.caller;
                this.country = abroadBubblePageReq.country;
                this.city = abroadBubblePageReq.city;
                this.passengerID = abroadBubblePageReq.passengerID;
                this.bizType = abroadBubblePageReq.bizType;
                this.noNeedGeo = abroadBubblePageReq.noNeedGeo;
                this.startPoint = abroadBubblePageReq.startPoint;
                this.endPoint = abroadBubblePageReq.endPoint;
                this.globalToken = abroadBubblePageReq.globalToken;
                this.globalPassengerId = abroadBubblePageReq.globalPassengerId;
            }
        }


        public Builder visitorInfo(VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }

        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public Builder caller(String caller) {
            this.caller = caller;
            return this;
        }

        public Builder country(String country) {
            this.country = country;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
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

        public Builder noNeedGeo(Boolean noNeedGeo) {
            this.noNeedGeo = noNeedGeo;
            return this;
        }

        public Builder startPoint(GeoPoint startPoint) {
            this.startPoint = startPoint;
            return this;
        }

        public Builder endPoint(GeoPoint endPoint) {
            this.endPoint = endPoint;
            return this;
        }

        public Builder globalToken(String globalToken) {
            this.globalToken = globalToken;
            return this;
        }

        public Builder globalPassengerId(Long globalPassengerId) {
            this.globalPassengerId = globalPassengerId;
            return this;
        }

        /**
         * No checkRequiredFields call is needed because no field of this message is REQUIRED.
         */
        public AbroadBubblePageReq build() {
            return new AbroadBubblePageReq(this);
        }




    }
}
