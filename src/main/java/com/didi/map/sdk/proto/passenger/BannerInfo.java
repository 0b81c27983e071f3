/*
 * Immutable Wire protobuf message holding three strings and an integer scene type, all optional. A
 * Builder gathers the values and build() passes them to a private constructor that attaches the
 * builder via setBuilder. equals compares the four fields null-safely, and hashCode combines them
 * in declaration order and caches the result in the inherited field.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class BannerInfo extends Message {

    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_TITLE = "";
    /**
     * Fallbacks for absent fields; the constructors leave null fields null rather than applying
     * these.
     */
    public static final Integer DEFAULT_SCENETYPE = 0;
    
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String icon;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String title;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String desc;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer sceneType;

    /**
     * Keeps whatever references are passed, including null; no builder state is attached on this
     * path.
     */
    public BannerInfo(String icon, String title, String desc, Integer sceneType) {
        this.icon = icon;
        this.title = title;
        this.desc = desc;
        this.sceneType = sceneType;
    }

    private BannerInfo(Builder builder) {
        this(builder.icon, builder.title, builder.desc, builder.sceneType);
        setBuilder(builder);
    }

    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BannerInfo)) {
            return false;
        }
        BannerInfo bannerInfo = (BannerInfo) obj;
        // A field that is null on both sides counts as matching.
        if (!(equals(this.icon, bannerInfo.icon) && equals(this.title, bannerInfo.title) && equals(this.desc, bannerInfo.desc) && equals(this.sceneType, bannerInfo.sceneType))) {
            isEqual = false;
        }
        return isEqual;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        // Zero doubles as the "not cached" marker, so a zero hash is recomputed on every call.
        if (hashCode != 0) {
            return hashCode;
        }
        int lastFieldHash = 0;
        String icon = this.icon;
        int withIcon = (icon != null ? icon.hashCode() : 0) * 37;
        String title = this.title;
        int withTitle = (withIcon + (title != null ? title.hashCode() : 0)) * 37;
        String desc = this.desc;
        int withDesc = (withTitle + (desc != null ? desc.hashCode() : 0)) * 37;
        Integer sceneType = this.sceneType;
        // Worked example: with icon, title and desc null and sceneType = 5, the three earlier
        // steps stay 0, so the result is 5.
        if (sceneType != null) {
            lastFieldHash = sceneType.hashCode();
        }
        int result = withDesc + lastFieldHash;
        this.hashCode = result;
        return result;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<BannerInfo> {

        public String icon;
        public String title;
        public String desc;
        public Integer sceneType;

        public Builder() {
        }

        /**
         * Copies the four fields from an existing message; a null source leaves them null.
         */
        public Builder(BannerInfo bannerInfo) {
            super((Message) bannerInfo);
            if (bannerInfo != null) {
                this.icon = bannerInfo.icon;
                this.title = bannerInfo.title;
                this.desc = bannerInfo.desc;
                this.sceneType = bannerInfo.sceneType;
            }
        }


        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder sceneType(Integer sceneType) {
            this.sceneType = sceneType;
            return this;
        }

        /**
         * Performs no required-field check, since all four fields are optional.
         */
        public BannerInfo build() {
            return new BannerInfo(this);
        }
    }
}
