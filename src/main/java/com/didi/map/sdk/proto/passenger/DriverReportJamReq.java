/*
 * Immutable Wire protobuf request message with five scalar fields (two strings, an OS enum, a
 * uint64 id and an int32) plus a nested TripJamInfo message. Callers fill a Builder and call
 * build(), which runs the private constructor and copies the builder's unknown fields. A Builder
 * made from an existing message starts from that message's values, so one field can be changed and
 * the message rebuilt. equals and hashCode walk all six fields in the same order and delegate to
 * TripJamInfo for the nested one.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DriverReportJamReq extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 3, type = Message.Datatype.ENUM)
    public final enumOSType OS;

    /**
     * Protobuf uint64 is held in a signed Long, so values above Long.MAX_VALUE read back as
     * negative numbers.
     */
    @ProtoField(tag = 4, type = Message.Datatype.UINT64)
    public final Long driverID;

    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer bizType;

    /**
     * No type attribute is given, because the field's own class, TripJamInfo, marks it as an
     * embedded message.
     */
    @ProtoField(tag = 6)
    public final TripJamInfo tripJamInfo;

    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_DIDIVERSION = "";
    /**
     * DEFAULT_OS is an enum constant. Like the other defaults, the constructor never applies it,
     * so unset fields remain null.
     */
    public static final enumOSType DEFAULT_OS = enumOSType.Android;
    public static final Long DEFAULT_DRIVERID = 0L;
    public static final Integer DEFAULT_BIZTYPE = Integer.valueOf(0);

    public DriverReportJamReq(String token, String didiVersion, enumOSType OS, Long driverID,
                              Integer bizType, TripJamInfo tripJamInfo) {

        this.token = token;
        this.didiVersion = didiVersion;
        this.OS = OS;
        this.driverID = driverID;
        this.bizType = bizType;
        this.tripJamInfo = tripJamInfo;
    }

    private DriverReportJamReq(Builder builder) {
        // Argument order must match the public constructor's parameter order. Adding a field means
        // updating this call, equals, hashCode, the copy constructor and a new setter together.
        this(builder.token, builder.didiVersion, builder.OS, builder.driverID, builder.bizType, builder.tripJamInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DriverReportJamReq)) return false;
        DriverReportJamReq o2 = (DriverReportJamReq) o;
        // The inherited helper compares null-safely, so two messages with the same fields null are
        // equal. The nested message is compared by its own equals.
        return equals(token, o2.token)
                && equals(didiVersion, o2.didiVersion)
                && equals(OS, o2.OS)
                && equals(driverID, o2.driverID)
                && equals(bizType, o2.bizType)
                && equals(tripJamInfo, o2.tripJamInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks the cached hash as uncomputed. With only token set, the result is
        // token.hashCode() multiplied by 37 five times, because each later null field adds 0.
        if (result == 0) {
            result = token != null ? token.hashCode() : 0;
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            result = result * 37 + (OS != null ? OS.hashCode() : 0);
            result = result * 37 + (driverID != null ? driverID.hashCode() : 0);
            result = result * 37 + (bizType != null ? bizType.hashCode() : 0);
            result = result * 37 + (tripJamInfo != null ? tripJamInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverReportJamReq> {

        public String token;

        public String didiVersion;

        public enumOSType OS;

        public Long driverID;

        public Integer bizType;

        public TripJamInfo tripJamInfo;

        public Builder() {
        }

        public Builder(DriverReportJamReq message) {
            super(message);
            if (message == null) return;
            this.token = message.token;
            this.didiVersion = message.didiVersion;
            this.OS = message.OS;
            this.driverID = message.driverID;
            this.bizType = message.bizType;
            // Only the reference is copied, so the builder and the source message share one
            // TripJamInfo instance.
            this.tripJamInfo = message.tripJamInfo;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder OS(enumOSType OS) {
            this.OS = OS;
            return this;
        }

        public Builder driverID(Long driverID) {
            this.driverID = driverID;
            return this;
        }

        public Builder bizType(Integer bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder tripJamInfo(TripJamInfo tripJamInfo) {
            this.tripJamInfo = tripJamInfo;
            return this;
        }

        @Override
        public DriverReportJamReq build() {
            return new DriverReportJamReq(this);
        }
    }
}
