/*
 * Turns a road PolylineOptions into a GLRoute.Option. It copies the display flags and both point
 * lists, remaps the model line type, and chooses a texture plus color-index arrays. Road-name
 * sections are converted into RouteName entries. Non-road polylines are refused and belong to
 * GLPolylineOptionAdapter.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.common.DataUtil;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapPack;
import com.didi.hawaii.mapsdkv2.core.RouteName;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.core.overlay.GLRoute;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.outer.model.PolylineOptions;

import java.util.HashSet;
import java.util.List;

public final class GLRouteOptionAdapter implements GLViewOptionAdapter<GLRoute.Option, PolylineOptions> {

    /**
     * Color values accepted as a starting texture index when the model gives no color arrays; any
     * other color falls back to index 6.
     */
    public static final HashSet<Integer> validColorIndexes = new HashSet<>(8);
    static {
        validColorIndexes.add(0);
        validColorIndexes.add(1);
        validColorIndexes.add(2);
        validColorIndexes.add(3);
        validColorIndexes.add(4);
        validColorIndexes.add(6);
        validColorIndexes.add(33);
    }

    @Override
    public @NonNull GLRoute.Option get(PolylineOptions modelOption, GLViewManager viewManager) {
        if (!modelOption.isRoad()) {
            throw new IllegalArgumentException("PolylineOptions.isRoad() can't be false, use GLPolylineOptionAdapter instead.");
        }

        GLRoute.Option option = new GLRoute.Option();
        option.setAlpha(modelOption.getAlpha());
        option.setAnimateEnable(modelOption.isEnableRouteAnimate());
        option.setCollisionEnable(modelOption.isCollisionAble());
        option.setVisible(modelOption.isVisible());
        option.setZIndex((int) modelOption.getZIndex());
        option.setCanSetZindex(modelOption.isMarker());
        // The drawn points come from getNewPoints(), while getPoints() is kept separately as the
        // origin points.
        option.setPts(DataUtil.latLng2array(modelOption.getNewPoints()));
        option.setOriginPts(DataUtil.latLng2array(modelOption.getPoints()));
        option.setWidth(modelOption.getWidth());
        option.setDrawCap(modelOption.getLineCap());

        option.setShowArrow(modelOption.isArrow());
        option.setArrowTextureName(modelOption.getArrowTextureName());

        // Model line types 6 and 7 become 5, 8 becomes 6 and 9 becomes 7; every other value passes
        // through unchanged.
        if (modelOption.getLineType() == 6 || modelOption.getLineType() == 7) {
            option.setLineType(5);
        } else if (modelOption.getLineType() == 8) {
            option.setLineType(6);
        } else if (modelOption.getLineType() == 9) {
            option.setLineType(7);
        } else {
            option.setLineType(modelOption.getLineType());
        }

        option.setErase(modelOption.isErase());
        int[][] colors = modelOption.getColors();

        option.setStartEndColor(modelOption.getStartEndColor());

        // This test uses the model's line type, not the remapped one, so model type 5 or 7 gets a
        // texture built from the color, while model type 6 (sent as 5) takes the other branch.
        if (modelOption.getLineType() == 5 || modelOption.getLineType() == 7) {
            Texture texture = Texture.customBitmap(modelOption.getColor());
            option.setTexture(new int[]{0}, new int[]{0}, texture);
        } else {
            // Without a texture name the rainbow texture from MapPack is used; otherwise a mappack
            // texture is built with the texture count as both size arguments.
            Texture texture = modelOption.getTextureName() == null ? MapPack.POLYLINE_RAINBOW_TEXTURE : Texture.mappack(modelOption.getTextureName(), modelOption.getTextureCount(), modelOption.getTextureCount());
            if (colors != null) {
                // The second color row is passed first and the first row second.
                option.setTexture(colors[1], colors[0], texture);
            } else {
                int count = modelOption.getTextureCount();
                // Example: color 33 with texture count 10 gives 33, which is clamped to 9; color 5
                // is not in the set and becomes 6. A count of 0 or less skips the clamp.
                int startIdx = validColorIndexes.contains(modelOption.getColor()) ? modelOption.getColor() : 6;
                startIdx = count > 0 && startIdx >= count ? count - 1 : startIdx;
                option.setTexture(new int[]{0}, new int[]{startIdx}, texture);
            }
        }

        // A route-name key is set only for positive route ids, so 0 and negatives leave it unset.
        if (modelOption.getRouteId() > 0) {
            option.setRouteNameKey(modelOption.getRouteId());
        }

        // 其他参数
        option.setIsMainRoute(modelOption.isMainRoute());
        option.setvShaderAnim(modelOption.getvShaderAnim());
        option.setSapcing(modelOption.getSpacing());
        // Each road-name section becomes one RouteName with the same start, end, color and name,
        // in list order. A null list leaves the option's route names unset.
        List<RouteSectionWithName> roadNames = modelOption.mRoadNames;
        if (roadNames != null) {
            RouteName[] tmp = new RouteName[roadNames.size()];
            for (int i = 0; i < roadNames.size(); ++i) {
                RouteSectionWithName routeSectionWithName = roadNames.get(i);
                tmp[i] = new RouteName(routeSectionWithName.startNum, routeSectionWithName.endNum, routeSectionWithName.color, routeSectionWithName.roadName);
            }
            option.setRouteNames(tmp);
        }

        return option;
    }

}
