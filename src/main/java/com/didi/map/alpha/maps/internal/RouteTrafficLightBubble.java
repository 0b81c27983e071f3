/*
 * Builds the bitmap for a route marker that merges a traffic light with its countdown bubble. A
 * caller sets the light colour, direction, position and flags through the setters, then calls
 * getMarkerBitmap. That method chooses the animated or the static path and maps the light to a
 * colour name and the direction to a rotation angle. It then builds asset file names under
 * filePath and passes them to MarkerBitmapUtil, which draws either the shrunken or the full
 * marker. The last good animated bitmap is kept in cachedBitmap as a fallback, and it is dropped
 * whenever the static path runs.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.basic.HWContextProvider;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.common.MarkerBitmapUtil;
import com.didi.map.common.utils.SystemUtil;
import com.didi.map.outer.model.LatLng;

/**
 * 气泡与信号灯合并
 */
public class RouteTrafficLightBubble implements ILableBubble {
    public final LableMarkerConfig config;
    public String filePath = "map/";
    public boolean animation = false;
    public final MarkerBitmapUtil bitmapUtil;
    public LatLng latLng;
    public int lightDirection;
    public int light;
    public int lightIdx;
    public boolean baseVersion;
    /**
     * Holds the last non-null bitmap from the animated path. It is returned only when a later
     * animated frame with idx > 0 comes back null, and getMarkerBitmap sets it to null whenever
     * animation is off.
     */
    public Bitmap cachedBitmap;
    /**
     * Value 0 selects the plain light asset name in getLightFileName. Any other value selects the
     * fixed green asset or the animation assets.
     */
    public int specialType = 0;

    public static final int GREEN = 1;
    public static final int YELLOW = 2;
    public static final int RED = 3;
    public static final int UNKNOWN = 0;

    public static final int TLD_GO_STRAIGHT = 1;//直行
    public static final int TLD_LEFT = 2; // 左转
    public static final int TLD_RIGHT = 3;//右转
    public static final int TLD_UNKNOWN = 0;//未知
    public int picCount; // 倒计时便数
    /**
     * The drawing paths test for exactly 1, but isLightShrink() tests only the lowest bit. A value
     * of 3 therefore reads as shrunk from isLightShrink() while still taking the full-marker path
     * when drawing.
     */
    public int isLightShrink;


    /**
     * Keeps the config used for marker file names and text colour, plus the bitmap util and light
     * index that every drawing call passes on.
     */
    public RouteTrafficLightBubble(LableMarkerConfig lableMarkerConfig, MarkerBitmapUtil bitmapUtil, int lightIdx) {
        this.config = lableMarkerConfig;
        this.bitmapUtil = bitmapUtil;
        this.lightIdx = lightIdx;

        int bubbleWidth = SystemUtil.dip2px(HWContextProvider.getContext(), 9.0f + 9.0f); //实际气泡宽度
        int bubbleHeight = SystemUtil.dip2px(HWContextProvider.getContext(), 14.0f);// 实际气泡高度

    }

    /**
     * 获取方向padding
     */
    @Nullable
    public static Rect trafficDirPadding(Context context, int direction){
        // The 9dp value pads the vertical side and the 14dp value pads the horizontal side of the
        // light.
        int straightPadInternal = DisplayUtils.dip2px(context, 9.0f);
        int sideInternal = DisplayUtils.dip2px(context, 14.0f);
        // Rect arguments are left, top, right, bottom. Direction 0 pads right and bottom, 1 pads
        // right and top, 2 pads left and bottom, and 3 pads left and top. Any other direction
        // returns null.
        switch (direction) {
            case 0:
                return new Rect(0, 0, sideInternal, straightPadInternal);
            case 1:
                return new Rect(0, straightPadInternal, sideInternal, 0);
            case 2:
                return new Rect(sideInternal, 0, 0, straightPadInternal);
            case 3:
                return new Rect(sideInternal, straightPadInternal, 0, 0);
            default:
                return null;
        }
    }

    public final String[] getCountFileNames(int fmtLen, String color, String content) {
        String[] countFiles = new String[content.length()];
        if ("green".equals(color) && baseVersion) {
            countFiles[0] = filePath + "traffic_light_green_pass@3" + ".png";
        } else {
            for (int i = 0; i < fmtLen; i++) {
                countFiles[i] = String.format(filePath + "traffic_light_number_%1$s_%2$s@3x.png", color, content.charAt(i) + "");

            }
        }
        return countFiles;
    }

    public final String getLightFileName(int fmtLen, String color) {
        String lightFile = null;
        if (specialType == 0) {
            lightFile = String.format(filePath + "traffic_light_%1$s_%2$s@3x.png", color, fmtLen + "");
        } else {
            if (color.equals("green")) {
                lightFile = String.format(filePath + "traffic_light_green@3x.png", color, fmtLen + "");
            } else {
                lightFile = String.format(filePath + "traffic_light_animation_%1$s_%2$s@3x.png", color, fmtLen + "");
            }
        }
        return lightFile;
    }

