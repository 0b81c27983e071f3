/*
 * Builds the set of candidate bubble placements for a map marker: one overlay rectangle for each
 * line angle, each carrying a NotingInfo built for that angle. getInstance fixes the pixel sizes
 * (shadow, padding, line length) once, and createBuilder copies them into every NotingInfoBuilder.
 * The genBuilder variants add the anchor and line bitmap keys. genAllCustom then walks an angle
 * table, picks the top, bottom, right or left builder for each angle, and turns each build into a
 * Bubble.OverlayRect.
 */
package com.didi.map.base.bubble;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import androidx.annotation.ColorInt;

import com.didi.hawaii.utils.DisplayUtils;
import com.didi.map.mapbase.R;

import java.util.ArrayList;
import java.util.List;

public class NotingInfoFactory {

    /**
     * Created lazily by getInstance, so every size below comes from the Context passed on the
     * first call.
     */
    public static NotingInfoFactory instance;

    public final Rect markerShadow = new Rect();
    public final Rect markerPadding = new Rect();

    /**
     * 50 is only the field default; getInstance replaces it with 32 dp converted to pixels.
     */
    public int lineLength = 50;

    /**
     * Only the first call reads context; later calls return the same object unchanged, even with
     * another Context.
     */
    public static NotingInfoFactory getInstance(Context context) {
        if (instance == null) {
            instance = new NotingInfoFactory();
            instance.markerShadow.left = DisplayUtils.dip2px(context, 3);
            instance.markerShadow.top = DisplayUtils.dip2px(context, 3);
            instance.markerShadow.right = DisplayUtils.dip2px(context, 3);
            instance.markerShadow.bottom = DisplayUtils.dip2px(context, 6);
            instance.markerPadding.left = DisplayUtils.dip2px(context, 6);
            instance.markerPadding.top = DisplayUtils.dip2px(context, 6);
            instance.markerPadding.right = DisplayUtils.dip2px(context, 6);
            instance.markerPadding.bottom = DisplayUtils.dip2px(context, 6);
            DisplayUtils.dip2px(context, 2);
            instance.lineLength = DisplayUtils.dip2px(context, 32);
        }
        return instance;
    }

    public static final int MAX_ANGLE = 45; // 最大显示角度
    /**
     * With MAX_ANGLE 45, tan gives 1.0, so the one-third and two-thirds points sit at y = 0.333
     * and y = 0.667.
     */
    public static final double MAX_Y = Math.tan(Math.toRadians(MAX_ANGLE)); // 最大显示角在一四象限对应的Y值
    /**
     * atan(1/3) is about 18.43 degrees and rounds to 18; the next constant, atan(2/3), is about
     * 33.69 degrees and rounds to 34.
     */
    public static final int ONE_THIRD_ANGLE = (int) Math.round(Math.toDegrees(Math.atan(MAX_Y / 3d))); // MAX_Y 三等分时第一个点对应的角度
    public static final int TWO_THIRD_ANGLE = (int) Math.round(
            Math.toDegrees(Math.atan(MAX_Y * 2d / 3d))); // MAX_Y 三等分时第二个点对应的角度

    @ColorInt
    public static int lineColor = Color.rgb(0xE8, 0x54, 0x3F);
    @ColorInt
    public static int lineNightColor = Color.rgb(0xFF, 0xFF, 0xFF);
    @ColorInt
    public static int lineGrayColor = Color.rgb(0x5D, 0x6A, 0x7D);

    /**
     * With the constants above this expands to {270, 90, 288, 304, 315, 72, 56, 45}.
     */
    public static final int[] STANDARD_ANGLE_LEFT = {
        270, 90,
        270 + ONE_THIRD_ANGLE, 270 + TWO_THIRD_ANGLE, 315,
        90 - ONE_THIRD_ANGLE, 90 - TWO_THIRD_ANGLE, 45
    };
    /**
     * Expands to {90, 270, 72, 56, 45, 288, 304, 315}. It has no 0 or 180, so genCustom can pass
     * null top and bottom builders. The result list follows this order.
     */
    public static final int[] customAngles = {
        90, 270,
        90 - ONE_THIRD_ANGLE, 90 - TWO_THIRD_ANGLE, 45,
        270 + ONE_THIRD_ANGLE, 270 + TWO_THIRD_ANGLE, 270 + MAX_ANGLE
    };
    /**
     * Same as customAngles with 0 inserted as the third entry; genAllCustom sends that angle to
     * the top builder.
     */
    public static final int[] customTopAngles = {
        90, 270, 0,
        90 - ONE_THIRD_ANGLE, 90 - TWO_THIRD_ANGLE, 45,
        270 + ONE_THIRD_ANGLE, 270 + TWO_THIRD_ANGLE, 270 + MAX_ANGLE
    };

    /**
     * width and height go into the builder through setMarkerSize, and genAllCustom copies them
     * back into each OverlayRect.
     */
    public static class InputMarker {
        public BaseBubbleBitmapOpt bitmapOpt;
        public int width, height;
    }

