/*
 * Holds one set of seven values (product id, car level, combo type, an etp string and the etp,
 * dist and etd numbers) as an immutable Wire protobuf message, with tags 1 to 7 and every field
 * marked required. Values come in either through the public constructor or through the nested
 * Builder, whose build call checks the required fields before handing itself to the private
 * constructor. equals compares all seven fields, and hashCode folds the same seven fields with a
 * multiplier of 37 and caches the result in the inherited hashCode field.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AnycarEtpEtdInfo extends Message {
    public static final String DEFAULT_ETP_STR = "";
    public static final Integer DEFAULT_PRODUCT_ID = 0;
    public static final Integer DEFAULT_CAR_LEVEL = 0;
    public static final Integer DEFAULT_COMBO_TYPE = 0;
    public static final Integer DEFAULT_ETP = 0;
    public static final Integer DEFAULT_DIST = 0;
    public static final Integer DEFAULT_ETD = 0;

    /**
     * Tag numbers fix the protobuf wire encoding, so changing one stops already encoded data from
     * decoding into the right field; a new field needs a new tag.
     */
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.INT32)
    public final Integer product_id;

    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.INT32)
    public final Integer car_level;

    @ProtoField(label = Label.REQUIRED, tag = 3, type = Datatype.INT32)
    public final Integer combo_type;

    @ProtoField(label = Label.REQUIRED, tag = 4, type = Datatype.STRING)
    public final String etp_str;

    @ProtoField(label = Label.REQUIRED, tag = 5, type = Datatype.INT32)
    public final Integer etp;

    @ProtoField(label = Label.REQUIRED, tag = 6, type = Datatype.INT32)
    public final Integer dist;

    @ProtoField(label = Label.REQUIRED, tag = 7, type = Datatype.INT32)
    public final Integer etd;

    /**
     * Stores the values as given without any check, so a message made here can hold nulls even
     * though every field is labelled required; only the Builder path runs the required-field
     * check.
     */
    public AnycarEtpEtdInfo(Integer product_id, Integer car_level, Integer combo_type, String etp_str, Integer etp, Integer dist, Integer etd) {
        this.product_id = product_id;
        this.car_level = car_level;
        this.combo_type = combo_type;
        this.etp_str = etp_str;
        this.etp = etp;
        this.dist = dist;
        this.etd = etd;
    }

    private AnycarEtpEtdInfo(Builder builder) {
        // The delegating this(...) call must come first in a Java constructor, which is why
        // setBuilder can only run after the fields are assigned.
        this(builder.product_id, builder.car_level, builder.combo_type, builder.etp_str, builder.etp, builder.dist, builder.etd);
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AnycarEtpEtdInfo)) {
            return false;
        }
        AnycarEtpEtdInfo o = (AnycarEtpEtdInfo) other;
        // Fields are compared in tag order through the static two-argument equals helper from
        // Message, and the && chain stops at the first mismatch.
        return equals(this.product_id, o.product_id) && equals(this.car_level, o.car_level) && equals(this.combo_type, o.combo_type) && equals(this.etp_str, o.etp_str) && equals(this.etp, o.etp) && equals(this.dist, o.dist) && equals(this.etd, o.etd);
    }

    @Override
    public final int hashCode() {
        // A cached 0 means the hash has not been computed yet, so a message whose fold comes out
        // as 0, such as one with all seven fields null, is refolded on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int hashCode2;
        int hashCode3;
        int fieldHash;
        int hashCode4;
        int hashCode5;
        int hashCode6;
        // Each null field adds 0. For example, product_id 1 and car_level 2 give 1*37+2 = 39, and
        // a null combo_type then gives 39*37 = 1443; int arithmetic wraps silently once the
        // products leave the int range.
        hashCode = ((this.product_id != null ? this.product_id.hashCode() : 0) * 37) + (this.car_level != null ? this.car_level.hashCode() : 0);
        hashCode2 = (this.combo_type != null ? this.combo_type.hashCode() : 0) + (hashCode * 37);
        hashCode3 = (this.etp_str != null ? this.etp_str.hashCode() : 0) + (hashCode2 * 37);
        if (this.etp != null) {
            fieldHash = this.etp.hashCode();
        } else {
            fieldHash = 0;
        }
        // The trailing * 37 is the multiplier for dist, which is why dist is added afterwards
        // without a further multiply; the total equals the plain running fold of h*37 + field.
        hashCode4 = (fieldHash + (hashCode3 * 37)) * 37;
        if (this.dist != null) {
            fieldHash = this.dist.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode5 = fieldHash + hashCode4;
        hashCode6 = (this.etd != null ? this.etd.hashCode() : 0) + (hashCode5 * 37);
        this.hashCode = hashCode6;
        return hashCode6;
    }

    public static final class Builder extends Message.Builder<AnycarEtpEtdInfo> {
        public Integer product_id;
        public Integer car_level;
        public Integer combo_type;
        public String etp_str;
        public Integer etp;
        public Integer dist;
        public Integer etd;

        public Builder() {
        }

        /**
         * A null message leaves every field null, as the no-argument constructor does; otherwise
         * the seven references are taken over directly, which is enough since Integer and String
         * values cannot change.
         */
        public Builder(AnycarEtpEtdInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.product_id = message.product_id;
            this.car_level = message.car_level;
            this.combo_type = message.combo_type;
            this.etp_str = message.etp_str;
            this.etp = message.etp;
            this.dist = message.dist;
            this.etd = message.etd;
        }

        /**
         * Each setter returns the builder so calls can be chained before build.
         */
        public final Builder product_id(Integer product_id) {
            this.product_id = product_id;
            return this;
        }

        public final Builder car_level(Integer car_level) {
            this.car_level = car_level;
            return this;
        }

        public final Builder combo_type(Integer combo_type) {
            this.combo_type = combo_type;
            return this;
        }

        public final Builder etp_str(String etp_str) {
            this.etp_str = etp_str;
            return this;
        }

        public final Builder etp(Integer etp) {
            this.etp = etp;
            return this;
        }

        public final Builder dist(Integer dist) {
            this.dist = dist;
            return this;
        }

        public final Builder etd(Integer etd) {
            this.etd = etd;
            return this;
        }

        @Override
        public final AnycarEtpEtdInfo build() {
            // Runs before construction, so a builder with a required field still null is rejected
            // before any message exists.
            checkRequiredFields();
            return new AnycarEtpEtdInfo(this);
        }
    }
}
