/*
 * Protobuf message with two string fields, poiId (tag 1) and poiName (tag 2). Builder values pass
 * through build() and the private constructor to the public one. equals compares both strings, and
 * hashCode folds them as id*37 + name and caches the result in the inherited hashCode field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class POIDetail extends Message
{
    /**
     * The empty-string defaults are for reference only; the constructor does not apply them, so an
     * unset field remains null.
     */
    public static final String DEFAULT_POIID = "";
    public static final String DEFAULT_POINAME = "";
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String poiId;
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String poiName;
    
    private POIDetail(final Builder builder) {
        this(builder.poiId, builder.poiName);
        this.setBuilder(builder);
    }
    
    public POIDetail(final String poiId, final String poiName) {
        this.poiId = poiId;
        this.poiName = poiName;
    }
    
    public boolean equals(final Object o) {
        final boolean b = true;
        if (o == this) {
            return b;
        }
        if (!(o instanceof POIDetail)) {
            return false;
        }
        final POIDetail poiDetail = (POIDetail)o;
        return this.equals(this.poiId, poiDetail.poiId) && this.equals(this.poiName, poiDetail.poiName) && b;
    }
    
    public int hashCode() {
        int hashCode2;
        final int hashCode = hashCode2 = this.hashCode;
        // A null string contributes 0, so a message with both fields null hashes to 0. Because 0
        // also means "not cached", that hash is recomputed on every call.
        if (hashCode == 0) {
            int hashCode3;
            if (this.poiId != null) {
                hashCode3 = this.poiId.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int hashCode4;
            if (this.poiName != null) {
                hashCode4 = this.poiName.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            // poiId "a" (hash 97) with poiName null gives 97*37+0 = 3589.
            hashCode2 = hashCode3 * 37 + hashCode4;
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }
    
    public static final class Builder extends Message.Builder<POIDetail>
    {
        public String poiId;
        public String poiName;
        
        public Builder() {
        }
        
        public Builder(final POIDetail poiDetail) {
            super(poiDetail);
            // A null source leaves both fields null, like the no-argument constructor.
            if (poiDetail == null) {
                return;
            }
            this.poiId = poiDetail.poiId;
            this.poiName = poiDetail.poiName;
        }
        
        @Override
        public POIDetail build() {
            return new POIDetail(this);
        }
        
        public Builder poiId(final String poiId) {
            this.poiId = poiId;
            return this;
        }
        
        public Builder poiName(final String poiName) {
            this.poiName = poiName;
            return this;
        }
    }
}
