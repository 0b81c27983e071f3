/*
 * Carries a required int64 timestamp, a required int32 type and an optional OS enum as an
 * immutable Wire message. It is assembled through a Builder whose build checks the required fields
 * before constructing. equals and hashCode span all three fields, with the hash cached in the
 * inherited field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TimestampMark extends Message {
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Integer DEFAULT_TYPE = 0;
    /**
     * Default for the OS tag; neither constructor applies it, so an unset OS stays null.
     */
    public static final enumOSType DEFAULT_OS = enumOSType.Android;

    @ProtoField(tag = 1, type = Datatype.INT64, label = Label.REQUIRED)
    public final Long timestamp;

    @ProtoField(tag = 2, type = Datatype.INT32, label = Label.REQUIRED)
    public final Integer type;

    @ProtoField(tag = 3, type = Datatype.ENUM)
    public final enumOSType OS;

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TimestampMark)) return false;
        TimestampMark other = (TimestampMark) o;
        return equals(timestamp, other.timestamp)
                && equals(type, other.type)
                && equals(OS, other.OS);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = timestamp != null ? timestamp.hashCode() : 0;
            result = result * 37 + (type != null ? type.hashCode() : 0);
            // Enum hashCode is identity-based, so a set OS can make the hash differ between JVM
            // runs. With timestamp 10, type 1 and OS null, the result goes 10, then 371, then
            // 13727.
            result = result * 37 + (OS != null ? OS.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * No required-field check happens here, only in Builder.build.
     */
    public TimestampMark(Long timestamp, Integer type, enumOSType OS) {
        this.timestamp = timestamp;
        this.type = type;
        this.OS = OS;
    }

    private TimestampMark(Builder builder) {
        this(builder.timestamp, builder.type, builder.OS);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<TimestampMark> {

        public Long timestamp;
        public Integer type;
        public enumOSType OS;

        public Builder() {
        }

        public Builder(TimestampMark message) {
            super(message);
            if (message == null) return;
            this.timestamp = message.timestamp;
            this.type = message.type;
            this.OS = message.OS;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder type(Integer type) {
            this.type = type;
            return this;
        }

        public Builder OS(enumOSType OS) {
            this.OS = OS;
            return this;
        }

        @Override
        public TimestampMark build() {
            // timestamp and type, both marked REQUIRED, are checked before the private constructor
            // runs.
            checkRequiredFields();
            return new TimestampMark(this);
        }
    }
}
