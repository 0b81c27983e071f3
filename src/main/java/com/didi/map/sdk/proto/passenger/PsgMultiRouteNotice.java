package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * A notice shown with the routes.
 */
public final class PsgMultiRouteNotice extends Message {
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_LINK = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String content;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String link;

    public PsgMultiRouteNotice(String content, String link) {
        this.content = content;
        this.link = link;
    }

    private PsgMultiRouteNotice(Builder builder) {
        this(builder.content, builder.link);
        setBuilder(builder);
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PsgMultiRouteNotice)) {
            return false;
        }
        PsgMultiRouteNotice o = (PsgMultiRouteNotice) other;
        return equals(content, o.content)
                && equals(link, o.link);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (content != null ? content.hashCode() : 0);
            result = result * 37 + (link != null ? link.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<PsgMultiRouteNotice> {
        public String content;
        public String link;

        public Builder() {
        }

        public Builder(PsgMultiRouteNotice message) {
            super(message);
            if (message == null) {
                return;
            }
            this.content = message.content;
            this.link = message.link;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder link(String link) {
            this.link = link;
            return this;
        }

        @Override
        public PsgMultiRouteNotice build() {
            return new PsgMultiRouteNotice(this);
        }
    }
}
