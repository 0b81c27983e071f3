/*
 * Defines an immutable Wire message holding two optional strings and one optional int32 (tag 3).
 * The nested Builder accumulates values and passes itself to a private constructor. No field is
 * marked required, so build constructs the message without any required-field check. equals
 * compares all three fields, and hashCode caches its result in the inherited field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RoutePreferPrompt extends Message {
    public static final String DEFAULT_PROMPTTEXT = "";
    public static final String DEFAULT_UPDATEENTRYTEXT = "";
    public static final Integer DEFAULT_PREFERTYPE = Integer.valueOf(0);

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String promptText;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String updateEntryText;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer preferType;

    @Override
    public boolean equals(Object obj) {
        // Because the class is final, the instanceof check admits only RoutePreferPrompt itself.
        if (obj == this) return true;
        if (!(obj instanceof RoutePreferPrompt)) return false;
        RoutePreferPrompt other = (RoutePreferPrompt) obj;
        return equals(promptText, other.promptText)
                && equals(updateEntryText, other.updateEntryText)
                && equals(preferType, other.preferType);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // An Integer hashes to its own value, so promptText and updateEntryText null with
            // preferType 2 give 0, then 0, then 2, and 2 is cached. A total of 0 is recomputed on
            // each call.
            result = promptText != null ? promptText.hashCode() : 0;
            result = result * 37 + (updateEntryText != null ? updateEntryText.hashCode() : 0);
            result = result * 37 + (preferType != null ? preferType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public RoutePreferPrompt(String promptText, String updateEntryText, Integer preferType) {
        this.promptText = promptText;
        this.updateEntryText = updateEntryText;
        this.preferType = preferType;
    }

    private RoutePreferPrompt(Builder builder) {
        this(builder.promptText, builder.updateEntryText, builder.preferType);
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<RoutePreferPrompt> {

        public String promptText;
        public String updateEntryText;
        public Integer preferType;

        public Builder() {
        }

        public Builder(RoutePreferPrompt message) {
            super(message);
            // A null source skips the copy, leaving all three builder fields null.
            if (message == null) return;
            this.promptText = message.promptText;
            this.updateEntryText = message.updateEntryText;
            this.preferType = message.preferType;
        }

        public Builder promptText(String promptText) {
            this.promptText = promptText;
            return this;
        }

        public Builder updateEntryText(String updateEntryText) {
            this.updateEntryText = updateEntryText;
            return this;
        }

        public Builder preferType(Integer preferType) {
            this.preferType = preferType;
            return this;
        }

        @Override
        public RoutePreferPrompt build() {
            return new RoutePreferPrompt(this);
        }
    }
}
