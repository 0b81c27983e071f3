/*
 * Protobuf message pairing a DoublePoint geo (tag 1) with an int32 ETASec (tag 2). Builder values
 * reach the public constructor through build() and the private constructor. equals compares both
 * fields, and hashCode folds them as geo*37 + ETASec and caches the result in the inherited
 * hashCode field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PassPointInfo extends Message
{
    /**
     * Assigned 0 in the static block; the constructor does not apply it, so an unset ETASec stays
     * null.
     */
    public static final Integer DEFAULT_ETASEC;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer ETASec;
    @ProtoField(tag = 1)
    public final DoublePoint geo;
    
    private PassPointInfo(final Builder builder) {
        this(builder.geo, builder.ETASec);
        this.setBuilder(builder);
    }
    
    /**
     * Parameters run in tag order, geo before the integer, which is the reverse of the field
     * declarations above.
     */
    public PassPointInfo(final DoublePoint geo, final Integer etaSec) {
        this.geo = geo;
        this.ETASec = etaSec;
    }
    
    public boolean equals(final Object o) {
        final boolean b = true;
        if (o == this) {
            return b;
        }
        if (!(o instanceof PassPointInfo)) {
            return false;
        }
        final PassPointInfo passPointInfo = (PassPointInfo)o;
        return this.equals(this.geo, passPointInfo.geo) && this.equals(this.ETASec, passPointInfo.ETASec) && b;
    }
    
    public int hashCode() {
        int hashCode2;
        final int hashCode = hashCode2 = this.hashCode;
        if (hashCode == 0) {
            int hashCode3;
            if (this.geo != null) {
                hashCode3 = this.geo.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int hashCode4;
            if (this.ETASec != null) {
                hashCode4 = this.ETASec.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            // geo null with ETASec 30 gives 0*37+30 = 30. Both null give 0, which is recomputed on
            // every call because 0 marks an empty cache.
            hashCode2 = hashCode3 * 37 + hashCode4;
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }
    
    static {
        DEFAULT_ETASEC = 0;
    }
    
    public static final class Builder extends Message.Builder<PassPointInfo>
    {
        public Integer ETASec;
        public DoublePoint geo;
        
        public Builder() {
        }
        
        public Builder(final PassPointInfo passPointInfo) {
            super(passPointInfo);
            if (passPointInfo == null) {
                return;
            }
            // The DoublePoint reference is shared with the source message, not copied; a null
            // source instead leaves both fields null.
            this.geo = passPointInfo.geo;
            this.ETASec = passPointInfo.ETASec;
        }
        
        @Override
        public PassPointInfo build() {
            return new PassPointInfo(this);
        }
        
        public Builder ETASec(final Integer etaSec) {
            this.ETASec = etaSec;
            return this;
        }
        
        public Builder geo(final DoublePoint geo) {
            this.geo = geo;
            return this;
        }
    }
}
