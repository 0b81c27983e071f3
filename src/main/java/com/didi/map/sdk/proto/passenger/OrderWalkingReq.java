/*
 * Protobuf request message holding two DoubleGeo points, several strings, numeric ids, a
 * VisitorInfo, a WalkScene and a boolean flag. Values flow from the Builder's public fields
 * through build() and the private constructor into the eleven-argument public constructor, whose
 * parameters run in tag order 1 to 11. equals and hashCode walk the fields in that same order, and
 * the hash is cached in the inherited field. Adding a field means changing the field list, both
 * constructors, equals, hashCode, the copy constructor and a setter together; otherwise builder
 * copies and comparisons silently leave it out.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class OrderWalkingReq extends Message
{
    public static final Integer DEFAULT_BIZTYPE;
    /**
     * The string defaults are empty strings, but the constructor never applies them, so any field
     * the builder leaves unset stays null in the message.
     */
    public static final String DEFAULT_CALLERID = "";
    public static final String DEFAULT_ORDERID = "";
    public static final WalkScene DEFAULT_SCENE;
    public static final Boolean DEFAULT_NOTCHECKSTATION;
    public static final Long DEFAULT_TIMESTAMP;
    public static final String DEFAULT_TOKEN = "";
    public static final Long DEFAULT_USERID;
    /**
     * The fields are declared in a different order from their tags. The constructors, equals and
     * hashCode all follow tag order, so line up positions by tag number, not by this listing.
     */
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer bizType;
    @ProtoField(tag = 10, type = Datatype.STRING)
    public final String callerId;
    @ProtoField(tag = 2)
    public final DoubleGeo dstGeo;
    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String orderId;
    @ProtoField(tag = 9, type = Datatype.ENUM)
    public final WalkScene scene;
    @ProtoField(tag = 1)
    public final DoubleGeo srcGeo;
    /**
     * This field and userId are uint64 on the wire but held in a signed Long, so wire values above
     * Long.MAX_VALUE read as negative numbers.
     */
    @ProtoField(tag = 4, type = Datatype.UINT64)
    public final Long timestamp;
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String token;
    @ProtoField(tag = 6, type = Datatype.UINT64)
    public final Long userId;
    @ProtoField(tag = 8)
    public final VisitorInfo visitorInfo;
    @ProtoField(tag = 11, type = Datatype.BOOL)
    public final Boolean notCheckStation;
    
    private OrderWalkingReq(final Builder builder) {
        // The argument order must match the public constructor's parameters exactly. Several share
        // a type (DoubleGeo twice, String three times, Long twice), so swapping two of them would
        // still compile and silently store values in the wrong fields.
        this(builder.srcGeo, builder.dstGeo, builder.token, builder.timestamp, builder.bizType, builder.userId, builder.orderId, builder.visitorInfo, builder.scene, builder.callerId,builder.notCheckStation);
        this.setBuilder(builder);
    }
    
    public OrderWalkingReq(final DoubleGeo srcGeo, final DoubleGeo dstGeo, final String token, final Long timestamp, final Integer bizType, final Long userId, final String orderId, final VisitorInfo visitorInfo, final WalkScene scene, final String callerId, final Boolean notCheckStation) {
        this.srcGeo = srcGeo;
        this.dstGeo = dstGeo;
        this.token = token;
        this.timestamp = timestamp;
        this.bizType = bizType;
        this.userId = userId;
        this.orderId = orderId;
        this.visitorInfo = visitorInfo;
        this.scene = scene;
        this.callerId = callerId;
        this.notCheckStation = notCheckStation;
    }
    
    public boolean equals(final Object o) {
        final boolean b = true;
        if (o == this) {
            return b;
        }
        if (!(o instanceof OrderWalkingReq)) {
            return false;
        }
        final OrderWalkingReq orderWalkingReq = (OrderWalkingReq)o;
        // The comparison stops at the first differing field, checked in tag order; two requests
        // are equal only when all eleven field comparisons succeed.
        return this.equals(this.srcGeo, orderWalkingReq.srcGeo) && this.equals(this.dstGeo, orderWalkingReq.dstGeo) && this.equals(this.token, orderWalkingReq.token) && this.equals(this.timestamp, orderWalkingReq.timestamp) && this.equals(this.bizType, orderWalkingReq.bizType) && this.equals(this.userId, orderWalkingReq.userId) && this.equals(this.orderId, orderWalkingReq.orderId) && this.equals(this.visitorInfo, orderWalkingReq.visitorInfo) && this.equals(this.scene, orderWalkingReq.scene) && this.equals(this.callerId, orderWalkingReq.callerId) && this.equals(this.notCheckStation, orderWalkingReq.notCheckStation) && b;
    }
    
    public int hashCode() {
        int hashCode2;
        final int hashCode = hashCode2 = this.hashCode;
        // Zero marks the cache as empty, so the eleven per-field hashes below are computed only
        // when nothing nonzero has been stored yet.
        if (hashCode == 0) {
            int hashCode3;
            if (this.srcGeo != null) {
                hashCode3 = this.srcGeo.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int hashCode4;
            if (this.dstGeo != null) {
                hashCode4 = this.dstGeo.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            int hashCode5;
            if (this.token != null) {
                hashCode5 = this.token.hashCode();
            }
            else {
                hashCode5 = 0;
            }
            int hashCode6;
            if (this.timestamp != null) {
                hashCode6 = this.timestamp.hashCode();
            }
            else {
                hashCode6 = 0;
            }
            int hashCode7;
            if (this.bizType != null) {
                hashCode7 = this.bizType.hashCode();
            }
            else {
                hashCode7 = 0;
            }
            int hashCode8;
            if (this.userId != null) {
                hashCode8 = this.userId.hashCode();
            }
            else {
                hashCode8 = 0;
            }
            int hashCode9;
            if (this.orderId != null) {
                hashCode9 = this.orderId.hashCode();
            }
            else {
                hashCode9 = 0;
            }
            int hashCode10;
            if (this.visitorInfo != null) {
                hashCode10 = this.visitorInfo.hashCode();
            }
            else {
                hashCode10 = 0;
            }
            int hashCode11;
            if (this.scene != null) {
                hashCode11 = this.scene.hashCode();
            }
            else {
                hashCode11 = 0;
            }
            int hashCode12;
            if (this.callerId != null) {
                hashCode12 = this.callerId.hashCode();
            }
            else {
                hashCode12 = 0;
            }
            int hashCode13;
            if (this.notCheckStation != null) {
                hashCode13 = this.notCheckStation.hashCode();
            }
            else {
                hashCode13 = 0;
            }
            // These four statements make one running fold, hash = hash*37 + next, over all eleven
            // fields in tag order. Splitting it across lines does not change the result, but
            // reordering the terms would, and int overflow simply wraps.
            hashCode2 = ((hashCode3 * 37 + hashCode4) * 37 + hashCode5) * 37 + hashCode6;
            hashCode2 = (hashCode2 * 37 + hashCode7) * 37 + hashCode8;
            hashCode2 = ((hashCode2 * 37 + hashCode9) * 37 + hashCode10) * 37 + hashCode11;
            hashCode2 = (hashCode2 * 37 + hashCode12) * 37 + hashCode13;
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }
    
    static {
        DEFAULT_TIMESTAMP = 0L;
        DEFAULT_BIZTYPE = 0;
        // This reuses the boxed 0L just assigned to DEFAULT_TIMESTAMP, so that line must run first
        // or this default would be null.
        DEFAULT_USERID = OrderWalkingReq.DEFAULT_TIMESTAMP;
        // The default scene is WalkScene's START constant; like the other defaults, the
        // constructor does not apply it.
        DEFAULT_SCENE = WalkScene.START;
        DEFAULT_NOTCHECKSTATION = false;
    }
    
    public static final class Builder extends Message.Builder<OrderWalkingReq>
    {
        public Integer bizType;
        public String callerId;
        public DoubleGeo dstGeo;
        public String orderId;
        public WalkScene scene;
        public DoubleGeo srcGeo;
        public Long timestamp;
        public String token;
        public Long userId;
        public VisitorInfo visitorInfo;
        public Boolean notCheckStation;
        
        public Builder() {
        }
        
        public Builder(final OrderWalkingReq orderWalkingReq) {
            super(orderWalkingReq);
            // With a null source the builder starts empty, matching the no-argument constructor.
            if (orderWalkingReq == null) {
                return;
            }
            // These are reference copies, not deep copies: the DoubleGeo and VisitorInfo objects
            // are shared with the source message.
            this.srcGeo = orderWalkingReq.srcGeo;
            this.dstGeo = orderWalkingReq.dstGeo;
            this.token = orderWalkingReq.token;
            this.timestamp = orderWalkingReq.timestamp;
            this.bizType = orderWalkingReq.bizType;
            this.userId = orderWalkingReq.userId;
            this.orderId = orderWalkingReq.orderId;
            this.visitorInfo = orderWalkingReq.visitorInfo;
            this.scene = orderWalkingReq.scene;
            this.callerId = orderWalkingReq.callerId;
            this.notCheckStation = orderWalkingReq.notCheckStation;
        }
        
        @Override
        public OrderWalkingReq build() {
            // Each call creates a new message from the builder's current fields. The builder stays
            // usable, and later setter calls only reassign its own fields, so messages already
            // built are unaffected.
            return new OrderWalkingReq(this);
        }
        
        /**
         * Each setter only stores its value and returns this for chaining; none checks for null,
         * so passing null sets that field back to null.
         */
        public Builder bizType(final Integer bizType) {
            this.bizType = bizType;
            return this;
        }
        
        public Builder callerId(final String callerId) {
            this.callerId = callerId;
            return this;
        }
        
        public Builder dstGeo(final DoubleGeo dstGeo) {
            this.dstGeo = dstGeo;
            return this;
        }
        
        public Builder orderId(final String orderId) {
            this.orderId = orderId;
            return this;
        }
        
        public Builder scene(final WalkScene scene) {
            this.scene = scene;
            return this;
        }
        
        public Builder srcGeo(final DoubleGeo srcGeo) {
            this.srcGeo = srcGeo;
            return this;
        }
        
        public Builder timestamp(final Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }
        
        public Builder token(final String token) {
            this.token = token;
            return this;
        }
        
        public Builder userId(final Long userId) {
            this.userId = userId;
            return this;
        }
        
        public Builder visitorInfo(final VisitorInfo visitorInfo) {
            this.visitorInfo = visitorInfo;
            return this;
        }
        
        public Builder notCheckStation(final Boolean notCheckStation) {
            this.notCheckStation = notCheckStation;
            return this;
        }
    }
}
