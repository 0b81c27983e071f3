/*
 * Immutable Wire protobuf message describing a piece of text together with three color strings;
 * only text is declared REQUIRED. Builder.build() calls checkRequiredFields before the private
 * constructor copies the four strings and attaches the builder state. equals compares all four
 * strings null-safely, and hashCode folds them with a multiplier of 37 and caches the result. The
 * snake_case field names are used unchanged for both the message fields and the builder setters.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BubbleTextDesc extends Message {
    
    /**
     * Fallbacks for absent values; the constructors never substitute them for null.
     */
    public static final String DEFAULT_BACKGROUND_COLOR = "";
    public static final String DEFAULT_BORDER_COLOR = "";
    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_TEXT_COLOR = "";
    
    /**
     * build() rejects a builder whose text is null, but an empty string passes the check.
     */
    @ProtoField(label = com.squareup.wire.Message.Label.REQUIRED, tag = 1, type = Datatype.STRING)
    public final String text;
    
    /**
     * The three color fields are optional, and the code does not check their format.
     */
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String text_color;
    
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String background_color;
    
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String border_color;
    
    /**
     * Skips the required-field check, so a message built here can have a null text.
     */
    public BubbleTextDesc(String text, String text_color, String background_color, String border_color) {
        this.text = text;
        this.text_color = text_color;
        this.background_color = background_color;
        this.border_color = border_color;
    }
    
    private BubbleTextDesc(Builder builder) {
        this(builder.text, builder.text_color, builder.background_color, builder.border_color);
        setBuilder(builder);
    }
    
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BubbleTextDesc)) {
            return false;
        }
        BubbleTextDesc bubbleTextDesc = (BubbleTextDesc) obj;
        // Strings are compared by content, so the comparison is case-sensitive and a null never
        // matches an empty string.
        if (!(equals(this.text, bubbleTextDesc.text) && equals(this.text_color, bubbleTextDesc.text_color) && equals(this.background_color, bubbleTextDesc.background_color) && equals(this.border_color, bubbleTextDesc.border_color))) {
            isEqual = false;
        }
        return isEqual;
    }
    
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            // A computed hash of 0 is indistinguishable from "not cached" and is recomputed each
            // time.
            return hashCode;
        }
        int lastFieldHash = 0;
        String text = this.text;
        // The hash follows declaration order: text, text_color and background_color are each added
        // and multiplied by 37, and border_color is added last.
        int withText = (text != null ? text.hashCode() : 0) * 37;
        String textColor = this.text_color;
        int withTextColor = (withText + (textColor != null ? textColor.hashCode() : 0)) * 37;
        String backgroundColor = this.background_color;
        int withBackgroundColor = (withTextColor + (backgroundColor != null ? backgroundColor.hashCode() : 0)) * 37;
        String borderColor = this.border_color;
        // Worked example: with text_color, background_color and border_color null, the result is
        // text.hashCode() multiplied by 37 three times, which is 50653 times that hash, wrapping
        // on int overflow.
        if (borderColor != null) {
            lastFieldHash = borderColor.hashCode();
        }
        int result = withBackgroundColor + lastFieldHash;
        this.hashCode = result;
        return result;
    }
    
    public static final class Builder extends com.squareup.wire.Message.Builder<BubbleTextDesc> {

        public String text;
        public String text_color;
        public String background_color;
        public String border_color;
        
        public Builder() {
        }
        
        /**
         * Copies all four strings from an existing message so they can be changed; a null source
         * leaves them null.
         */
        public Builder(BubbleTextDesc bubbleTextDesc) {
            super((Message) bubbleTextDesc);
            if (bubbleTextDesc != null) {
                this.text = bubbleTextDesc.text;
                this.text_color = bubbleTextDesc.text_color;
                this.background_color = bubbleTextDesc.background_color;
                this.border_color = bubbleTextDesc.border_color;
            }
        }
        
        public Builder text(String text) {
            this.text = text;
            return this;
        }
        
        public Builder text_color(String text_color) {
            this.text_color = text_color;
            return this;
        }
        
        public Builder background_color(String background_color) {
            this.background_color = background_color;
            return this;
        }
        
        public Builder border_color(String border_color) {
            this.border_color = border_color;
            return this;
        }
        
        /**
         * The required check comes first, so no message is created through the builder while text
         * is null.
         */
        public BubbleTextDesc build() {
            checkRequiredFields();
            return new BubbleTextDesc(this);
        }
    }
}
