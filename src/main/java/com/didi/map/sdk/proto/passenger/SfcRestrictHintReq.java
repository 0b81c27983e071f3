/*
 * Describes a Wire request message with a required boolean and an optional string. It is built
 * through a nested Builder whose build checks required fields before calling the private
 * constructor. equals and hashCode cover both fields, and the hash is cached after the first
 * computation.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class SfcRestrictHintReq extends Message {
    public static final Boolean DEFAULT_NEEDAVOID = false;
    public static final String DEFAULT_VEHICLEINFO = "";

    //是否需要避让限行路段
    @ProtoField(tag = 1, type = Datatype.BOOL, label = Label.REQUIRED)
    public final Boolean needAvoid;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String vehicleInfo;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SfcRestrictHintReq)) {
            return false;
        }
        SfcRestrictHintReq other = (SfcRestrictHintReq) obj;
        return equals(needAvoid, other.needAvoid)
                && equals(vehicleInfo, other.vehicleInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Boolean hashes are 1231 for true and 1237 for false, so needAvoid true with
            // vehicleInfo null gives 1231 * 37 = 45547.
            result = needAvoid != null ? needAvoid.hashCode() : 0;
            result = result * 37 + (vehicleInfo != null ? vehicleInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * This public constructor does not check required fields, so a message with needAvoid null can
     * be made here but not through Builder.build.
     */
    public SfcRestrictHintReq(Boolean needAvoid, String vehicleInfo) {
        this.needAvoid = needAvoid;
        this.vehicleInfo = vehicleInfo;
    }

    private SfcRestrictHintReq(Builder builder) {
        this(builder.needAvoid, builder.vehicleInfo);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<SfcRestrictHintReq> {

        public Boolean needAvoid;
        public String vehicleInfo;

        public Builder() {
        }

        public Builder(SfcRestrictHintReq message) {
            super(message);
            // A null source returns early, leaving both builder fields null.
            if (message == null) {
                return;
            }
            this.needAvoid = message.needAvoid;
            this.vehicleInfo = message.vehicleInfo;
        }

        public Builder needAvoid(Boolean needAvoid) {
            this.needAvoid = needAvoid;
            return this;
        }

        public Builder vehicleInfo(String vehicleInfo) {
            this.vehicleInfo = vehicleInfo;
            return this;
        }

        @Override
        public SfcRestrictHintReq build() {
            // needAvoid, the one field marked REQUIRED, is checked here before any message is
            // constructed.
            checkRequiredFields();
            return new SfcRestrictHintReq(this);
        }
    }
}
