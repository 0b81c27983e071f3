/*
 * Immutable Wire protobuf response message holding an int32 ret, a string msg and a uint64 logId.
 * The Builder's chained setters feed build(), which calls the private constructor and copies
 * unknown fields. equals and hashCode cover all three fields in order, and the hash is cached in
 * the inherited field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DriverReportJamRes extends Message {

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer ret;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String msg;

    /**
     * uint64 is stored in a signed Long, so values past Long.MAX_VALUE show up as negative.
     */
    @ProtoField(tag = 3, type = Message.Datatype.UINT64)
    public final Long logId;

    /**
     * The constructor does not substitute these defaults, so a field never set on the builder
     * stays null.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final String DEFAULT_MSG = "";
    public static final Long DEFAULT_LOGID = 0L;

    public DriverReportJamRes(Integer ret, String msg, Long logId) {

        this.ret = ret;
        this.msg = msg;
        this.logId = logId;
    }

    private DriverReportJamRes(Builder builder) {
        this(builder.ret, builder.msg, builder.logId);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DriverReportJamRes)) return false;
        DriverReportJamRes o2 = (DriverReportJamRes) o;
        return equals(ret, o2.ret)
                && equals(msg, o2.msg)
                && equals(logId, o2.logId);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Example: ret 0, msg null and logId 5 give 0, then 0*37+0=0, then 0*37+5=5, since Long's
        // hash of 5 is 5. A total of 0 is recomputed on every call.
        if (result == 0) {
            result = ret != null ? ret.hashCode() : 0;
            result = result * 37 + (msg != null ? msg.hashCode() : 0);
            result = result * 37 + (logId != null ? logId.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DriverReportJamRes> {

        public Integer ret;

        public String msg;

        public Long logId;

        public Builder() {
        }

        public Builder(DriverReportJamRes message) {
            super(message);
            // With a null source the builder is left empty.
            if (message == null) return;
            this.ret = message.ret;
            this.msg = message.msg;
            this.logId = message.logId;
        }

        public Builder ret(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder logId(Long logId) {
            this.logId = logId;
            return this;
        }

        @Override
        public DriverReportJamRes build() {
            return new DriverReportJamRes(this);
        }
    }
}
