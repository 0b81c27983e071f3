/*
 * Immutable Wire protobuf response with a required int32 code (tag 1), an optional int32 subcode
 * (tag 2), a required string msg (tag 3), an optional nested DaijiaEstimatePriceData (tag 4) and a
 * required string traceId (tag 5). Builder.build rejects a response missing code, msg or traceId,
 * while data and subcode may be absent. The constructor arguments, the copy constructor, equals
 * and hashCode all follow tag order rather than the alphabetical order of the field declarations.
 * The nested data message takes part through its own equals and hashCode.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DaijiaEstimatePriceResp extends Message {
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final String DEFAULT_MSG = "";
    /**
     * Aliases DEFAULT_CODE, so both are the same boxed zero.
     */
    public static final Integer DEFAULT_SUBCODE = DEFAULT_CODE;
    public static final String DEFAULT_TRACEID = "";
    @ProtoField(label = Label.REQUIRED, tag = 1, type = Datatype.INT32)
    public final Integer code;
    @ProtoField(tag = 4)
    public final DaijiaEstimatePriceData data;
    @ProtoField(label = Label.REQUIRED, tag = 3, type = Datatype.STRING)
    public final String msg;
    @ProtoField(tag = 2, type = Datatype.INT32)
    public final Integer subcode;
    @ProtoField(label = Label.REQUIRED, tag = 5, type = Datatype.STRING)
    public final String traceId;

    public static final class Builder extends com.squareup.wire.Message.Builder<DaijiaEstimatePriceResp> {
        public Integer code;
        public DaijiaEstimatePriceData data;
        public String msg;
        public Integer subcode;
        public String traceId;

        public Builder() {
        }

        /**
         * Null yields an empty builder. Otherwise the data reference is shared with the source
         * message, not rebuilt.
         */
        public Builder(DaijiaEstimatePriceResp message) {
            super(message);
            if (message != null) {
                this.code = message.code;
                this.subcode = message.subcode;
                this.msg = message.msg;
                this.data = message.data;
                this.traceId = message.traceId;
            }
        }

        public Builder code(Integer code) {
            this.code = code;
            return this;
        }

        public Builder subcode(Integer subcode) {
            this.subcode = subcode;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder data(DaijiaEstimatePriceData daijiaEstimatePriceData) {
            this.data = daijiaEstimatePriceData;
            return this;
        }

        public Builder traceId(String traceId) {
            this.traceId = traceId;
            return this;
        }

        public DaijiaEstimatePriceResp build() {
            // Throws when code, msg or traceId is null. subcode and data are optional and are not
            // checked.
            checkRequiredFields();
            return new DaijiaEstimatePriceResp(this);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DaijiaEstimatePriceResp)) {
            return false;
        }
        DaijiaEstimatePriceResp daijiaEstimatePriceResp = (DaijiaEstimatePriceResp) obj;
        if (equals(this.code, daijiaEstimatePriceResp.code) && equals(this.subcode, daijiaEstimatePriceResp.subcode) && equals(this.msg, daijiaEstimatePriceResp.msg) && equals(this.data, daijiaEstimatePriceResp.data) && equals(this.traceId, daijiaEstimatePriceResp.traceId)) {
            return true;
        }
        return false;
    }

    /**
     * Cached in the inherited hashCode field, with 0 meaning not computed, so a computed result of
     * 0 is recomputed on every call.
     */
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // hashCode and hashCode2 alternate as the running total. For each field the total becomes
        // (total+fieldHash)*37, and traceId is added last without multiplying. For code 1 and
        // every other field null, the steps are 37, 1369, 50653 and 1874161.
        int hashCode;
        int traceIdHash = 0;
        int hashCode2 = (this.code != null ? this.code.hashCode() : 0) * 37;
        if (this.subcode != null) {
            hashCode = this.subcode.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.msg != null) {
            hashCode = this.msg.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.data != null) {
            hashCode2 = this.data.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = (hashCode + hashCode2) * 37;
        if (this.traceId != null) {
            traceIdHash = this.traceId.hashCode();
        }
        hashCode += traceIdHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Skips the required-field check, so it can produce instances that build() would refuse.
     */
    public DaijiaEstimatePriceResp(Integer code, Integer subcode, String msg, DaijiaEstimatePriceData daijiaEstimatePriceData, String traceId) {
        this.code = code;
        this.subcode = subcode;
        this.msg = msg;
        this.data = daijiaEstimatePriceData;
        this.traceId = traceId;
    }

    private DaijiaEstimatePriceResp(Builder builder) {
        this(builder.code, builder.subcode, builder.msg, builder.data, builder.traceId);
        setBuilder(builder);
    }
}
