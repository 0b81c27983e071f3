/*
 * Supplies the file names, text colors and rendered bitmap for a label bubble, all taken from a
 * LableMarkerConfig and drawn through a MarkerBitmapUtil. Both fields are public and set by the
 * two-argument constructor; after the no-argument constructor they stay null and must be assigned
 * before any method that reads them is called. The night flag and whether BitmapUtil.fDensityXH is
 * at least 1.0 choose between parallel config values.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.common.utils.SystemUtil;

public class BlueLableBubble implements ILableBubble {

    public MarkerBitmapUtil markerBitmapUtil;
    public LableMarkerConfig markerConfig;

    public BlueLableBubble() {

    }

    public BlueLableBubble(LableMarkerConfig markerConfig, MarkerBitmapUtil markerBitmapUtil) {
        this.markerConfig = markerConfig;
        this.markerBitmapUtil = markerBitmapUtil;
    }

    @Override
    public String getMarkerFileName(boolean isNight, String markerName, int pos) {
        String mFileName = "";
        // Twelve names are chosen by night flag, density threshold and pos: 1 selects the left
        // variant, 2 the right, any other value the centre; markerName is not used.
        if (!isNight) {
            if (BitmapUtil.fDensityXH >= 1.0F) {
                if (1 == pos) {
                    mFileName = markerConfig.getFileNameLeft();
                } else if (2 == pos) {
                    mFileName = markerConfig.getFileNameRight();
                } else {
                    mFileName = markerConfig.getFileName();
                }
            } else {
                if (1 == pos) {
                    mFileName = markerConfig.getFileNameLeft2();
                } else if (2 == pos) {
                    mFileName = markerConfig.getFileNameRight2();
                } else {
                    mFileName = markerConfig.getFileName2();
                }
            }
        } else {
            if (BitmapUtil.fDensityXH >= 1.0F) {
                if (1 == pos) {
                    mFileName = markerConfig.getFileNameLeftNight();
                } else if (2 == pos) {
                    mFileName = markerConfig.getFileNameRightNight();
                } else {
                    mFileName = markerConfig.getFileNameNight();
                }
            } else {
                if (1 == pos) {
                    mFileName = markerConfig.getFileNameLeftNight2();
                } else if (2 == pos) {
                    mFileName = markerConfig.getFileNameRightNight2();
                } else {
                    mFileName = markerConfig.getFileNameNight2();
                }
            }
        }
        return mFileName;

    }

    @Override
    public String getIconFileName(boolean isNight, String markerName) {
        return "";
    }

    @Override
    public int getTextColor(boolean isNight, String markerName) {
        int color = 0;
        if (!isNight) {
            color = markerConfig.getFontColor();
        } else {
            color = markerConfig.getFontColorNight();
        }
        return color;
    }

    @Override
    public Bitmap getMarkerBitmap(Context context, String markerName, int backColor, String iconFileName, String markerText, boolean isNight, int iconSize) {
        // Without a context no bitmap is drawn and the caller receives null.
        if (context == null) {
            return null;
        }
        // Only the left padding is converted from dp; top, bottom and right are used as given and
        // shrink once the density threshold is met, so 14/31/11 become 8/19/8.
        int leftPadding = (int) SystemUtil.dip2px(context, 7f);
        int topPadding = 14;
        int bottomPadding = 31;
        int rightPadding = 11;
        if (BitmapUtil.fDensityXH >= 1.0F) {
            topPadding = 8;
            bottomPadding = 19;
            rightPadding = 8;
        }
        // leftPadding fills both the first and third slots of the array handed to
        // MarkerBitmapUtil.
        int[] padding = new int[]{leftPadding, topPadding, leftPadding, rightPadding};
        int txtSize = markerConfig.getFontSize();
        Bitmap bubbleIcon = null;
        // Day bubbles go through getMarkerBitmap with an extra argument of 17; night bubbles use
        // getMarkerBitmap_V2 without it.
        if (!isNight) {
            bubbleIcon = markerBitmapUtil.getMarkerBitmap(context, markerName, txtSize, backColor, iconFileName, bottomPadding, padding, 17);
        } else {
            bubbleIcon = markerBitmapUtil.getMarkerBitmap_V2(context, markerName, txtSize, backColor, iconFileName, bottomPadding, padding);
        }
        return bubbleIcon;
    }

}