    /**
     * 获取倒计时动画，只用于动画的时候
     */
    @Nullable
    public Bitmap getAnimationBitmap(Context context, @NonNull String content, int idx, int picCount, boolean isVertical, boolean requestScreenBitmap) {
        if (context == null) {
            return null;
        }
        final int fmtLen = content.length();
        int angle = 0;

        // Directions 0 and 1 keep the light unrotated, 2 rotates it by 270 degrees, and 3 or any
        // other value rotates it by 90 degrees.
        final int hbearing = lightDirection;
        if (hbearing == 1 || hbearing == 0) {
            angle = 0;
        } else if (hbearing == 2) {
            angle = 270;
        } else {
            angle = 90;
        }

        // RED maps to red and GREEN to green. YELLOW, UNKNOWN and any other value fall through to
        // yellow.
        String color = "yellow";
        if (light == RED) {
            color = "red";
        } else if (light == GREEN) {
            color = "green";
        }

        String[] countFiles = this.getCountFileNames(fmtLen, color, content);

        String lightFile = this.getLightFileName(idx, color);

        boolean isGreenPass = false;
        if (light == GREEN && baseVersion) {
            isGreenPass = true;
        }

        // Only the value 1 selects the shrunken marker, and that variant takes neither the light
        // file nor the angle.
        if (this.isLightShrink == 1) {
            return bitmapUtil.getTrafficLightShrinkMarker(context, countFiles, color, isGreenPass, picCount, this.filePath, lightIdx, isVertical, requestScreenBitmap);
        } else {
            return bitmapUtil.getTrafficLightMarker(color, this.filePath, context, countFiles, lightFile, angle, isGreenPass,
                    picCount, lightIdx, specialType, isVertical, requestScreenBitmap);
        }
    }

    /**
     * Returns null when there is no context. Otherwise the size depends only on routeName;
     * content, idx and picCount are not read.
     */
    public int[] getBitmapWh(Context context, @NonNull String content, int idx, String routeName, int picCount) {
        if (context == null) {
            return null;
        }

        return bitmapUtil.getMultiRouteWH(context, routeName);
    }

    @Override
    public String getIconFileName(boolean isDefault, String selected) {
        return "";
    }

    @Override
    public Bitmap getMarkerBitmap(Context context, @NonNull String content, int idx, String routeName, String selected, boolean isVertical, int picCount, boolean requestScreenBitmap) {
        if (context == null) {
            return null;
        }
        // The animated path returns from inside this branch, so the static colour, angle and file
        // logic below runs only when animation is off.
        if (animation) {
            Bitmap bmp = this.getAnimationBitmap(context, content, idx, picCount, isVertical, requestScreenBitmap);
            if (bmp == null) {
                HWLog.i("RouteTrafficLight", "animation bitmap null ");
                // Frame 0 gets no fallback, so a null first frame returns null. Later frames reuse
                // the previous good frame instead of leaving the marker blank.
                if (idx > 0) {
                    bmp = cachedBitmap;
                }
            } else {
                cachedBitmap = bmp;
            }
            return bmp;
        } else {
            // Dropping the cache means a stale animated frame cannot be returned after animation
            // is switched on again.
            cachedBitmap = null;
        }
        final int fmtLen = content.length();
        int angle = 0;
        String color = "yellow";
        if (light == RED) {
            color = "red";
        } else if (light == GREEN) {
            color = "green";
        }
        String[] countFiles = this.getCountFileNames(fmtLen, color, content);
        if (countFiles.length == 0) {
            HWLog.i("countFile", "countFiles is empty:" + color + "," + content);
        }
        // The static marker always uses light image index 0, whatever frame idx was passed.
        String lightFile = this.getLightFileName(0, color);

        final int hbearing = lightDirection;
        if (hbearing == 1 || hbearing == 0) {
            angle = 0;
        } else if (hbearing == 2) {
            angle = 270;
        } else {
            angle = 90;
        }

        boolean isGreenPass = false;
        if (light == GREEN && baseVersion) {
            isGreenPass = true;
        }

        if (this.isLightShrink == 1) {
            return bitmapUtil.getTrafficLightShrinkMarker(context, countFiles, color, isGreenPass, picCount, this.filePath, lightIdx, isVertical, requestScreenBitmap);
        } else {
            return bitmapUtil.getTrafficLightMarker(color, this.filePath, context, countFiles, lightFile, angle, isGreenPass,
                    picCount, lightIdx, specialType, isVertical, requestScreenBitmap);
        }

    }

    @Override
    public String getMarkerFileName(boolean isDefault, String selected, int idx) {
        // The density threshold picks between two asset sets. Within each set, isDefault chooses
        // the non-night name over the night name.
        if (BitmapUtil.fDensityXH >= 1) {
            return isDefault ? this.config.getFileNameRight() : this.config.getFileNameRightNight();
        }
        return isDefault ? this.config.getFileNameRight2() : this.config.getFileNameRightNight2();
    }

    @Override
    public int getTextColor(boolean isDefault, String selected) {
        return this.config.getFontColor();
    }

    public boolean isSameBubble(LatLng latLng) {
        // Calls equals on the argument, so passing a null LatLng throws NullPointerException.
        if (latLng.equals(this.latLng)) {
            return true;
        }
        return false;
    }

    public void setAnimation(boolean isAnimation) {
        this.animation = isAnimation;
    }

    public void setBaseVersion(boolean isBaseVersion) {
        this.baseVersion = isBaseVersion;
    }

    public void setFilePath(String path) {
        this.filePath = path;
    }

    public void setIsLightShrink(int isShrink) {
        this.isLightShrink = isShrink;
    }

    public boolean isLightShrink() {
        return ((isLightShrink & 1) != 0);
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public void setLightDirection(int direction) {
        this.lightDirection = direction;
    }

    public void setSpecialType(int type) {
        this.specialType = type;
    }

    public int getSpecialType() {
        return this.specialType;
    }
}
