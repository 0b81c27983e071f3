package com.didi.map.setting.sdk.business.pb;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * The driver's navigation settings as the server keeps them.
 */
public final class ConfInfo extends Message {
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Boolean DEFAULT_AUTONAVI = false;
    public static final Boolean DEFAULT_TRIPAUTONAVI = false;
    public static final Boolean DEFAULT_TRAFFIC = false;
    public static final Boolean DEFAULT_DSTGUIDELINE = false;
    public static final Boolean DEFAULT_BROADCAST = false;
    public static final Boolean DEFAULT_LIGHTCOLUMN = false;
    public static final Boolean DEFAULT_MJONAVI = false;
    public static final Boolean DEFAULT_VOICEASSIST = false;
    public static final Boolean DEFAULT_EXPLOREWAY = false;
    public static final Integer DEFAULT_PATHPREFERENCES = 0;
    public static final Boolean DEFAULT_VOICEBYPHONE = false;
    public static final Boolean DEFAULT_RECORDLOCATION = false;

    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long timestamp;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public final NaviType naviType;

    @ProtoField(tag = 3, type = Message.Datatype.BOOL)
    public final Boolean autoNavi;

    @ProtoField(tag = 4, type = Message.Datatype.BOOL)
    public final Boolean tripAutoNavi;

    @ProtoField(tag = 5, type = Message.Datatype.ENUM)
    public final NightMode nightmode;

    @ProtoField(tag = 6, type = Message.Datatype.ENUM)
    public final ViewMode viewMode;

    @ProtoField(tag = 7, type = Message.Datatype.BOOL)
    public final Boolean traffic;

    @ProtoField(tag = 8, type = Message.Datatype.BOOL)
    public final Boolean dstGuideLine;

    @ProtoField(tag = 9, type = Message.Datatype.BOOL)
    public final Boolean broadcast;

    @ProtoField(tag = 10, type = Message.Datatype.BOOL)
    public final Boolean lightColumn;

    @ProtoField(tag = 11, type = Message.Datatype.BOOL)
    public final Boolean mjoNavi;

    @ProtoField(tag = 12, type = Message.Datatype.BOOL)
    public final Boolean voiceAssist;

    @ProtoField(tag = 13, type = Message.Datatype.BOOL)
    public final Boolean exploreWay;

    @ProtoField(tag = 14, type = Message.Datatype.INT32)
    public final Integer pathPreferences;

    @ProtoField(tag = 15, type = Message.Datatype.ENUM)
    public final MusicControl musicControl;

    @ProtoField(tag = 16, type = Message.Datatype.BOOL)
    public final Boolean voiceByPhone;

    @ProtoField(tag = 17, type = Message.Datatype.BOOL)
    public final Boolean recordLocation;

    public ConfInfo(Long timestamp, NaviType naviType, Boolean autoNavi, Boolean tripAutoNavi, NightMode nightmode, ViewMode viewMode, Boolean traffic, Boolean dstGuideLine, Boolean broadcast, Boolean lightColumn, Boolean mjoNavi, Boolean voiceAssist, Boolean exploreWay, Integer pathPreferences, MusicControl musicControl, Boolean voiceByPhone, Boolean recordLocation) {
        this.timestamp = timestamp;
        this.naviType = naviType;
        this.autoNavi = autoNavi;
        this.tripAutoNavi = tripAutoNavi;
        this.nightmode = nightmode;
        this.viewMode = viewMode;
        this.traffic = traffic;
        this.dstGuideLine = dstGuideLine;
        this.broadcast = broadcast;
        this.lightColumn = lightColumn;
        this.mjoNavi = mjoNavi;
        this.voiceAssist = voiceAssist;
        this.exploreWay = exploreWay;
        this.pathPreferences = pathPreferences;
        this.musicControl = musicControl;
        this.voiceByPhone = voiceByPhone;
        this.recordLocation = recordLocation;
    }

