/*
 * Builds one horizontal lane-guidance image from a lane info record. configLaneBitmap checks that
 * the lane string and the new-flag string are non-empty and equally long. getNewLaneBitmaps then
 * turns each character position into an asset file name from its lane type, flag and property,
 * loading a fallback image when that asset is missing. mergeBitmaps lays the loaded images side by
 * side with a divider image between neighbours. The unmatched-lane counter and the lane height are
 * instance state rewritten on each call, so their values reflect only the latest call.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.outer.NaviUtil;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.navi.outer.navigation.NavigationGlobal;

/**
 * 负责车道线图片
 */
public class LaneBitmap {

    /**
     * Starts as 44 dp converted to pixels and is replaced by the first image's height on every
     * merge.
     */
    public int laneHeight;
    public final Bitmap dividingLineBitmap;
    public final int dividingLineWidth;
    public final Context context;
    public int notFoundLaneNum = 0;

    public LaneBitmap(@NonNull Context context) {
        this.context = context;
        float f = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. density 2.0 gives 88.5,
        // stored as 88.
        laneHeight = (int) (44.0f * f + 0.5f);
        Bitmap dividingLine = NavigationWrapperUtil_V2.readAssetsImg(context, "lane_dividingline_hard.png", false);
        // If the divider asset fails to load, its width is 0 and lanes are drawn edge to edge with
        // no gap.
        if (dividingLine != null) {
            dividingLineBitmap = NaviUtil.adaptFromXhResource(dividingLine);
            dividingLineWidth = dividingLineBitmap.getWidth();
        } else {
            dividingLineBitmap = null;
            dividingLineWidth = 0;
        }
    }

    public final Bitmap mergeBitmaps(Bitmap[] bmps) {
        // Slot 0 must be present because it supplies the canvas height.
        if (bmps == null || bmps.length < 1 || bmps[0] == null) {
            HWLog.i("nv", "mergePics return null");
            return null;
        }

        int length = bmps.length;
        // Later images taller than the first are cut at this height; shorter ones leave
        // transparent space below, since a new ARGB_8888 bitmap starts transparent.
        laneHeight = bmps[0].getHeight();
        int d = length - 1;
        // Each present slot except the last is followed by a divider, e.g. three 60px lanes with
        // a 4px divider give 3*60 + 2*4 = 188px.
        int widths = 0;
        for (int i = 0; i < length; i++) {
            if (bmps[i] != null) {
                widths += bmps[i].getWidth();
                if (i != d) {
                    widths += dividingLineWidth;
                }
            }
        }
        Bitmap newb = Bitmap.createBitmap(widths, laneHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);

        int left = 0;
        for (int i = 0; i < length; i++) {
            if (bmps[i] != null) {
                cv.drawBitmap(bmps[i], left, 0, null);
                left = left + bmps[i].getWidth();

                if (i != d) {
                    if (dividingLineBitmap != null) {
                        cv.drawBitmap(dividingLineBitmap, left, 0, null);
                    }
                    // Advances by the divider width even without a divider image, so positions
                    // match the width sum above.
                    left += dividingLineWidth;
                }
            }
        }
        cv.save();
        cv.restore();
        return newb;
    }

    public Bitmap configLaneBitmap(RouteGuidanceLaneInfo laneInfo) {
        // Reset first so that every early return below reports zero unmatched lanes.
        notFoundLaneNum = 0;
        if (laneInfo == null || laneInfo.lane == null || laneInfo.lane.length() == 0 ||
                laneInfo.newFlag == null || laneInfo.newFlag.length() == 0
        ) {
            HWLog.i("nv", "configLaneBitmap return null");
            return null;
        }

        int laneStr_length = laneInfo.lane.length();
        // Each position pairs one lane character with one flag character, so unequal lengths are
        // rejected.
        if (laneInfo.newFlag.length() != laneStr_length) {
            HWLog.i("nv", "configLaneBitmap return null, !=length ");
            return null;
        }

        char[] laneChar = laneInfo.lane.toCharArray();
        char[] newLaneChar = (laneInfo.newFlag != null && laneInfo.newFlag.length() > 0) ?
                laneInfo.newFlag.toCharArray() : "".toCharArray();
        // The property string uses the same positions but may be shorter; the loop below handles
        // that per slot.
        char[] laneProperties = laneInfo.property.toCharArray();
        Bitmap[] laneBmps = getNewLaneBitmaps(laneChar, newLaneChar, laneProperties);
        // Failures while creating or drawing the merged bitmap give null instead of propagating to
        // the caller.
        try {
            return mergeBitmaps(laneBmps);
        } catch (Exception e) {
            HWLog.i("nv", "configLaneBitmap return null, Exception:" + e.getMessage());
            return null;
        }
    }


