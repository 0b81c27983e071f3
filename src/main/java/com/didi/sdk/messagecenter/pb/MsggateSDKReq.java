/*
 * Carries one gateway message for the SDK as a Wire protobuf message: id, content bytes, the
 * msg_st and msg_type integers, and an optional business id, pull URL, source and app type. Tags 1
 * to 4 are required and 5 to 8 optional. The Builder collects the fields, build checks the
 * required ones and hands itself to the private constructor, which sets the six final fields and
 * then source and app_type. equals and hashCode both cover all eight fields, and the hash is
 * cached in the inherited hashCode field after its first computation.
 */
package com.didi.sdk.messagecenter.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class MsggateSDKReq extends Message {

    public static final String DEFAULT_PULL_URL = "";

    public static final Long DEFAULT_MSG_ID = 0L;
    public static final ByteString DEFAULT_MSG_CONTENT = ByteString.EMPTY;
    public static final Integer DEFAULT_MSG_ST = 0;
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final Integer DEFAULT_BUSINESS_ID = 0;
    @ProtoField(tag = 1, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public final Long msg_id;
    @ProtoField(tag = 2, type = Message.Datatype.BYTES, label = Message.Label.REQUIRED)
    public final ByteString msg_content;
    @ProtoField(tag = 3, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer msg_st;
    @ProtoField(tag = 4, type = Message.Datatype.INT32, label = Message.Label.REQUIRED)
    public final Integer msg_type;
    @ProtoField(tag = 5, type = Message.Datatype.INT32)
    public final Integer business_id;
    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String pull_url;
    /** Where the message came from and the app kind it is for; set only through the Builder. */
    @ProtoField(tag = 7, type = Message.Datatype.INT32)
    public Integer source;
    @ProtoField(tag = 8, type = Message.Datatype.INT32)
    public Integer app_type;

    /**
     * Fills only the six final fields; source and app_type stay null unless assigned afterwards,
     * and no required-field check runs here.
     */
    public MsggateSDKReq(Long msg_id, ByteString msg_content, Integer msg_st, Integer msg_type, Integer business_id, String pull_url) {
        this.msg_id = msg_id;
        this.msg_content = msg_content;
        this.msg_st = msg_st;
        this.msg_type = msg_type;
        this.business_id = business_id;
        this.pull_url = pull_url;
    }

    /**
     * Delegates to the public constructor for the final fields, then copies source and app_type,
     * which that constructor does not take, and finally passes the builder to setBuilder so the
     * builder's unknown fields are carried onto the message.
     */
    private MsggateSDKReq(Builder builder) {
        this(builder.msg_id, builder.msg_content, builder.msg_st, builder.msg_type, builder.business_id, builder.pull_url);
        this.source = builder.source;
        this.app_type = builder.app_type;
        setBuilder(builder);
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MsggateSDKReq)) {
            return false;
        }
        MsggateSDKReq o = (MsggateSDKReq) other;
        // Each pair goes through the null-safe Message.equals helper, so two null fields match,
        // and msg_content compares ByteString contents rather than identity.
        if (equals(this.msg_id, o.msg_id) && equals(this.msg_content, o.msg_content) && equals(this.msg_st, o.msg_st) && equals(this.msg_type, o.msg_type) && equals(this.business_id, o.business_id) && equals(this.pull_url, o.pull_url) && equals(this.source, o.source) && equals(this.app_type, o.app_type)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = this.hashCode;
        // A cached value other than zero is returned at once; a message whose fields fold to 0,
        // such as one with every field null, is rehashed on each call.
        if (result != 0) {
            return result;
        }
        int result2;
        if (this.msg_id != null) {
            result = this.msg_id.hashCode();
        } else {
            result = 0;
        }
        // Folds the fields in tag order as ((((((h1*37+h2)*37+h3)*37+h4)*37+h5)*37+h6)*37+h7)*37+h8, with a null
        // field counting as 0, and int overflow wraps silently. equals compares the same eight
        // fields, so equal messages get equal hashes.
        int hashCode = result * 37;
        if (this.msg_content != null) {
            result2 = this.msg_content.hashCode();
        } else {
            result2 = 0;
        }
        hashCode = (hashCode + result2) * 37;
        if (this.msg_st != null) {
            result2 = this.msg_st.hashCode();
        } else {
            result2 = 0;
        }
        hashCode = (hashCode + result2) * 37;
        if (this.msg_type != null) {
            result2 = this.msg_type.hashCode();
        } else {
            result2 = 0;
        }
        hashCode = (hashCode + result2) * 37;
        if (this.business_id != null) {
            result2 = this.business_id.hashCode();
        } else {
            result2 = 0;
        }
        // Worked example: with only source = 1 and app_type = 2 set, every earlier step stays 0,
        // so the result is 1*37 + 2 = 39, since an Integer hashes to its own value.
        result = ((((((hashCode + result2) * 37) + (this.pull_url != null ? this.pull_url.hashCode() : 0)) * 37) + (this.source != null ? this.source.hashCode() : 0)) * 37) + (this.app_type != null ? this.app_type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MsggateSDKReq> {
        public Integer business_id;
        public ByteString msg_content;
        public Long msg_id;
        public Integer msg_st;
        public Integer msg_type;
        public String pull_url;
        public Integer source;
        public Integer app_type;

        public Builder() {
        }

        /**
         * Copies all eight fields from an existing message so it can be changed and rebuilt; a
         * null message leaves every field null.
         */
        public Builder(MsggateSDKReq message) {
            super(message);
            if (message != null) {
                this.msg_id = message.msg_id;
                this.msg_content = message.msg_content;
                this.msg_st = message.msg_st;
                this.msg_type = message.msg_type;
                this.business_id = message.business_id;
                this.pull_url = message.pull_url;
                this.source = message.source;
                this.app_type = message.app_type;
            }
        }

        public final Builder msg_id(Long msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public final Builder msg_content(ByteString msg_content) {
            this.msg_content = msg_content;
            return this;
        }

        public final Builder msg_st(Integer msg_st) {
            this.msg_st = msg_st;
            return this;
        }

        public final Builder msg_type(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public final Builder business_id(Integer business_id) {
            this.business_id = business_id;
            return this;
        }

        public final Builder pull_url(String pull_url) {
            this.pull_url = pull_url;
            return this;
        }

        /**
         * Values set here reach the built message through the private constructor's direct
         * assignment, not through the public constructor's parameters.
         */
        public final Builder source(Integer source) {
            this.source = source;
            return this;
        }

        public final Builder app_type(Integer app_type) {
            this.app_type = app_type;
            return this;
        }

        @Override
        public final MsggateSDKReq build() {
            // Rejects the build if msg_id, msg_content, msg_st or msg_type is still null, these
            // being the four fields labelled REQUIRED; business_id, pull_url, source and app_type
            // may stay unset.
            checkRequiredFields();
            return new MsggateSDKReq(this);
        }
    }

}