    private ConfInfo(Builder builder) {
        this(builder.timestamp, builder.naviType, builder.autoNavi, builder.tripAutoNavi, builder.nightmode, builder.viewMode, builder.traffic, builder.dstGuideLine, builder.broadcast, builder.lightColumn, builder.mjoNavi, builder.voiceAssist, builder.exploreWay, builder.pathPreferences, builder.musicControl, builder.voiceByPhone, builder.recordLocation);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ConfInfo)) {
            return false;
        }
        ConfInfo o = (ConfInfo) other;
        return equals(timestamp, o.timestamp)
                && equals(naviType, o.naviType)
                && equals(autoNavi, o.autoNavi)
                && equals(tripAutoNavi, o.tripAutoNavi)
                && equals(nightmode, o.nightmode)
                && equals(viewMode, o.viewMode)
                && equals(traffic, o.traffic)
                && equals(dstGuideLine, o.dstGuideLine)
                && equals(broadcast, o.broadcast)
                && equals(lightColumn, o.lightColumn)
                && equals(mjoNavi, o.mjoNavi)
                && equals(voiceAssist, o.voiceAssist)
                && equals(exploreWay, o.exploreWay)
                && equals(pathPreferences, o.pathPreferences)
                && equals(musicControl, o.musicControl)
                && equals(voiceByPhone, o.voiceByPhone)
                && equals(recordLocation, o.recordLocation);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (naviType != null ? naviType.hashCode() : 0);
            result = result * 37 + (autoNavi != null ? autoNavi.hashCode() : 0);
            result = result * 37 + (tripAutoNavi != null ? tripAutoNavi.hashCode() : 0);
            result = result * 37 + (nightmode != null ? nightmode.hashCode() : 0);
            result = result * 37 + (viewMode != null ? viewMode.hashCode() : 0);
            result = result * 37 + (traffic != null ? traffic.hashCode() : 0);
            result = result * 37 + (dstGuideLine != null ? dstGuideLine.hashCode() : 0);
            result = result * 37 + (broadcast != null ? broadcast.hashCode() : 0);
            result = result * 37 + (lightColumn != null ? lightColumn.hashCode() : 0);
            result = result * 37 + (mjoNavi != null ? mjoNavi.hashCode() : 0);
            result = result * 37 + (voiceAssist != null ? voiceAssist.hashCode() : 0);
            result = result * 37 + (exploreWay != null ? exploreWay.hashCode() : 0);
            result = result * 37 + (pathPreferences != null ? pathPreferences.hashCode() : 0);
            result = result * 37 + (musicControl != null ? musicControl.hashCode() : 0);
            result = result * 37 + (voiceByPhone != null ? voiceByPhone.hashCode() : 0);
            result = result * 37 + (recordLocation != null ? recordLocation.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ConfInfo> {
        public Long timestamp;
        public NaviType naviType;
        public Boolean autoNavi;
        public Boolean tripAutoNavi;
        public NightMode nightmode;
        public ViewMode viewMode;
        public Boolean traffic;
        public Boolean dstGuideLine;
        public Boolean broadcast;
        public Boolean lightColumn;
        public Boolean mjoNavi;
        public Boolean voiceAssist;
        public Boolean exploreWay;
        public Integer pathPreferences;
        public MusicControl musicControl;
        public Boolean voiceByPhone;
        public Boolean recordLocation;

        public Builder() {
        }

        public Builder(ConfInfo message) {
            super(message);
            if (message == null) {
                return;
            }
            this.timestamp = message.timestamp;
            this.naviType = message.naviType;
            this.autoNavi = message.autoNavi;
            this.tripAutoNavi = message.tripAutoNavi;
            this.nightmode = message.nightmode;
            this.viewMode = message.viewMode;
            this.traffic = message.traffic;
            this.dstGuideLine = message.dstGuideLine;
            this.broadcast = message.broadcast;
            this.lightColumn = message.lightColumn;
            this.mjoNavi = message.mjoNavi;
            this.voiceAssist = message.voiceAssist;
            this.exploreWay = message.exploreWay;
            this.pathPreferences = message.pathPreferences;
            this.musicControl = message.musicControl;
            this.voiceByPhone = message.voiceByPhone;
            this.recordLocation = message.recordLocation;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder naviType(NaviType naviType) {
            this.naviType = naviType;
            return this;
        }

        public Builder autoNavi(Boolean autoNavi) {
            this.autoNavi = autoNavi;
            return this;
        }

        public Builder tripAutoNavi(Boolean tripAutoNavi) {
            this.tripAutoNavi = tripAutoNavi;
            return this;
        }

        public Builder nightmode(NightMode nightmode) {
            this.nightmode = nightmode;
            return this;
        }

        public Builder viewMode(ViewMode viewMode) {
            this.viewMode = viewMode;
            return this;
        }

        public Builder traffic(Boolean traffic) {
            this.traffic = traffic;
            return this;
        }

        public Builder dstGuideLine(Boolean dstGuideLine) {
            this.dstGuideLine = dstGuideLine;
            return this;
        }

        public Builder broadcast(Boolean broadcast) {
            this.broadcast = broadcast;
            return this;
        }

        public Builder lightColumn(Boolean lightColumn) {
            this.lightColumn = lightColumn;
            return this;
        }

        public Builder mjoNavi(Boolean mjoNavi) {
            this.mjoNavi = mjoNavi;
            return this;
        }

        public Builder voiceAssist(Boolean voiceAssist) {
            this.voiceAssist = voiceAssist;
            return this;
        }

        public Builder exploreWay(Boolean exploreWay) {
            this.exploreWay = exploreWay;
            return this;
        }

        public Builder pathPreferences(Integer pathPreferences) {
            this.pathPreferences = pathPreferences;
            return this;
        }

        public Builder musicControl(MusicControl musicControl) {
            this.musicControl = musicControl;
            return this;
        }

        public Builder voiceByPhone(Boolean voiceByPhone) {
            this.voiceByPhone = voiceByPhone;
            return this;
        }

        public Builder recordLocation(Boolean recordLocation) {
            this.recordLocation = recordLocation;
            return this;
        }

        /** Same as {@link #pathPreferences}. */
        public Builder pathPreference(Integer pathPreference) {
            return pathPreferences(pathPreference);
        }

        /** Same as {@link #musicControl}. */
        public Builder audioFocusStyle(MusicControl audioFocusStyle) {
            return musicControl(audioFocusStyle);
        }

        /** Same as {@link #voiceByPhone}. */
        public Builder playTtsWhenCall(Boolean playTtsWhenCall) {
            return voiceByPhone(playTtsWhenCall);
        }

        @Override
        public ConfInfo build() {
            return new ConfInfo(this);
        }
    }
}
