package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver's navigation settings from the server.
 */
public final class Response extends Message {
    public static final Integer DEFAULT_ERRCODE = 0;
    public static final String DEFAULT_ERRMSG = "";
    public static final Long DEFAULT_CONFVERSION = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.INT32)
    public final Integer errCode;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String errMsg;

    @ProtoField(tag = 3, type = Message.Datatype.INT64)
    public final Long confVersion;

    @ProtoField(tag = 4)
    public final ConfInfo confInfo;

    public Response(Integer errCode, String errMsg, Long confVersion, ConfInfo confInfo) {
        this.errCode = errCode;
        this.errMsg = errMsg;
        this.confVersion = confVersion;
        this.confInfo = confInfo;
    }

    private Response(Builder builder) {
        this(builder.errCode, builder.errMsg, builder.confVersion, builder.confInfo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Response)) {
            return false;
        }
        Response o = (Response) other;
        return equals(errCode, o.errCode)
                && equals(errMsg, o.errMsg)
                && equals(confVersion, o.confVersion)
                && equals(confInfo, o.confInfo);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (errCode != null ? errCode.hashCode() : 0);
            result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
            result = result * 37 + (confVersion != null ? confVersion.hashCode() : 0);
            result = result * 37 + (confInfo != null ? confInfo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Response> {
        public Integer errCode;
        public String errMsg;
        public Long confVersion;
        public ConfInfo confInfo;

        public Builder() {
        }

        public Builder(Response message) {
            super(message);
            if (message == null) {
                return;
            }
            this.errCode = message.errCode;
            this.errMsg = message.errMsg;
            this.confVersion = message.confVersion;
            this.confInfo = message.confInfo;
        }

        public Builder errCode(Integer errCode) {
            this.errCode = errCode;
            return this;
        }

        public Builder errMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder confVersion(Long confVersion) {
            this.confVersion = confVersion;
            return this;
        }

        public Builder confInfo(ConfInfo confInfo) {
            this.confInfo = confInfo;
            return this;
        }

        @Override
        public Response build() {
            return new Response(this);
        }
    }
}
