/*
 * Protobuf message carrying a jam flag (tag 1) and two int32 values, eta (tag 2) and eda (tag 3).
 * A Builder gathers the three boxed values, and build() sends them through the private constructor
 * into the public one, whose parameters follow tag order. equals compares the three fields one by
 * one. hashCode folds them in the same order with multiplier 37 and caches the result in the
 * inherited hashCode field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class NearJamInfo extends Message
{
    public static final Integer DEFAULT_EDA;
    public static final Integer DEFAULT_ETA;
    /**
     * These defaults are for callers only; the constructor keeps whatever it receives, so an unset
     * field stays null rather than taking these values.
     */
    public static final Boolean DEFAULT_ISNOWJAM;
    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer eda;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer eta;
    @ProtoField(tag = 1, type = Datatype.BOOL)
    public final Boolean isNowJam;
    
    private NearJamInfo(final Builder builder) {
        this(builder.isNowJam, builder.eta, builder.eda);
        this.setBuilder(builder);
    }
    
    public NearJamInfo(final Boolean isNowJam, final Integer eta, final Integer eda) {
        this.isNowJam = isNowJam;
        this.eta = eta;
        this.eda = eda;
    }
    
    public boolean equals(final Object o) {
        final boolean b = true;
        if (o == this) {
            return b;
        }
        if (!(o instanceof NearJamInfo)) {
            return false;
        }
        final NearJamInfo nearJamInfo = (NearJamInfo)o;
        return this.equals(this.isNowJam, nearJamInfo.isNowJam) && this.equals(this.eta, nearJamInfo.eta) && this.equals(this.eda, nearJamInfo.eda) && b;
    }
    
    public int hashCode() {
        int hashCode2;
        final int hashCode = hashCode2 = this.hashCode;
        if (hashCode == 0) {
            int hashCode3;
            if (this.isNowJam != null) {
                hashCode3 = this.isNowJam.hashCode();
            }
            else {
                hashCode3 = 0;
            }
            int hashCode4;
            if (this.eta != null) {
                hashCode4 = this.eta.hashCode();
            }
            else {
                hashCode4 = 0;
            }
            int hashCode5;
            if (this.eda != null) {
                hashCode5 = this.eda.hashCode();
            }
            else {
                hashCode5 = 0;
            }
            // The fold runs in tag order: isNowJam null, eta 5, eda 2 gives (0*37+5)*37+2 = 187,
            // while isNowJam true contributes Boolean's 1231, giving (1231*37+5)*37+2 = 1685426.
            hashCode2 = ((hashCode3 * 37 + hashCode4) * 37 + hashCode5);
            this.hashCode = hashCode2;
        }
        return hashCode2;
    }
    
    static {
        DEFAULT_ISNOWJAM = false;
        DEFAULT_ETA = 0;
        // This reuses the boxed zero assigned one line earlier, so DEFAULT_ETA must be set first;
        // moving this line above it would copy null.
        DEFAULT_EDA = NearJamInfo.DEFAULT_ETA;
    }
    
    public static final class Builder extends Message.Builder<NearJamInfo>
    {
        public Integer eda;
        public Integer eta;
        public Boolean isNowJam;
        
        public Builder() {
        }
        
        public Builder(final NearJamInfo nearJamInfo) {
            super(nearJamInfo);
            // A null source leaves every field null, the same state as the no-argument
            // constructor.
            if (nearJamInfo == null) {
                return;
            }
            this.isNowJam = nearJamInfo.isNowJam;
            this.eta = nearJamInfo.eta;
            this.eda = nearJamInfo.eda;
        }
        
        @Override
        public NearJamInfo build() {
            return new NearJamInfo(this);
        }
        
        public Builder eda(final Integer eda) {
            this.eda = eda;
            return this;
        }
        
        public Builder eta(final Integer eta) {
            this.eta = eta;
            return this;
        }
        
        public Builder isNowJam(final Boolean isNowJam) {
            this.isNowJam = isNowJam;
            return this;
        }
    }
}
