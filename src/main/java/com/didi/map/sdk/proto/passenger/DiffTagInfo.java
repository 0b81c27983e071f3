package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Why a route differs from the current one.
 */
public final class DiffTagInfo extends Message {
    public static final String DEFAULT_SCENETAG = "";
    public static final String DEFAULT_TAG = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String sceneTag;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String tag;

    public DiffTagInfo(String sceneTag, String tag) {
        this.sceneTag = sceneTag;
        this.tag = tag;
    }

    private DiffTagInfo(Builder builder) {
        this(builder.sceneTag, builder.tag);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DiffTagInfo)) {
            return false;
        }
        DiffTagInfo o = (DiffTagInfo) other;
        return equals(sceneTag, o.sceneTag)
                && equals(tag, o.tag);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (sceneTag != null ? sceneTag.hashCode() : 0);
            result = result * 37 + (tag != null ? tag.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DiffTagInfo> {
        public String sceneTag;
        public String tag;

        public Builder() {
        }

        public Builder(DiffTagInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.sceneTag = message.sceneTag;
            this.tag = message.tag;
        }

        public Builder sceneTag(String sceneTag) {
            this.sceneTag = sceneTag;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        @Override
        public DiffTagInfo build() {
            return new DiffTagInfo(this);
        }
    }
}
