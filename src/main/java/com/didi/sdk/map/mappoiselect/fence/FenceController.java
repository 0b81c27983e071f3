/*
 * Draws one fence polygon on the map under the "fencePolygon" tag and a distance line between two
 * points, and offers static helpers that read the current fence from DepartureLocationStore.
 * fenceId remembers which fence is drawn, so drawFence skips a repeat draw of the same id;
 * clearFence and showFence reset it so the next draw goes through. fenceEnabled gates redrawFence,
 * fenceDrawOrRemove and showFence, but not drawFence itself. The static helpers say whether a
 * fence exists or needs absorption, and compute a zoom level that fits the fence and a point. The
 * later methods are thin wrappers that add null checks or forward to these.
 */
package com.didi.sdk.map.mappoiselect.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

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
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 围栏以及围栏吸附点 测距线的管理
 */
public class FenceController {
    private Context context;
    /**
     * Id of the fence currently drawn. Empty means no fence is drawn, or that the next drawFence
     * must redraw.
     */
    private String fenceId = "";
    /**
     * Starts true and is changed only by setFenceEnable.
     */
    private boolean fenceEnabled = true;
    private Map map;

    /**
     * Public and mutable. applyFenceStyle reads these defaults on every draw, so a change affects
     * later draws wherever the fence style leaves a value empty.
     */
    public static String defaultFillColor = "#1e28a990";

    public static String defaultStrokeColor = "#8028a990";

    public static String defaultStrokeWidth = "1";

    /**
     * Distance line created by the first updateDistanceLine call and reused until
     * removeDistanceLine.
     */
    private Line fenceLine;

    public FenceController(IDepartureParamModel paramModel) {
        this.context = paramModel.getContext();
        this.map = paramModel.getMap();
    }

    public final boolean isFenceEnabled() {
        return fenceEnabled;
    }

    /**
     * Draws fenceInfo's polygon and replaces any earlier one. It does not check fenceEnabled;
     * fenceDrawOrRemove does that before calling it.
     */
    public final void drawFence(FenceInfo fenceInfo) {
        if (map == null) {
            return;
        }
        // A missing fence, a drawFence of 0 or an empty id all mean no fence. The drawn polygon is
        // removed and fenceId reset, so a later fence is drawn anew.
        if (fenceInfo == null
                || fenceInfo.drawFence == 0
                || TextUtils.isEmpty(fenceInfo.fenceId)) {
            map.removeElementGroupByTag("fencePolygon");
            fenceId = "";
            return;
        }

        // An id equal to the drawn one, ignoring case, means the polygon is already shown. Nothing
        // is redrawn, even if its points or style changed.
        if (!TextUtils.isEmpty(fenceId) && fenceId.equalsIgnoreCase(fenceInfo.fenceId)) {
            return;
        }

        PolygonOptions polygonOptions = new PolygonOptions();
        for (FenceLatLng latLng : fenceInfo.polygon) {
            polygonOptions.add(new LatLng(latLng.lat, latLng.lng));
        }
        applyFenceStyle(polygonOptions, fenceInfo);
        //delete old polygon
        map.removeElementGroupByTag("fencePolygon");
        //add new polygon
        map.addPolygon("fencePolygon", polygonOptions);
        // Recorded only after the polygon is added, so the same-id skip applies from the next call
        // on.
        fenceId = fenceInfo.fenceId;
    }