    /**
     * Both bitmap keys are drawable resource ids turned into decimal strings.
     */
    public NotingInfoBuilder genBuilder(InputMarker marker) {
        return createBuilder(marker)
                .setPointBitmapKey(String.valueOf(R.drawable.bubble_common_anchor))
                .setLineBitmapKey(String.valueOf(R.drawable.bubble_common_line));
    }

    public NotingInfoBuilder genBuilder(InputMarker marker, boolean isLineWhite) {
        return createBuilder(marker)
                .setPointBitmapKey(String.valueOf(R.drawable.bubble_common_anchor))
                .setLineBitmapKey(String.valueOf(isLineWhite ? R.drawable.bubble_white_line
                        : R.drawable.bubble_common_line));
    }

    public NotingInfoBuilder genGrayBuilder(InputMarker marker, boolean isLineWhite) {
        return createBuilder(marker)
                .setPointBitmapKey(String.valueOf(R.drawable.bubble_gray_anchor))
                .setLineBitmapKey(String.valueOf(isLineWhite ? R.drawable.bubble_white_line
                        : R.drawable.bubble_gray_line));
    }

    /**
     * Every builder starts with a centred point anchor and this instance's shared padding, shadow
     * and line length; the marker's own size and bitmap are added on top.
     */
    public final NotingInfoBuilder createBuilder(InputMarker marker) {
        return new NotingInfoBuilder()
                .setPointAnchor(0.5f, 0.5f)
                .setLineLength(lineLength)
                .setMarkerPadding(markerPadding)
                .setMarkerShadow(markerShadow)
                .setMarkerSize(marker.width, marker.height)
                .setMarkerBitmap(marker.bitmapOpt);
    }

    public List<Bubble.OverlayRect> genStandard(long bubbleId, InputMarker left,
            InputMarker right) {
        return genCustom(bubbleId, genBuilder(left), genBuilder(right));
    }

    public List<Bubble.OverlayRect> genStandardWithTop(long bubbleId, InputMarker left,
            InputMarker right) {
        NotingInfoBuilder leftBuilder = genBuilder(left);
        // the right-side builder also serves the top position
        NotingInfoBuilder rightBuilder;
        // Sharing one builder works because genAllCustom sets the line angle just before each
        // build.
        NotingInfoBuilder topBuilder = rightBuilder = genBuilder(right);
        return genCustomWithTop(bubbleId, leftBuilder, rightBuilder, topBuilder);
    }

    public List<Bubble.OverlayRect> genStandardWithTop(long bubbleId, InputMarker left,
            InputMarker right, InputMarker top) {
        return genCustomWithTop(bubbleId, genBuilder(left), genBuilder(right), genBuilder(top));
    }

    public List<Bubble.OverlayRect> genCustom(long bubbleId, NotingInfoBuilder leftBuilder,
                                    NotingInfoBuilder rightBuilder) {
        return genAllCustom(bubbleId, customAngles, leftBuilder, rightBuilder, null, null);
    }

    public List<Bubble.OverlayRect> genCustomWithTop(long bubbleId, NotingInfoBuilder leftBuilder,
                                               NotingInfoBuilder rightBuilder, NotingInfoBuilder topBuilder) {
        return genAllCustom(bubbleId, customTopAngles, leftBuilder,
                rightBuilder, topBuilder, null);
    }

    /**
     * Returns one OverlayRect per entry of angles, in array order. Any builder whose angle range
     * appears in the table must be non-null, or the build call throws a NullPointerException.
     */
    public List<Bubble.OverlayRect> genAllCustom(long bubbleId, int[] angles, NotingInfoBuilder leftBuilder,
                                          NotingInfoBuilder rightBuilder, NotingInfoBuilder topBuilder, NotingInfoBuilder bottomBuilder) {
        List<Bubble.OverlayRect> result = new ArrayList<>(angles.length);
        for (int angle : angles) {
            NotingInfo info;
            NotingInfoBuilder builder;
            // Angle 0 goes to top and 180 to bottom. Angles from 1 to 179 go to right and all
            // others go to left. For example, 72 goes to the right builder and 288 to the left.
            if (angle == 0) {
                builder = topBuilder;
            } else if (angle == 180) {
                builder = bottomBuilder;
            } else if (angle < 180) {
                builder = rightBuilder;
            } else {
                builder = leftBuilder;
            }
            // setLineAngle changes the builder itself, so it is set right before build. A builder
            // used for several angles keeps only the last angle afterwards.
            info = builder.setLineAngle(angle).build();
            Bubble.OverlayRect rect = new Bubble.OverlayRect(bubbleId);
            rect.isV2 = true;
            rect.noting = info;
            rect.anchorX = info.marker.anchorX;
            rect.anchorY = info.marker.anchorY;
            rect.resourcePaths = info.marker.bitmapOpt;
            // The size comes from the builder's marker size, not from the built NotingInfo.
            rect.width = builder.markerWidth;
            rect.height = builder.markerHeight;
            result.add(rect);
        }
        return result;
    }
}
