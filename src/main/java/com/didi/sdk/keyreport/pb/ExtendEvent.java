package com.didi.sdk.keyreport.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Extra event text carried as protobuf bytes in a popup's extend data; the traffic jam pop-up shows
 * its title and content.
 */
public final class ExtendEvent extends Message {
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_CONTENT = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String title;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String content;

    public ExtendEvent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    private ExtendEvent(Builder builder) {
        this(builder.title, builder.content);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ExtendEvent)) {
            return false;
        }
        ExtendEvent o = (ExtendEvent) other;
        return equals(title, o.title) && equals(content, o.content);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = title != null ? title.hashCode() : 0;
            result = result * 37 + (content != null ? content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ExtendEvent> {
        public String title;
        public String content;

        public Builder() {
        }

        public Builder(ExtendEvent message) {
            super(message);
            if (message == null) {
                return;
            }
            this.title = message.title;
            this.content = message.content;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public ExtendEvent build() {
            return new ExtendEvent(this);
        }
    }
}