    /**
     * Writes the property-based flag changes back into newLaneChar in place. Returns null for null
     * inputs or unequal lengths. A slot stays null only when both its own asset and the fallback
     * fail to load.
     */
    public Bitmap[] getNewLaneBitmaps(char[] laneChar, char[] newLaneChar, char[] laneProperties) {
        if (laneChar == null || newLaneChar == null) {
            return null;
        }

        int bmpCount = laneChar.length;
        if (newLaneChar.length != bmpCount) {
            return null;
        }

        Bitmap[] laneBmps = new Bitmap[bmpCount];
        for (int i = 0; i < bmpCount; i++) {
            boolean isBusLane = false; //是否为公交车道

            // 解析车道属性，HOV、潮汐、可变车道调整newFlag
            try {
                // A property array shorter than the lane array throws here; the catch leaves the
                // slot as a non-bus lane with its flag unchanged.
                switch (laneProperties[i]) {
                    case '1': // 公交车道
                        isBusLane = true;
                        break;
                    case '2': // HOV车道
                        // The HOV flag becomes '0' or '1' from the global gray setting, whatever
                        // it was before.
                        if (NavigationGlobal.isShowLaneHovGray()) {
                            newLaneChar[i] = '0';
                        } else {
                            newLaneChar[i] = '1';
                        }
                        break;
                    case '3': // 潮汐车道
                        // Fall through
                    case '4': // 可变车道
                        // Any non-'0' flag is normalised to '1'; a '0' flag is kept.
                        if (newLaneChar[i] != '0') {
                            newLaneChar[i] = '1';
                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // 属性解析失败时按非公交车道处理
            }

            char type = laneChar[i];
            char newFlag = newLaneChar[i];
            // Positions past the end of the property array fall to the default branch.
            char property = i < laneProperties.length ? laneProperties[i] : '0';
            StringBuilder builder = new StringBuilder("lane_");
            // Examples: type 'B', flag 'C', property '1' gives "lane_b_c_bus.png"; property '2'
            // with its flag forced to '1' gives "lane_1_hov.png"; type 'A', flag '0', no property
            // gives "lane_a.png".
            switch (property) {
                case '1':
                    builder.append(String.valueOf(type).toLowerCase());
                    if (newFlag != '0') {
                        builder.append("_");
                        builder.append(String.valueOf(newFlag).toLowerCase());
                    }
                    builder.append("_bus.png");
                    break;
                case '2':
                    builder.append(String.valueOf(newFlag).toLowerCase());
                    builder.append("_hov.png");
                    break;
                case '3':
                    builder.append(String.valueOf(newFlag).toLowerCase());
                    builder.append("_tide.png");
                    break;
                case '4':
                    builder.append(String.valueOf(newFlag).toLowerCase());
                    builder.append("_variable.png");
                    break;
                case '5':
                    builder.append(String.valueOf(newFlag).toLowerCase());
                    builder.append("_bicycle.png");
                    break;
                default:
                    builder.append(String.valueOf(type).toLowerCase());
                    if (newFlag != '0') {
                        builder.append("_");
                        builder.append(String.valueOf(newFlag).toLowerCase());
                    }
                    builder.append(".png");
                    break;
            }
            String laneName = builder.toString();
            // Counted when the built name is the fallback name itself. It is counted again below
            // if that image then fails to load.
            if (laneName.equals("lane_d.png")) {
                notFoundLaneNum++;
            }
            laneBmps[i] = NavigationWrapperUtil_V2.readAssetsImg(context, laneName, false);
            if (laneBmps[i] != null) {
                // Loaded images go through the same adaptFromXhResource step as the divider.
                laneBmps[i] = NaviUtil.adaptFromXhResource(laneBmps[i]);
            } else {
                // Bus lanes fall back to their own image and are not added to the unmatched count.
                if (isBusLane) {
                    // 公交车道
                    laneBmps[i] = NavigationWrapperUtil_V2.readAssetsImg(context, "lane_d_bus.png", false);
                } else {
                    laneBmps[i] = NavigationWrapperUtil_V2.readAssetsImg(context, "lane_d.png", false);
                    notFoundLaneNum++;
                }
                if (laneBmps[i] != null)
                    laneBmps[i] = NaviUtil.adaptFromXhResource(laneBmps[i]);
            }
        }
        return laneBmps;
    }

    public int getNotFoundLaneNum() {
        return notFoundLaneNum;
    }
}
