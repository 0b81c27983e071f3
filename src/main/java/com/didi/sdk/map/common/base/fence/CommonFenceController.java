/*
 * Draws and tracks one fence polygon and one guide line on the map, using colours chosen from the
 * confirm mode at construction. fenceDrawOrRemove draws the fence under the tag fencePolygon and
 * records its id in drawnFenceId, so a repeat call for the same fence does nothing. removeFence
 * and the empty-input path clear both the tag group and that id. addLine creates the guide line
 * once, then moves it and narrows it as its endpoints spread apart. Static helpers check for fence
 * data, test whether a point lies inside a fence polygon, and pick a zoom level that fits a fence
 * and a target point.
 */
package com.didi.sdk.map.common.base.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.PolygonUtil;
import com.didi.sdk.map.common.base.SkinProvider;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;
import com.sdk.poibase.model.poi.FenceStyle;

import java.util.ArrayList;
import java.util.List;

public class CommonFenceController {
    public final Context context;

    public final Map map;
    /**
     * Width in dp for a newly created guide line, and the fallback stroke width for fences before
     * density scaling.
     */
    public int DEFAULT_FENCE_WIDTH = 1;
    /**
     * Null until the first addLine, and null again after removeLine.
     */
    public Line guideLine;
    /**
     * Id of the fence last drawn by fenceDrawOrRemove; empty means no fence is recorded.
     */
    public String drawnFenceId = "";

    public int DEFAULT_FENCE_COLOR;
    public int DEFAULT_FENCE_STROKE_COLOR;
    public int DEFAULT_GUIDE_LINE_COLOR;

    /**
     * Colours are resolved once here from the confirm mode, so later changes to the config do not
     * affect this controller.
     */
    public CommonFenceController(@NonNull CommonSelectorParamConfig commonSelectorParamConfig) {
        DEFAULT_FENCE_COLOR = SkinProvider.getDefaultFenceColor(commonSelectorParamConfig.getPoiConfirmMode());
        DEFAULT_FENCE_STROKE_COLOR = SkinProvider.getDefaultFenceStrokeColor(commonSelectorParamConfig.getPoiConfirmMode());
        DEFAULT_GUIDE_LINE_COLOR = SkinProvider.getDefaultGuideLineColor(commonSelectorParamConfig.getPoiConfirmMode());
        context = commonSelectorParamConfig.getContext();
        map = commonSelectorParamConfig.getMap();
    }