    /**
     * 判断目标点是否在围栏内
     */
    public final boolean isInsideFence(FenceInfo fenceInfo, LatLng checkLatLng) {
        // An empty polygon or a missing map counts as outside the fence.
        if (CollectionUtil.isEmpty(fenceInfo.polygon) || map == null) {
            return false;
        }
        List<LatLng> latLngs = new ArrayList<>(fenceInfo.polygon.size());
        for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
            latLngs.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }
        return PolygonUtil.containsLatLng(map, latLngs, checkLatLng);
    }

    /**
     * 重新绘制围栏
     */
    public final void redrawFence() {
        // Unlike drawFence, this takes the fence from DepartureLocationStore and redraws without
        // comparing or updating fenceId.
        if (map == null || !fenceEnabled) {
            return;
        }
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
        if (fenceInfo == null || fenceInfo.drawFence == 0) {
            return;
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        for (FenceLatLng latLng : fenceInfo.polygon) {
            polygonOptions.add(new LatLng(latLng.lat, latLng.lng));
        }
        applyFenceStyle(polygonOptions, fenceInfo);
        //delete old polygon
        map.removeElementGroupByTag("fencePolygon");
        //add new polygon
        map.addPolygon("fencePolygon", polygonOptions);
    }

    private void applyFenceStyle(PolygonOptions polygonOptions, FenceInfo fenceInfo) {
        String fill = defaultFillColor;
        String stroke = defaultStrokeColor;
        String strokeWidth = defaultStrokeWidth;

        // A missing style keeps all three defaults. Each colour field replaces its default only
        // when non-empty.
        if (fenceInfo != null && fenceInfo.fenceStyle != null) {
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceFillColor)) {
                fill = fenceInfo.fenceStyle.fenceFillColor;
            }
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
                stroke = fenceInfo.fenceStyle.fenceStrokeColor;
            }
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeWidth) && TextUtils.isDigitsOnly(fenceInfo.fenceStyle.fenceStrokeWidth)) {
                strokeWidth = fenceInfo.fenceStyle.fenceStrokeWidth;
            }
        }

        // Colours must be #RRGGBB or #AARRGGBB, or parseColor throws. A width that is not a whole
        // number keeps the default. The width is scaled by density, so "1" at density 3 gives 3.
        polygonOptions
                .fillColor(Color.parseColor(fill))
                .strokeColor(Color.parseColor(stroke))
                .strokeWidth(Integer.parseInt(strokeWidth) * DepartureUtil.getScreenDensity(context));
    }

    /**
     * 注销围栏
     */
    public final void clearFence() {
        // Without a map nothing is removed and fenceId is kept.
        if (map != null) {
            map.removeElementGroupByTag("fencePolygon");
            fenceId = "";
        }
    }

    /**
     * Scans the list and returns the poi closest to latLng. Entries without base_info are skipped.
     * The result is null for a null or empty list, or when no entry has base_info.
     */
    public final RpcPoi findNearestPoi(LatLng latLng, List<RpcPoi> poiList) {
        RpcPoi nearestPoi = null;
        if (!CollectionUtil.isEmpty(poiList)) {
            double minDis = Double.MAX_VALUE;
            for (RpcPoi rpcPoi : poiList) {
                if (rpcPoi.base_info == null) {
                    continue;
                }

                // calculateDistance takes longitude before latitude for each point.
                double distance = LatLngUtil.calculateDistance(rpcPoi.base_info.lng, rpcPoi.base_info.lat,
                        latLng.longitude,
                        latLng.latitude);
                // Using >= lets a later poi at an equal distance replace an earlier one, so ties
                // go to the last in the list.
                if (minDis >= distance) {
                    minDis = distance;
                    nearestPoi = rpcPoi;
                }
            }
        }
        return nearestPoi;
    }

    /**
     * 更新地图上的测距线
     */
    public final void updateDistanceLine(LatLng start, LatLng end) {
        if (map == null) {
            return;
        }
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);
        // The first call creates the line at 2 dp and returns without tapering its width. Later
        // calls move the line and set its width from the distance.
        if (fenceLine == null) {
            LineOptions lineOptions = new LineOptions();
            //绘制线类型
            lineOptions.zIndex(4);
            // 线段颜色
            lineOptions.color(Color.parseColor("#3CBCA3"));
            //线段点坐标
            lineOptions.setPoints(points);
            //线宽，单位:px
            lineOptions.width((double) dpToPx(context, 2));
            fenceLine = map.addLine(lineOptions);
            return;
        }
        //如果线已添加，则更新位置
        double distance = LatLngUtil.calculateDistance(start.longitude, start.latitude,
                end.longitude,
                end.latitude);
        // Width tapers linearly from 2 dp at 80 to 0.5 dp at 120, in calculateDistance's units,
        // and stays fixed outside that range. The two ends match the outer branches, so there is
        // no jump.
        if (distance > 120) {
            fenceLine.setWidth(dpToPx(context, 0.5f));
        } else if (distance < 80) {
            fenceLine.setWidth(dpToPx(context, 2));
        } else {
            // Example: a distance of 100 gives 2 - 20*1.5/40 = 1.25 dp, which at density 2 is
            // (int)(2.5 + 0.5) = 3 px.
            int width = dpToPx(context, 2.0f - (float) ((distance - 80) * 1.5 / 40));
            fenceLine.setWidth(width);
        }
        fenceLine.setPoints(points);
    }

    /**
     * 移除地图上的测距线
     */
    public final void removeDistanceLine() {
        // fenceLine is dropped even without a map, so the next updateDistanceLine creates a new
        // line.
        if (fenceLine != null) {
            if (map != null) {
                map.remove(fenceLine);
            }
            fenceLine = null;
        }
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 0.5 dp at density 3 is
        // (int)(1.5 + 0.5) = 2.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 是否存在围栏，并且吸附围栏
     */
    public static boolean hasAbsorbFence() {
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
        // Needs a fence with a non-empty id and infenceAbsorb exactly 2; any other value gives
        // false.
        return (fenceInfo != null && fenceInfo.infenceAbsorb == 2
                && !TextUtils.isEmpty(fenceInfo.fenceId));
    }

    /**
     * 是否存在围栏
     */
    public static boolean hasFence() {
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
        return (fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId));
    }

    /**
     * Returns -1 when hasFence is false. Otherwise it returns the zoom at which the map, inside
     * the padding, spans the fence's bounding box extended to include userLatlng.
     */
    public static float computeFenceZoom(Map map, LatLng userLatlng, Padding padding) {
        if (!hasFence()) {
            return -1;
        }

        // A null padding is treated as a default Padding.
        if (padding == null) {
            padding = new Padding();
        }
        FenceInfo fenceInfo = DepartureLocationStore.getInstance().getFenceInfo();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
            builder.include(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }
        LatLngBounds latLngBounds = MapUtils.extendBounds(builder.build(), userLatlng);
        // North-west and south-east corners are built from the bounds' north-east latitude and
        // south-west longitude, and the reverse.
        LatLng northWest = new LatLng(latLngBounds.northeast.latitude, latLngBounds.southwest.longitude);
        LatLng southEast = new LatLng(latLngBounds.southwest.latitude, latLngBounds.northeast.longitude);
        float zoom = map.calculateZoomToSpanLevel(
                padding.left,
                padding.right,
                padding.top,
                padding.bottom,
                northWest,
                southEast
        );
        float minLevel = DepartureApollo.getMinViewLevel();
        // A positive zoom below the DepartureApollo minimum is raised to it, and a zoom above 18
        // is capped at 18. A zero or negative result passes through unchanged.
        if (zoom > .0f && zoom < minLevel) {
            zoom = minLevel;
        } else if (zoom > 18.0f) {
            zoom = 18.0f;
        }
        return zoom;
    }

    // ---- Names used by DepartureController80 for the calls above. ----

    private FenceInfo shownFence;

    public final boolean isFenceEnable() {
        return fenceEnabled;
    }

    /** Turning fences off also takes the drawn one away. */
    public final void setFenceEnable(boolean enable) {
        fenceEnabled = enable;
        if (!enable) {
            clearFence();
        }
    }

    public final boolean positionIsInFence(FenceInfo fenceInfo, LatLng latLng) {
        return fenceInfo != null && latLng != null && isInsideFence(fenceInfo, latLng);
    }

    /** Draws the start fence (or removes it when there is none to draw); extra fences are not drawn. */
    public final void fenceDrawOrRemove(FenceInfo startFence, List<FenceInfo> fenceList) {
        // Stored even when fences are disabled, so showFence can draw it once fences are enabled
        // again.
        shownFence = startFence;
        if (!fenceEnabled) {
            clearFence();
            return;
        }
        drawFence(startFence);
    }

    /** Draws the last fence given to fenceDrawOrRemove again. */
    public final void showFence() {
        if (fenceEnabled && shownFence != null) {
            // Clearing fenceId gets past drawFence's same-id skip and forces a redraw.
            fenceId = "";
            drawFence(shownFence);
        }
    }

    public final void removeFence() {
        clearFence();
    }

    public final RpcPoi findTargetRecommend(LatLng latLng, List<RpcPoi> poiList) {
        // A null latLng gives null instead of reaching the distance calculation.
        return latLng == null ? null : findNearestPoi(latLng, poiList);
    }

    public final void addLine(LatLng start, LatLng end) {
        // If either end is null, the current line is left untouched.
        if (start != null && end != null) {
            updateDistanceLine(start, end);
        }
    }

    public final void removeLine() {
        removeDistanceLine();
    }

    /** Fence with absorption: the pin must snap to a point inside it. */
    public static boolean isFenceMustAbsorb() {
        return hasAbsorbFence();
    }

    public static boolean isinFenceCondition() {
        return hasFence();
    }

    public static float getBestLevelInFenceController(Map map, LatLng latLng, Padding padding) {
        return computeFenceZoom(map, latLng, padding);
    }

    /** Zoom that shows the fence and latLng, not below minLevel; -1 without a fence. */
    public static float getBestLevelInFenceControllerVersion(float minLevel, Map map, LatLng latLng, Padding padding) {
        float zoom = computeFenceZoom(map, latLng, padding);
        // A second clamp, using the caller's minLevel, after computeFenceZoom's own clamp; -1 is
        // not positive, so it stays -1.
        return zoom > 0 && zoom < minLevel ? minLevel : zoom;
    }

    /** As above, keeping myLocation in view too when it is given. */
    public static float getBestLevelInFenceControllerVersion(float minLevel, Map map, LatLng latLng, Padding padding, LatLng myLocation) {
        float zoom = getBestLevelInFenceControllerVersion(minLevel, map, latLng, padding);
        if (zoom > 0 && myLocation != null) {
            // Each call fits the fence plus one point. The lower, wider zoom of the two is taken
            // only when both are positive; for example, 15 and 14 give 14.
            float withLocation = getBestLevelInFenceControllerVersion(minLevel, map, myLocation, padding);
            if (withLocation > 0) {
                zoom = Math.min(zoom, withLocation);
            }
        }
        return zoom;
    }
}
