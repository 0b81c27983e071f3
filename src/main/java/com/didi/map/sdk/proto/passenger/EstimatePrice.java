/*
 * Immutable Wire protobuf message for a price, holding two floats, two descriptive strings and an
 * estimateId string; invoicePrice is the only field marked REQUIRED. The Builder gathers values
 * through chained setters. build() first runs Wire's required-field check, then the private
 * constructor, which copies the builder's unknown fields. equals and hashCode go over all five
 * fields in declaration order, and the hash is cached once it has been computed.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EstimatePrice extends Message {

    /**
     * REQUIRED makes build() fail while invoicePrice is null. The public constructor performs no
     * such check and accepts null.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.FLOAT)
    public final Float invoicePrice;
	
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String priceDesc;
    
    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String priceNote;
    
    @ProtoField(tag = 4, type = Message.Datatype.FLOAT)
    public final Float preCouponPrice;
    
    /**
     * 价格id
     */
    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String estimateId;
    
    

    public static final Float DEFAULT_INVOICEPRICE = Float.valueOf(0);
    public static final String DEFAULT_PRICEDESC = "";
    public static final String DEFAULT_PRICENOTE = "";
    /**
     * DEFAULT_PRECOUPONPRICE is the same Float 0 as DEFAULT_INVOICEPRICE. The constructor applies
     * neither, so unset fields stay null.
     */
    public static final Float DEFAULT_PRECOUPONPRICE = DEFAULT_INVOICEPRICE;
    public static final String DEFAULT_ESTIMATEID = "";
    
    

    public EstimatePrice(Float invoicePrice, String priceDesc, String priceNote, Float preCouponPrice, String estimateId) {

        this.invoicePrice = invoicePrice;
        this.priceDesc = priceDesc;
        this.priceNote = priceNote;
        this.preCouponPrice = preCouponPrice;
        this.estimateId = estimateId;
    }

    private EstimatePrice(Builder builder) {
        this(builder.invoicePrice, builder.priceDesc, builder.priceNote, builder.preCouponPrice, builder.estimateId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EstimatePrice)) return false;
        EstimatePrice o2 = (EstimatePrice) o;
        // Float fields compare with Float.equals, so NaN equals NaN while 0.0f and -0.0f are
        // unequal.
        return equals(invoicePrice, o2.invoicePrice)
                && equals(priceDesc, o2.priceDesc)
                && equals(priceNote, o2.priceNote)
                && equals(preCouponPrice, o2.preCouponPrice)
                && equals(estimateId, o2.estimateId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks the hash as uncomputed. Float.hashCode uses the bit pattern, so 0.0f hashes
        // to 0 but -0.0f does not, which stays consistent with equals.
        if (result == 0) {
            result = invoicePrice != null ? invoicePrice.hashCode() : 0;
            result = result * 37 + (priceDesc != null ? priceDesc.hashCode() : 0);
            result = result * 37 + (priceNote != null ? priceNote.hashCode() : 0);
            result = result * 37 + (preCouponPrice != null ? preCouponPrice.hashCode() : 0);
            result = result * 37 + (estimateId != null ? estimateId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<EstimatePrice> {

        public Float invoicePrice;

        public String priceDesc;

        public String priceNote;

        public Float preCouponPrice;

        public String estimateId;
        
        public Builder() {
        }

        /**
         * A null source leaves every field null, and a later build() then fails the required check
         * on invoicePrice.
         */
        public Builder(EstimatePrice message) {
            super(message);
            if (message == null) return;
            this.invoicePrice = message.invoicePrice;
            this.priceDesc = message.priceDesc;
            this.priceNote = message.priceNote;
            this.preCouponPrice = message.preCouponPrice;
            this.estimateId = message.estimateId;
        }

        public Builder invoicePrice(Float invoicePrice) {
            this.invoicePrice = invoicePrice;
            return this;
        }

        public Builder priceDesc(String priceDesc) {
            this.priceDesc = priceDesc;
            return this;
        }

        public Builder priceNote(String priceNote) {
            this.priceNote = priceNote;
            return this;
        }

        public Builder preCouponPrice(Float preCouponPrice) {
            this.preCouponPrice = preCouponPrice;
            return this;
        }

        public Builder estimateId(String estimateId) {
            this.estimateId = estimateId;
            return this;
        }

        @Override
        public EstimatePrice build() {
            // Runs before construction and rejects a builder whose invoicePrice is still null.
            // Only the public constructor can create a message without that field.
            checkRequiredFields();
            return new EstimatePrice(this);
        }
    }
}
