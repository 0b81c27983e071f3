package com.didi.map.setting.sdk.business.data;

import java.io.Serializable;

/**
 * The driver's navigation settings: which navigator opens, day/night and view modes, what the map
 * shows and says, and the version of them the server has.
 */
public class MapSettingData implements Serializable {
    public String naviType;
    public boolean autoNav;
    public boolean tripAutoNav;
    public int nightMode;
    public int viewModel;
    public boolean traffic;
    public boolean dstGuideLine;
    public boolean broadCast;
    public boolean lightColumn;
    public boolean mjoNavi;
    public boolean voiceAssist;
    public boolean exploreWay;
    public int audioFocusStyle;
    public boolean isPlayTtsWhenCall;
    public int pathPreference;
    public boolean recordLocation;
    public int screenOrientation;
    public long confVersion;
    public boolean isUploadSuccess;

    /** Takes every setting of the other data (the upload state included). */
    public void updateData(MapSettingData other) {
        if (other == null) {
            return;
        }
        this.naviType = other.naviType;
        this.autoNav = other.autoNav;
        this.tripAutoNav = other.tripAutoNav;
        this.nightMode = other.nightMode;
        this.viewModel = other.viewModel;
        this.traffic = other.traffic;
        this.dstGuideLine = other.dstGuideLine;
        this.broadCast = other.broadCast;
        this.lightColumn = other.lightColumn;
        this.mjoNavi = other.mjoNavi;
        this.voiceAssist = other.voiceAssist;
        this.exploreWay = other.exploreWay;
        this.audioFocusStyle = other.audioFocusStyle;
        this.isPlayTtsWhenCall = other.isPlayTtsWhenCall;
        this.pathPreference = other.pathPreference;
        this.recordLocation = other.recordLocation;
        this.screenOrientation = other.screenOrientation;
        this.confVersion = other.confVersion;
        this.isUploadSuccess = other.isUploadSuccess;
    }

    /** Sets the server's config version; isUploadSuccess tells whether the local data has reached the server. */
    public void updateConfVersion(Long confVersion, boolean isUploadSuccess) {
        if (confVersion != null) {
            this.confVersion = confVersion;
        }
        this.isUploadSuccess = isUploadSuccess;
    }
}
