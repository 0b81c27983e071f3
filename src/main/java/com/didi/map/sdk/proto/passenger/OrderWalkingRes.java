/*
 * Protobuf response message with an int32 ret and a msg string (tags 1 and 2), a repeated
 * DoubleGeo list (tag 3), and two int32 values distM and etaS (tags 4 and 5). Builder fields flow
 * through build() and the private constructor into the public one, which stores the list through
 * Message.immutableCopyOf. equals and hashCode walk the five fields in tag order, and the hash is
 * cached after its first computation.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class OrderWalkingRes extends Message
{
    public static final Integer DEFAULT_DISTM;
    public static final Integer DEFAULT_ETAS;
    /**
     * Set in the static block to a shared empty list; neither constructor uses it, so an unset
     * geos list is not replaced by it.
     */
    public static final List<DoubleGeo> DEFAULT_GEOS;
    public static final String DEFAULT_MSG = "";
    public static final Integer DEFAULT_RET;
    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer distM;
    @ProtoField(tag = 5, type = Datatype.INT32)
    public final Integer etaS;
    @ProtoField(tag = 3, label = Label.REPEATED, messageType = DoubleGeo.class)
    public final List<DoubleGeo> geos;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String msg;
    @ProtoField(tag = 1, type = Datatype.INT32)
    public final Integer ret;
    
    private OrderWalkingRes(final Builder builder) {
        this(builder.ret, builder.msg, builder.geos, builder.distM, builder.etaS);
        this.setBuilder(builder);
    }
    
    public OrderWalkingRes(final Integer ret, final String msg, final List<DoubleGeo> list, final Integer distM, final Integer etaS) {
        this.ret = ret;
        this.msg = msg;
        // The list goes through Message.immutableCopyOf, so the message does not store the
        // caller's list as given.
        this.geos = Message.immutableCopyOf(list);
        this.distM = distM;
        this.etaS = etaS;
    }
    
    public boolean equals(final Object o) {
        final boolean b = true;
        if (o == this) {
            return b;
        }
        if (!(o instanceof OrderWalkingRes)) {
            return false;
        }
        final OrderWalkingRes orderWalkingRes = (OrderWalkingRes)o;
        return this.equals(this.ret, orderWalkingRes.ret) && this.equals(this.msg, orderWalkingRes.msg) && this.equals(this.geos, orderWalkingRes.geos) && this.equals(this.distM, orderWalkingRes.distM) && this.equals(this.etaS, orderWalkingRes.etaS) && b;
    }
    
    public int hashCode() {
        int hashCode2;
        final int hashCode = hashCode2 = this.hashCode;
        if (hashCode == 0) {
            int hashCode3;
            if (this.ret != null) {
                hashCode3 = this.ret.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int hashCode4;
            if (this.msg != null) {
                hashCode4 = this.msg.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            int hashCode5;
            if (this.geos != null) {
                hashCode5 = this.geos.hashCode();
            }
            else {
                // A null list hashes as 1, equal to an empty List's hashCode, so null and empty
                // geos make the same contribution.
                hashCode5 = 1;
            }
            int hashCode6;
            if (this.distM != null) {
                hashCode6 = this.distM.hashCode();
            }
            else {
                hashCode6 = 0;
            }
            int hashCode7;
            if (this.etaS != null) {
                hashCode7 = this.etaS.hashCode();
            }
            else {
                hashCode7 = 0;
            }
            // Running fold in tag order: ret 0, msg null, geos empty, distM 120, etaS 90 gives
            // (0*37+0)*37+1 = 1, then (1*37+120)*37+90 = 157*37+90 = 5899.
            hashCode2 = ((hashCode3 * 37 + hashCode4) * 37 + hashCode5);
            hashCode2 = (hashCode2 * 37 + hashCode6) * 37 + hashCode7;
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }
    
    static {
        DEFAULT_RET = 0;
        DEFAULT_GEOS = Collections.emptyList();
        // Chained reuse of one boxed 0: DEFAULT_DISTM copies DEFAULT_RET and DEFAULT_ETAS copies
        // DEFAULT_DISTM. These three assignments must keep this order, or the later ones read
        // null.
        DEFAULT_DISTM = OrderWalkingRes.DEFAULT_RET;
        DEFAULT_ETAS = OrderWalkingRes.DEFAULT_DISTM;
    }
    
    public static final class Builder extends Message.Builder<OrderWalkingRes>
    {
        public Integer distM;
        public Integer etaS;
        public List<DoubleGeo> geos;
        public String msg;
        public Integer ret;
        
        public Builder() {
        }
        
        public Builder(final OrderWalkingRes orderWalkingRes) {
            super(orderWalkingRes);
            if (orderWalkingRes == null) {
                return;
            }
            this.ret = orderWalkingRes.ret;
            this.msg = orderWalkingRes.msg;
            // The builder gets its own copy of the list through Message.copyOf rather than the
            // message's list, so it can be changed before the next build().
            this.geos = Message.copyOf(orderWalkingRes.geos);
            this.distM = orderWalkingRes.distM;
            this.etaS = orderWalkingRes.etaS;
        }
        
        @Override
        public OrderWalkingRes build() {
            return new OrderWalkingRes(this);
        }
        
        public Builder distM(final Integer distM) {
            this.distM = distM;
            return this;
        }
        
        public Builder etaS(final Integer etaS) {
            this.etaS = etaS;
            return this;
        }
        
        public Builder geos(final List<DoubleGeo> geos) {
            // checkForNulls rejects a list containing a null element here, before build();
            // assigning the public geos field directly bypasses that check.
            this.geos = Message.Builder.checkForNulls(geos);
            return this;
        }
        
        public Builder msg(final String msg) {
            this.msg = msg;
            return this;
        }
        
        public Builder ret(final Integer ret) {
            this.ret = ret;
            return this;
        }
    }
}
