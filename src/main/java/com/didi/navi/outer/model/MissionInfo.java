/*
 * Holds one navigation mission and its buttons with plain getters and setters, and nothing
 * validates or copies values. Getters hand out the stored lists themselves, and setters keep the
 * reference they are given. Editing a list returned by a getter, or later editing a list passed to
 * a setter, therefore changes the mission.
 */
package com.didi.navi.outer.model;

import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A mission shown during navigation: its id, type and shape, where it shows and its coordinates,
 * its title and picture, the route it belongs to and its buttons.
 * Each list starts empty rather than null. Same-package code can still replace it.
 */
public class MissionInfo {

    /** A button of the mission: its title, type, value and picture. */
    public static class ButtonInfo {
        /**
         * All four fields stay null or 0 until set, and the setters accept any value.
         */
        private String buttonTitle;
        private int buttonType;
        private String buttonValue;
        private String buttonPicUrl;

        public String getButtonTitle() {
            return buttonTitle;
        }

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public int getButtonType() {
            return buttonType;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public String getButtonValue() {
            return buttonValue;
        }

        public void setButtonValue(String buttonValue) {
            this.buttonValue = buttonValue;
        }

        public String getButtonPicUrl() {
            return buttonPicUrl;
        }

        public void setButtonPicUrl(String buttonPicUrl) {
            this.buttonPicUrl = buttonPicUrl;
        }
    }

    /**
     * These fields are package-private with no accessors for the pickup and drop-off points, so
     * only same-package code reads or fills those two. buttons is reached through getButtonInfo
     * and setButtonInfo.
     */
    List<GeoPoint>  pickupPoints   = new ArrayList<GeoPoint>();
    List<GeoPoint>  dropoffPoints  = new ArrayList<GeoPoint>();
    List<ButtonInfo> buttons       = new ArrayList<ButtonInfo>();

    private int missionId;
    private List<GeoPoint> showPoss = new ArrayList<GeoPoint>();
    private int shapeType;
    private List<GeoPoint> missionCoors = new ArrayList<GeoPoint>();
    private int missionType;
    /**
     * Title and picture URL stay null until set, and routeId stays 0.
     */
    private String missionTitle;
    private String missionPicUrl;
    private long routeId;

    public int getMissionId() {
        return missionId;
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    /** The points where the mission shows. */
    public List<GeoPoint> getShowPoss() {
        return showPoss;
    }

    public void setShowPoss(List<GeoPoint> showPoss) {
        // Accepts null, after which getShowPoss returns null instead of an empty list;
        // setMissionCoors and setButtonInfo behave the same way.
        this.showPoss = showPoss;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    /** The mission's own coordinates (its shape). */
    public List<GeoPoint> getMissionCoors() {
        return missionCoors;
    }

    public void setMissionCoors(List<GeoPoint> missionCoors) {
        this.missionCoors = missionCoors;
    }

    public int getMissionType() {
        return missionType;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public String getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public String getMissionPicUrl() {
        return missionPicUrl;
    }

    public void setMissionPicUrl(String missionPicUrl) {
        this.missionPicUrl = missionPicUrl;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public List<ButtonInfo> getButtonInfo() {
        // Returns the buttons list itself; setButtonInfo swaps in another one.
        return buttons;
    }

    public void setButtonInfo(List<ButtonInfo> buttonInfo) {
        this.buttons = buttonInfo;
    }
}
