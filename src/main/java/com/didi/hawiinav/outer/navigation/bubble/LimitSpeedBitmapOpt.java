/*
 * Carries the settings for drawing a speed-limit camera bubble bitmap: image file names, body and
 * title text styling, speed icon placement, distance and several risk markers. All of these are
 * public fields with plain getters and setters. The constructor fills in defaults.
 * getResourcePaths folds a subset of the fields into one string on top of the base class's
 * toString, and the inherited isV2 flag picks which subset.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import com.didi.map.base.bubble.BaseBubbleBitmapOpt;

public class LimitSpeedBitmapOpt extends BaseBubbleBitmapOpt {
    /**
     * Image file names. The setter stores the caller's array itself, so later changes to that
     * array show through here.
     */
    public String[] fileName;
    /**
     * Like fileName, the padding arrays here and below are stored by reference, and nothing in
     * this class checks their length.
     */
    public int[] textPadding;
    public int textColor;
    public int textGravity;
    public String textName;
    public int[] titleTextPadding;
    public int titleTextColor;
    public int titleTextGravity;
    public String titleTextName;
    public int[] speedIconPadding;
    public int speedIconGravity;
    public String speedFileName;
    public String subSpeedFileName;
    /**
     * Starts at -1 and is part of the V2 resource string, so an unset distance appears there as
     * -1.
     */
    public int distance;
    /**
     * These three risk flags are independent, and nothing here stops more than one of them from
     * being true at once.
     */
    public boolean isHighRisk;
    public boolean isMediumHighRiskType;
    public boolean isMediumLowRiskType;
    public boolean speedSection;
    public boolean group;
    /**
     * Risk type and level default to 0 and the type name to an empty string. None of the three is
     * used in getResourcePaths.
     */
    public int riskType;
    public int riskLevel;
    public String riskTypeName;

    /**
     * Passes id and subId to the base constructor as (id, subId), the reverse of this
     * constructor's parameter order. Fields not set here, such as the text, title, icon and file
     * names, keep Java defaults: null for references and 0 for ints until a setter runs.
     */
    public LimitSpeedBitmapOpt(long subId, String id) {
        super(id, subId);
        isHighRisk = false;
        isMediumHighRiskType = false;
        isMediumLowRiskType = false;
        distance = -1;
        speedSection = false;
        group = false;
        riskType = 0;
        riskLevel = 0;
        riskTypeName = "";
    }

    public int getDistance() {
        return this.distance;
    }

    public String[] getFileName() {
        return this.fileName;
    }

    public boolean getIsHighRisk() {
        return this.isHighRisk;
    }

    public boolean getIsMediumHighRiskType() {
        return this.isMediumHighRiskType;
    }

    public boolean getIsMediumLowRiskType() {
        return this.isMediumLowRiskType;
    }

    /**
     * Builds the string from the base toString plus a branch chosen by isV2. The V2 branch appends
     * "camera", speedFileName, distance, the night flag, isHighRisk, "|" and group. For example,
     * speedFileName "s60", distance 200, day, high risk and not grouped give base +
     * "cameras60200falsetrue|false". A null name is appended as "null". Options that differ only
     * in fields not appended, such as colors or padding, produce the same string.
     */
    @Override
    public String getResourcePaths() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        if (isV2()) {
            sb.append("camera");
            sb.append(this.speedFileName);
            sb.append(this.distance);
            sb.append(isNight());
            sb.append(this.isHighRisk);
            sb.append("|");
            sb.append(this.group);
            return sb.toString();
        }
        // In the non-V2 branch, textName and the night flag are the only parts that vary after the
        // base string.
        sb.append("camera");
        sb.append(this.textName);
        sb.append(isNight());
        sb.append("|");
        return sb.toString();
    }

    public int getRiskLevel() {
        return this.riskLevel;
    }

    public int getRiskType() {
        return this.riskType;
    }

    public String getRiskTypeName() {
        return this.riskTypeName;
    }

    public String getSpeedFileName() {
        return this.speedFileName;
    }

    public int getSpeedIconGravity() {
        return this.speedIconGravity;
    }

    public int[] getSpeedIconPadding() {
        return this.speedIconPadding;
    }

    public String getSubSpeedFileName() {
        return this.subSpeedFileName;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public int getTextGravity() {
        return this.textGravity;
    }

    public String getTextName() {
        return this.textName;
    }

    public int[] getTextPadding() {
        return this.textPadding;
    }

    public int getTitleTextColor() {
        return this.titleTextColor;
    }

    public int getTitleTextGravity() {
        return this.titleTextGravity;
    }

    public String getTitleTextName() {
        return this.titleTextName;
    }

    public int[] getTitleTextPadding() {
        return this.titleTextPadding;
    }

    public boolean isGroup() {
        return this.group;
    }

    public boolean isSpeedSection() {
        return this.speedSection;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setFileName(String[] fileName) {
        this.fileName = fileName;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setIsHighRisk(boolean isHighRisk) {
        this.isHighRisk = isHighRisk;
    }

    public void setIsMediumHighRiskType(boolean isMediumHighRiskType) {
        this.isMediumHighRiskType = isMediumHighRiskType;
    }

    public void setIsMediumLowRiskType(boolean isMediumLowRiskType) {
        this.isMediumLowRiskType = isMediumLowRiskType;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public void setRiskType(int riskType) {
        this.riskType = riskType;
    }

    public void setRiskTypeName(String riskTypeName) {
        this.riskTypeName = riskTypeName;
    }

    public void setSpeedFileName(String speedFileName) {
        this.speedFileName = speedFileName;
    }

    public void setSpeedIconGravity(int speedIconGravity) {
        this.speedIconGravity = speedIconGravity;
    }

    public void setSpeedIconPadding(int[] speedIconPadding) {
        this.speedIconPadding = speedIconPadding;
    }

    public void setSpeedSection(boolean speedSection) {
        this.speedSection = speedSection;
    }

    public void setSubSpeedFileName(String subSpeedFileName) {
        this.subSpeedFileName = subSpeedFileName;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextGravity(int textGravity) {
        this.textGravity = textGravity;
    }

    public void setTextName(String textName) {
        this.textName = textName;
    }

    public void setTextPadding(int[] textPadding) {
        this.textPadding = textPadding;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setTitleTextGravity(int titleTextGravity) {
        this.titleTextGravity = titleTextGravity;
    }

    public void setTitleTextName(String titleTextName) {
        this.titleTextName = titleTextName;
    }

    public void setTitleTextPadding(int[] titleTextPadding) {
        this.titleTextPadding = titleTextPadding;
    }
}