    /**
     * 计算能完整显示围栏及目标点的缩放级别，不满足围栏条件时返回-1
     */
    public static float getBestLevelInFenceController(float defaultLevel, Map map, LatLng targetCenterPoint, Padding padding, FenceInfo fenceInfo) {
        if (isinFenceCondition(fenceInfo)) {

            // A missing padding becomes a default Padding, so the zoom calculation always receives
            // four insets.
            if (padding == null) {
                padding = new Padding();
            }
            float zoom = 0;
            float minZoom = defaultLevel;
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
                builder.include(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            // The fence bounds go through MapUtils.recalculateBounds together with the target
            // point. The zoom is then computed for the northwest and southeast corners of the
            // result.
            LatLngBounds bounds = MapUtils.recalculateBounds(builder.build(), targetCenterPoint);
            zoom = map.calculateZoomToSpanLevel(padding.left, padding.right, padding.top, padding.bottom,
                    new LatLng(bounds.northeast.latitude, bounds.southwest.longitude),
                    new LatLng(bounds.southwest.latitude, bounds.northeast.longitude));
            // A computed zoom that is not positive is dropped in favour of
            // defaultLevel. Otherwise the computed zoom is used, capped at 18. With default 16:
            // zoom 14 gives 14, zoom 17 gives 17, and zoom 19 gives 18.
            if (zoom > 0) {
                if (zoom > 18) {
                    minZoom = 18;
                } else {
                    minZoom = zoom;
                }
            }
            return minZoom;

        }

        return -1;
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: 1.25 dp at density 3 is 3.75 + 0.5
     * = 4.25, which gives 4 px.
     */
    public static int dipToPixels(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * True for any non-null info with a non-empty fenceId; polygon and drawFence are not checked.
     */
    public static boolean isinFenceCondition(FenceInfo poiRecommend) {
        if (poiRecommend != null && !TextUtils.isEmpty(poiRecommend.fenceId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Stricter than isinFenceCondition, because infenceAbsorb must also equal 2.
     */
    public static boolean isFenceMustAbsorb(FenceInfo poiRecommend) {
        if (poiRecommend != null && poiRecommend.infenceAbsorb == 2 && !TextUtils.isEmpty(poiRecommend.fenceId)) {
            return true;
        } else {
            return false;
        }
    }


    public boolean isFenceEnable() {
        return true;
    }

    public void addLine(LatLng startPoint, LatLng endPoint) {
        if (map == null) {
            return;
        }
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(startPoint);
        points.add(endPoint);
        // The first call creates the line with type 4, the guide colour and a width of
        // DEFAULT_FENCE_WIDTH dp; the distance-based width below applies only on later calls.
        if (guideLine == null) {
            LineOptions lineOptions = new LineOptions();
            lineOptions.type(4);
            lineOptions.color(DEFAULT_GUIDE_LINE_COLOR);
            lineOptions.add(points);
            lineOptions.width(dipToPixels(context, DEFAULT_FENCE_WIDTH));
            guideLine = map.addLine(lineOptions);
        } else {

            // Later calls size the line by endpoint distance: 2 dp below 80, 0.5 dp above 120, and
            // linear in between, matching both ends. At a distance of 100 the width is 2 - 20 *
            // 1.5 / 40 = 1.25 dp.
            double d = LatLngUtil.getDistance(startPoint.longitude, startPoint.latitude, endPoint.longitude, endPoint.latitude);
            if (d > 120) {
                guideLine.setWidth(dipToPixels(context, 0.5f));
            } else if (d < 80) {
                guideLine.setWidth(dipToPixels(context, 2f));
            } else {
                float width = 2f - (float) ((d - 80) * 1.5 / 40);
                guideLine.setWidth(dipToPixels(context, width));
            }

            guideLine.setPoints(points);
        }
    }

    /**
     * Draws without changing the fence's z-index.
     */
    public void fenceDrawOrRemove(FenceInfo poiRecommend) {
        fenceDrawOrRemove(poiRecommend, false);
    }

    /**
     * @param poiRecommend 围栏信息
     * @param setZIndex    是否对围栏zindex 进行修改
     */
    public void fenceDrawOrRemove(FenceInfo poiRecommend, boolean setZIndex) {
        if (map == null) {
            return;
        }
        // Missing info, drawFence equal to 0, or an empty fenceId all clear the drawn fence and
        // forget its id.
        if (poiRecommend == null || poiRecommend.drawFence == 0 || TextUtils.isEmpty(poiRecommend.fenceId)) {
            map.removeElementGroupByTag("fencePolygon");
            drawnFenceId = "";
            return;
        } else if (!TextUtils.isEmpty(drawnFenceId) && drawnFenceId.equalsIgnoreCase(poiRecommend.fenceId)) {
            return;
        } else {
            PolygonOptions polygonOptions = new PolygonOptions();
            for (FenceLatLng fenceLatLng : poiRecommend.polygon) {
                polygonOptions.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            setFenceStyle(polygonOptions, poiRecommend);
            // 使地图底图显示在围栏上面
            if (map.getBuildingZIndex() != -1 && setZIndex) {
                polygonOptions.zIndex(map.getBuildingZIndex() - 1);
            }
            // Any polygon already under the tag is cleared before the new one is added, so this
            // controller keeps one fence drawn under it.
            map.removeElementGroupByTag("fencePolygon");
            map.addPolygon("fencePolygon", polygonOptions);

            drawnFenceId = poiRecommend.fenceId;
        }
    }

    /**
     * A linear scan that skips entries without base_info. Because the comparison is >=, a tie goes
     * to the later entry. Returns null for a null or empty list, or when no entry has base_info.
     */
    public RpcPoi findTargetRecommend(LatLng centerPoint, List<RpcPoi> pois) {
        RpcPoi minDisFenceInfo = null;
        // 取所有围栏中距离中心点最近的推荐点
        if (!CollectionUtil.isEmpty(pois)) {
            double minDis = Double.MAX_VALUE;
            double tempDis;
            for (RpcPoi fenceInfo : pois) {
                if (fenceInfo.base_info != null) {
                    tempDis = LatLngUtil.getDistance(fenceInfo.base_info.lng, fenceInfo.base_info.lat, centerPoint.longitude, centerPoint.latitude);
                    if (minDis >= tempDis) {
                        minDis = tempDis;
                        minDisFenceInfo = fenceInfo;
                    }
                }
            }
        }
        return minDisFenceInfo;
    }

    /**
     * Copies the fence vertices into LatLng objects and asks PolygonUtil using this controller's
     * map. Returns false for null arguments or an empty polygon.
     */
    public boolean positionIsInFence(FenceInfo info, LatLng centerPoint) {
        if (info != null && centerPoint != null) {
            if (!CollectionUtil.isEmpty(info.polygon)) {
                ArrayList<LatLng> latLngs = new ArrayList<>(info.polygon.size());
                for (FenceLatLng fenceLatLng : info.polygon) {
                    latLngs.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
                }
                if (PolygonUtil.containsLatLng(map, latLngs, centerPoint)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same test as the instance version, but with an explicit map; also returns false when that
     * map is null.
     */
    public static boolean positionIsInFence(FenceInfo info, LatLng centerPoint, Map map) {
        if (info != null && centerPoint != null && map != null) {
            if (!CollectionUtil.isEmpty(info.polygon)) {
                ArrayList<LatLng> latLngs = new ArrayList<>(info.polygon.size());
                for (FenceLatLng fenceLatLng : info.polygon) {
                    latLngs.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
                }
                if (PolygonUtil.containsLatLng(map, latLngs, centerPoint)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike fenceDrawOrRemove, this redraws without comparing ids or checking fenceId. It applies
     * the building z-index rule whenever one is available and leaves drawnFenceId unchanged. For
     * null info or drawFence equal to 0 it does nothing rather than clearing.
     */
    public void showFence(FenceInfo poiRecommend) {
        if (map != null && poiRecommend != null && poiRecommend.drawFence != 0) {

            PolygonOptions polygonOptions = new PolygonOptions();
            for (FenceLatLng fenceLatLng : poiRecommend.polygon) {
                polygonOptions.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            setFenceStyle(polygonOptions, poiRecommend);
            // 使地图底图显示在围栏上面
            if (map.getBuildingZIndex() != -1) {
                polygonOptions.zIndex(map.getBuildingZIndex() - 1);
            }
            map.removeElementGroupByTag("fencePolygon");
            map.addPolygon("fencePolygon", polygonOptions);
        }
    }

    /**
     * Starts from the defaults and overrides fill colour, stroke colour and stroke width one by
     * one, each only when its style string is non-empty and parses. A bad value keeps the default
     * for that attribute alone. The width is multiplied by density, so "3" at density 2 gives 6.
     */
    public void setFenceStyle(PolygonOptions polygonOptions, FenceInfo poiRecommend) {
        polygonOptions.smooth(true);
        int fillColor = DEFAULT_FENCE_COLOR;
        int strokeColor = DEFAULT_FENCE_STROKE_COLOR;
        int strokeWidth = DEFAULT_FENCE_WIDTH;
        if (poiRecommend != null && poiRecommend.fenceStyle != null) {
            if (!TextUtils.isEmpty(poiRecommend.fenceStyle.fenceFillColor)) {
                try {
                    fillColor = Color.parseColor(poiRecommend.fenceStyle.fenceFillColor);
                } catch (Exception e) {

                }
            }
            if (!TextUtils.isEmpty(poiRecommend.fenceStyle.fenceStrokeColor)) {
                try {
                    strokeColor = Color.parseColor(poiRecommend.fenceStyle.fenceStrokeColor);
                } catch (Exception e) {

                }
            }
            if (!TextUtils.isEmpty(poiRecommend.fenceStyle.fenceStrokeWidth)) {
                try {
                    strokeWidth = Integer.parseInt(poiRecommend.fenceStyle.fenceStrokeWidth);
                } catch (Exception e) {

                }
            }
        }
        polygonOptions
                .fillColor(fillColor)
                .strokeColor(strokeColor)
                .strokeWidth(strokeWidth * CommonPoiSelectUtil.getDensity(context));
    }

    /**
     * The reference is cleared even without a map, so the next addLine creates a fresh line.
     */
    public void removeLine() {
        if (guideLine != null) {
            if (map != null) {
                map.remove(guideLine);
            }
            guideLine = null;
        }
    }

    /**
     * Clears the fencePolygon and additionalfencePolygon tag groups along with the recorded id, so
     * the next fenceDrawOrRemove draws again. Does nothing without a map.
     */
    public void removeFence() {
        if (map != null) {
            map.removeElementGroupByTag("fencePolygon");
            drawnFenceId = "";
            map.removeElementGroupByTag("additionalfencePolygon");
        }
    }
}
