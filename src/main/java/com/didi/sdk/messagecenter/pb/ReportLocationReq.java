/*
 * Defines an immutable Wire protobuf message with fourteen required fields: nine strings, one
 * int32, two int64 and two doubles. Callers fill the nested Builder through chained setters, or
 * copy an existing message into it, and then call build(). build() checks that every required
 * field is set, then hands the values through the private constructor to the public one. equals
 * compares all fourteen fields, and hashCode folds them in tag order into a value that it caches
 * in the inherited hashCode field.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ReportLocationReq extends Message {
    /**
     * No constructor here applies these defaults. A field left unset stays null in the Builder,
     * and build() rejects it because every field is marked REQUIRED.
     */
    public static final String DEFAULT_AN = "";
    public static final String DEFAULT_AV = "";
    public static final String DEFAULT_LE = "";
    public static final String DEFAULT_OID = "";
    public static final String DEFAULT_OV = "";
    public static final String DEFAULT_TEL = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_TRIGGERID = "";
    public static final String DEFAULT_UID = "";
    public static final Integer DEFAULT_OTN = 0;
    public static final Long DEFAULT_TS = 0L;
    public static final Double DEFAULT_LNG = 0.0;
    public static final Double DEFAULT_LAT = 0.0;
    public static final Long DEFAULT_STARTTIMEOFFSET = 0L;
    /**
     * The tag numbers, not the order of declaration, fix each field's place on the wire. The
     * fields are declared out of tag order, so the constructor's parameter list, which runs from
     * tag 1 to tag 14, is the reference for ordering.
     */
    @ProtoField(label = Label.REQUIRED, tag = 11, type = Datatype.DOUBLE)
    public final Double lat;
    @ProtoField(label = Label.REQUIRED, tag = 12, type = Datatype.STRING)
    public final String le;
    @ProtoField(label = Label.REQUIRED, tag = 10, type = Datatype.DOUBLE)
    public final Double lng;
    @ProtoField(label = Label.REQUIRED, tag = 5, type = Datatype.INT32)
    public final Integer otn;
    @ProtoField(label = Label.REQUIRED, tag = 9, type = Datatype.INT64)
    public final Long ts;
    @ProtoField(label = Label.REQUIRED, tag = 6, type = Datatype.STRING)
    public final String ov;
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.STRING)
    public final String oid;
    @ProtoField(label = Label.REQUIRED, tag = 13, type = Datatype.INT64)
    public final Long startTimeOffset;
    @ProtoField(label = Label.REQUIRED, tag = 2, type = Datatype.STRING)
    public final String tel;
    @ProtoField(label = Label.REQUIRED, tag = 14, type = Datatype.STRING)
    public final String triggerId;
    @ProtoField(label = Label.REQUIRED, tag = 3, type = Datatype.STRING)
    public final String uid;
    @ProtoField(label = Label.REQUIRED, tag = 4, type = Datatype.STRING)
    public final String token;
    @ProtoField(label = Label.REQUIRED, tag = 7, type = Datatype.STRING)
    public final String an;
    @ProtoField(label = Label.REQUIRED, tag = 8, type = Datatype.STRING)
    public final String av;

    /**
     * Collects the field values before build(). Each setter stores its argument as it is, null
     * included, and returns this so that calls can be chained.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ReportLocationReq> {
        public String an;
        public String av;
        public String le;
        public String oid;
        public String ov;
        public String tel;
        public String token;
        public String triggerId;
        public String uid;
        public Integer otn;
        public Double lat;
        public Double lng;
        public Long startTimeOffset;
        public Long ts;

        public Builder() {
        }

        /**
         * Copies every field of an existing message, so that one value can be changed and a new
         * message built from the rest. The super call lets the Wire base builder take its own
         * state from the message.
         */
        public Builder(ReportLocationReq message) {
            super(message);
            // A null message leaves all fourteen fields null, the same result as the no-argument
            // constructor.
            if (message != null) {
                this.oid = message.oid;
                this.tel = message.tel;
                this.uid = message.uid;
                this.token = message.token;
                this.otn = message.otn;
                this.ov = message.ov;
                this.an = message.an;
                this.av = message.av;
                this.ts = message.ts;
                this.lng = message.lng;
                this.lat = message.lat;
                this.le = message.le;
                this.startTimeOffset = message.startTimeOffset;
                this.triggerId = message.triggerId;
            }
        }

        public final Builder oid(String oid) {
            this.oid = oid;
            return this;
        }

        public final Builder tel(String tel) {
            this.tel = tel;
            return this;
        }

        public final Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public final Builder token(String token) {
            this.token = token;
            return this;
        }

        public final Builder otn(Integer otn) {
            this.otn = otn;
            return this;
        }

        public final Builder ov(String ov) {
            this.ov = ov;
            return this;
        }

        public final Builder an(String an) {
            this.an = an;
            return this;
        }

        public final Builder av(String av) {
            this.av = av;
            return this;
        }

        public final Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        public final Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public final Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public final Builder le(String le) {
            this.le = le;
            return this;
        }

        public final Builder startTimeOffset(Long startTimeOffset) {
            this.startTimeOffset = startTimeOffset;
            return this;
        }

        public final Builder triggerId(String triggerId) {
            this.triggerId = triggerId;
            return this;
        }

        /**
         * Fails inside checkRequiredFields if any REQUIRED field is still null. For example, a
         * builder that has set every field except triggerId cannot build.
         */
        public final ReportLocationReq build() {
            checkRequiredFields();
            return new ReportLocationReq(this);
        }
    }

    /**
     * The parameters run in ascending tag order, from oid at tag 1 to triggerId at tag 14. Nine of
     * them are Strings, so swapping two of those compiles without warning. Unlike build(), this
     * constructor accepts nulls and performs no required-field check.
     */
    public ReportLocationReq(String oid, String tel, String uid, String token, Integer otn, String ov, String an, String av, Long ts, Double lng, Double lat, String le, Long startTimeOffset, String triggerId) {
        this.oid = oid;
        this.tel = tel;
        this.uid = uid;
        this.token = token;
        this.otn = otn;
        this.ov = ov;
        this.an = an;
        this.av = av;
        this.ts = ts;
        this.lng = lng;
        this.lat = lat;
        this.le = le;
        this.startTimeOffset = startTimeOffset;
        this.triggerId = triggerId;
    }

    private ReportLocationReq(Builder builder) {
        this(builder.oid, builder.tel, builder.uid, builder.token, builder.otn, builder.ov, builder.an, builder.av, builder.ts, builder.lng, builder.lat, builder.le, builder.startTimeOffset, builder.triggerId);
        // Runs after all fields are assigned, so that the Wire base class can take its own state
        // from the builder that produced this message.
        setBuilder(builder);
    }

    /**
     * Two messages are equal only when all fourteen fields match. Each pair goes through the base
     * class's null-safe equals helper, so two nulls count as equal.
     */
    public final boolean equals(Object other) {
        ReportLocationReq reportLocationReq;
        boolean result;
        if (other == this) {
            result = true;
        } else if (!(other instanceof ReportLocationReq)) {
            result = false;
        } else {
            reportLocationReq = (ReportLocationReq) other;
            // The && chain stops at the first field that differs. The Double fields compare with
            // Double.equals, so NaN equals NaN while 0.0 and -0.0 are unequal, which keeps equals
            // consistent with hashCode.
            result = equals(this.oid, reportLocationReq.oid) &&
                    equals(this.tel, reportLocationReq.tel) &&
                    equals(this.uid, reportLocationReq.uid) &&
                    equals(this.token, reportLocationReq.token) &&
                    equals(this.otn, reportLocationReq.otn) &&
                    equals(this.ov, reportLocationReq.ov) &&
                    equals(this.an, reportLocationReq.an) &&
                    equals(this.av, reportLocationReq.av) &&
                    equals(this.ts, reportLocationReq.ts) &&
                    equals(this.lng, reportLocationReq.lng) &&
                    equals(this.lat, reportLocationReq.lat) &&
                    equals(this.le, reportLocationReq.le) &&
                    equals(this.startTimeOffset, reportLocationReq.startTimeOffset) &&
                    equals(this.triggerId, reportLocationReq.triggerId);
        }
        return result;
    }

    /**
     * Computes a polynomial with base 37 over the fields in tag order, counting a null field as 0,
     * and caches the result.
     */
    public final int hashCode() {
        int cached = this.hashCode;
        // Zero means not yet computed. A message whose hash really is 0, such as one with every
        // field null, is therefore rehashed on each call.
        if (cached == 0) {
            int hash1;
            int hash2;
            int hash3;
            int hash4;
            int hash5;
            int hash6;
            int hash7;
            int hash8;
            int hash9;
            int hash10;
            int hash11;
            int hash12;
            if (this.oid != null) {
                hash1 = this.oid.hashCode();
            } else {
                hash1 = 0;
            }
            // Each field's hash is multiplied by 37 once for every field after it. With only oid
            // set, to a hash h, the result is h * 37^13 with int overflow wrapping. A message with
            // only triggerId set hashes to triggerId.hashCode().
            hash1 = hash1 * 37;
            if (this.tel != null) {
                hash2 = this.tel.hashCode();
            } else {
                hash2 = 0;
            }
            hash2 = (hash1 + hash2) * 37;
            if (this.uid != null) {
                hash3 = this.uid.hashCode();
            } else {
                hash3 = 0;
            }
            hash3 = (hash2 + hash3) * 37;
            if (this.token != null) {
                hash4 = this.token.hashCode();
            } else {
                hash4 = 0;
            }
            hash4 = (hash3 + hash4) * 37;
            if (this.otn != null) {
                hash5 = this.otn.hashCode();
            } else {
                hash5 = 0;
            }
            hash5 = (hash4 + hash5) * 37;
            if (this.ov != null) {
                hash6 = this.ov.hashCode();
            } else {
                hash6 = 0;
            }
            hash6 = (hash5 + hash6) * 37;
            if (this.an != null) {
                hash7 = this.an.hashCode();
            } else {
                hash7 = 0;
            }
            hash7 = (hash6 + hash7) * 37;
            if (this.av != null) {
                hash8 = this.av.hashCode();
            } else {
                hash8 = 0;
            }
            hash8 = (hash7 + hash8) * 37;
            if (this.ts != null) {
                hash9 = this.ts.hashCode();
            } else {
                hash9 = 0;
            }
            hash9 = (hash8 + hash9) * 37;
            if (this.lng != null) {
                hash10 = this.lng.hashCode();
            } else {
                hash10 = 0;
            }
            hash10 = (hash9 + hash10) * 37;
            if (this.lat != null) {
                hash11 = this.lat.hashCode();
            } else {
                hash11 = 0;
            }
            hash11 = (hash10 + hash11) * 37;
            if (this.le != null) {
                hash12 = this.le.hashCode();
            } else {
                hash12 = 0;
            }
            hash12 = (hash11 + hash12) * 37;
            // This local first holds the hashes of the last two fields and then becomes the total.
            int hashCode;
            if (this.startTimeOffset != null) {
                hashCode = this.startTimeOffset.hashCode();
            } else {
                hashCode = 0;
            }
            // This is the thirteenth and last multiplication. startTimeOffset is the final field
            // to be scaled by 37.
            hash12 = (hash12 + hashCode) * 37;
            if (this.triggerId != null) {
                hashCode = this.triggerId.hashCode();
            } else {
                hashCode = 0;
            }
            // triggerId, the last field, is added without a multiply, matching the usual pattern
            // in which the final term keeps weight 1.
            hashCode = hash12 + hashCode;
            // Stored in the inherited field, so later calls skip the recomputation and return from
            // the branch below.
            this.hashCode = hashCode;
            return hashCode;
        }
        return cached;
    }
}
