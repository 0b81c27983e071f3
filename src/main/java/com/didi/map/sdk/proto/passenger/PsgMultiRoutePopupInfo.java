/*
 * Holds an immutable Wire protobuf message with three optional strings and one repeated string
 * field (tag 3). The nested Builder collects values in public mutable fields, and build passes the
 * builder to the private constructor. That constructor delegates to the public one and then calls
 * setBuilder. equals and hashCode cover all four fields, and the hash is cached in the inherited
 * hashCode field after its first computation.
 */
package com.didi.map.sdk.proto.passenger;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class PsgMultiRoutePopupInfo extends Message {

    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_SUBTITLE = "";
    /**
     * Shared default for tag 3; Collections.emptyList is immutable, so nothing may be added to
     * this instance.
     */
    public static final List<String> DEFAULT_NOTICELIST = Collections.emptyList();
    public static final String DEFAULT_BACKGROUNDIMG = "";

    //气泡标题
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String title;

    //气泡子标题
    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String subtitle;

    //气泡提示
    @ProtoField(tag = 3, type = Datatype.STRING, label = Label.REPEATED)
    public final List<String> noticeList;

    //气泡背景图
    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String backgroundImg;

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PsgMultiRoutePopupInfo)) {
            return false;
        }
        PsgMultiRoutePopupInfo other = (PsgMultiRoutePopupInfo) obj;
        return equals(title, other.title)
                && equals(subtitle, other.subtitle)
                && equals(noticeList, other.noticeList)
                && equals(backgroundImg, other.backgroundImg);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 counts as not yet computed, so an instance whose hash works out to 0
        // recomputes it on every call. Example: title "a" (hash 97), subtitle null, an empty
        // noticeList and backgroundImg null give 97, then 3589, then 132794, then 4913378.
        int result = hashCode;
        if (result == 0) {
            result = title != null ? title.hashCode() : 0;
            result = result * 37 + (subtitle != null ? subtitle.hashCode() : 0);
            // A null list adds 1, the same as an empty list, whose hashCode is 1 under the List
            // contract.
            result = result * 37 + (noticeList != null ? noticeList.hashCode() : 1);
            result = result * 37 + (backgroundImg != null ? backgroundImg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public PsgMultiRoutePopupInfo(String title, String subtitle, List<String> noticeList, String backgroundImg) {
        this.title = title;
        this.subtitle = subtitle;
        // Unlike the three strings, which are stored as given, the list goes through
        // immutableCopyOf.
        this.noticeList = immutableCopyOf(noticeList);
        this.backgroundImg = backgroundImg;
    }

    private PsgMultiRoutePopupInfo(Builder builder) {
        this(builder.title, builder.subtitle, builder.noticeList, builder.backgroundImg);
        // setBuilder runs only after this(...) has assigned every final field.
        setBuilder(builder);
    }

    public static final class Builder extends Message.Builder<PsgMultiRoutePopupInfo> {

        public String title;
        public String subtitle;
        public List<String> noticeList;
        public String backgroundImg;

        public Builder() {
        }

        public Builder(PsgMultiRoutePopupInfo message) {
            super(message);
            // A null source returns early, leaving all four builder fields null.
            if (message == null) {
                return;
            }
            this.title = message.title;
            this.subtitle = message.subtitle;
            this.noticeList = copyOf(message.noticeList);
            this.backgroundImg = message.backgroundImg;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder subtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder noticeList(List<String> noticeList) {
            // Assigning the public noticeList field directly skips the checkForNulls call made
            // here.
            this.noticeList = checkForNulls(noticeList);
            return this;
        }

        public Builder backgroundImg(String backgroundImg) {
            this.backgroundImg = backgroundImg;
            return this;
        }

        @Override
        public PsgMultiRoutePopupInfo build() {
            return new PsgMultiRoutePopupInfo(this);
        }
    }
}
