package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Who asks: the client, its user and its app.
 */
public final class VisitorInfo extends Message {
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_TOKEN = "";
    public static final String DEFAULT_DIDIVERSION = "";
    public static final String DEFAULT_PHONENUM = "";
    public static final Integer DEFAULT_ACCESS_KEY_ID = 0;
    public static final Long DEFAULT_ORIGIN_ID = 0L;
    public static final Long DEFAULT_CLIENT_TYPE = 0L;
    public static final Long DEFAULT_USER_TYPE = 0L;
    public static final Long DEFAULT_TERMINAL_ID = 0L;
    public static final String DEFAULT_SDKMAPTYPE = "";
    public static final String DEFAULT_LANG = "";
    public static final Long DEFAULT_TIMESTAMPSEC = 0L;

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String imei;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public final enumOSType OS;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String token;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String didiVersion;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String phoneNum;

    @ProtoField(tag = 6, type = Message.Datatype.INT32)
    public final Integer access_key_id;

    @ProtoField(tag = 7, type = Message.Datatype.INT64)
    public final Long origin_id;

    @ProtoField(tag = 8, type = Message.Datatype.INT64)
    public final Long client_type;

    @ProtoField(tag = 9, type = Message.Datatype.INT64)
    public final Long user_type;

    @ProtoField(tag = 10, type = Message.Datatype.INT64)
    public final Long terminal_id;

    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String SDKMapType;

    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String lang;

    /** When the request was made, in seconds since the epoch. */
    @ProtoField(tag = 13, type = Message.Datatype.INT64)
    public final Long timeStampSec;

    public VisitorInfo(String imei, enumOSType OS, String token, String didiVersion, String phoneNum, Integer access_key_id, Long origin_id, Long client_type, Long user_type, Long terminal_id, String SDKMapType, String lang) {
        this(imei, OS, token, didiVersion, phoneNum, access_key_id, origin_id, client_type, user_type, terminal_id, SDKMapType, lang, null);
    }

    public VisitorInfo(String imei, enumOSType OS, String token, String didiVersion, String phoneNum, Integer access_key_id, Long origin_id, Long client_type, Long user_type, Long terminal_id, String SDKMapType, String lang, Long timeStampSec) {
        this.imei = imei;
        this.OS = OS;
        this.token = token;
        this.didiVersion = didiVersion;
        this.phoneNum = phoneNum;
        this.access_key_id = access_key_id;
        this.origin_id = origin_id;
        this.client_type = client_type;
        this.user_type = user_type;
        this.terminal_id = terminal_id;
        this.SDKMapType = SDKMapType;
        this.lang = lang;
        this.timeStampSec = timeStampSec;
    }

    private VisitorInfo(Builder builder) {
        this(builder.imei, builder.OS, builder.token, builder.didiVersion, builder.phoneNum, builder.access_key_id, builder.origin_id, builder.client_type, builder.user_type, builder.terminal_id, builder.SDKMapType, builder.lang, builder.timeStampSec);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof VisitorInfo)) {
            return false;
        }
        VisitorInfo o = (VisitorInfo) other;
        return equals(imei, o.imei)
                && equals(OS, o.OS)
                && equals(token, o.token)
                && equals(didiVersion, o.didiVersion)
                && equals(phoneNum, o.phoneNum)
                && equals(access_key_id, o.access_key_id)
                && equals(origin_id, o.origin_id)
                && equals(client_type, o.client_type)
                && equals(user_type, o.user_type)
                && equals(terminal_id, o.terminal_id)
                && equals(SDKMapType, o.SDKMapType)
                && equals(lang, o.lang)
                && equals(timeStampSec, o.timeStampSec);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (OS != null ? OS.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (didiVersion != null ? didiVersion.hashCode() : 0);
            result = result * 37 + (phoneNum != null ? phoneNum.hashCode() : 0);
            result = result * 37 + (access_key_id != null ? access_key_id.hashCode() : 0);
            result = result * 37 + (origin_id != null ? origin_id.hashCode() : 0);
            result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
            result = result * 37 + (user_type != null ? user_type.hashCode() : 0);
            result = result * 37 + (terminal_id != null ? terminal_id.hashCode() : 0);
            result = result * 37 + (SDKMapType != null ? SDKMapType.hashCode() : 0);
            result = result * 37 + (lang != null ? lang.hashCode() : 0);
            result = result * 37 + (timeStampSec != null ? timeStampSec.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<VisitorInfo> {
        public String imei;
        public enumOSType OS;
        public String token;
        public String didiVersion;
        public String phoneNum;
        public Integer access_key_id;
        public Long origin_id;
        public Long client_type;
        public Long user_type;
        public Long terminal_id;
        public String SDKMapType;
        public String lang;
        public Long timeStampSec;

        public Builder() {
        }

        public Builder(VisitorInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.imei = message.imei;
            this.OS = message.OS;
            this.token = message.token;
            this.didiVersion = message.didiVersion;
            this.phoneNum = message.phoneNum;
            this.access_key_id = message.access_key_id;
            this.origin_id = message.origin_id;
            this.client_type = message.client_type;
            this.user_type = message.user_type;
            this.terminal_id = message.terminal_id;
            this.SDKMapType = message.SDKMapType;
            this.lang = message.lang;
            this.timeStampSec = message.timeStampSec;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder OS(enumOSType OS) {
            this.OS = OS;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder didiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder phoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder access_key_id(Integer access_key_id) {
            this.access_key_id = access_key_id;
            return this;
        }

        public Builder origin_id(Long origin_id) {
            this.origin_id = origin_id;
            return this;
        }

        public Builder client_type(Long client_type) {
            this.client_type = client_type;
            return this;
        }

        public Builder user_type(Long user_type) {
            this.user_type = user_type;
            return this;
        }

        public Builder terminal_id(Long terminal_id) {
            this.terminal_id = terminal_id;
            return this;
        }

        public Builder SDKMapType(String SDKMapType) {
            this.SDKMapType = SDKMapType;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder timeStampSec(Long timeStampSec) {
            this.timeStampSec = timeStampSec;
            return this;
        }

        @Override
        public VisitorInfo build() {
            return new VisitorInfo(this);
        }
    }
}
