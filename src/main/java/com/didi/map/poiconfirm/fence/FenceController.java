/*
 * Draws a fence polygon and a dashed line between two points on a map, and answers questions about
 * the fence's geometry. drawFence builds polygon options from the fence's vertices, styles them
 * with applyFenceStyle and replaces whatever is drawn under the fencePolygon tag; clearFence
 * removes that group. drawRouteLine creates the line once and keeps it in routeLine. Later calls
 * only move its two points and narrow its width as the distance grows, until clearRouteLine drops
 * it. The line colour and hasAbsorbFence both read fence data from the shared
 * PoiConfirmLocationStore rather than from arguments.
 */
package com.didi.map.poiconfirm.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.PolygonUtil;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子围栏控制器
 */
public class FenceController {

    /**
     * Fallback colour for the dashed line. This field and the three defaults below are public and
     * static, so reassigning one changes it for every controller.
     */
    public static String lineColor = "#FC9153";
    public static String defaultStrokeColor = "#ED837B";
    public static String defaultFillColor = "#26ED837B";
    public static String defaultStrokeWidth = "1";

    private Context context;
    private Map     map;
    /**
     * Cached dashed line: the first drawRouteLine creates it, later calls reuse it, and
     * clearRouteLine removes it and sets it to null.
     */
    private Line    routeLine;
    /**
     * 是否已收点到围栏
     */
    private boolean fenceAbsorbed;
    /**
     * drawRouteLine returns at once unless this is true.
     */
    private boolean lineVisible;

    /**
     * With this constructor, context and map stay null: drawing and clearing calls then do nothing
     * and isInFence returns false.
     */
    public FenceController() {
    }

    public FenceController(Context context, Map map) {
        this.context = context;
        this.map = map;
    }

    /**
     * 绘制围栏
     */
    public final void drawFence(FenceInfo fence) {
        if (map == null) {
            return;
        }

        /*
         * fence.drawFence：是否需要显示围栏；fenceId：围栏ID
         */
        if (fence == null || fence.drawFence == 0 || TextUtils.isEmpty(fence.fenceId)) {
            // A missing fence, a drawFence value of zero or an empty fenceId each hide any fence
            // drawn earlier instead of drawing a new one.
            map.removeElementGroupByTag("fencePolygon");
            return;
        }

        PolygonOptions polygon = new PolygonOptions();
        // fence.polygon must be non-null here; vertices are added in list order, and that order
        // defines the outline.
        for (FenceLatLng entity : fence.polygon) {
            polygon.add(new LatLng(entity.lat, entity.lng));
        }
        applyFenceStyle(polygon, fence);

        // Removing before adding keeps at most one polygon under the tag, so repeated calls
        // replace the fence rather than stack copies.
        map.removeElementGroupByTag("fencePolygon");// 先清除
        map.addPolygon("fencePolygon", polygon);
    }

    /**
     * 设置围栏样式
     */
    private void applyFenceStyle(PolygonOptions polygon, FenceInfo fence) {
        // Without a fenceStyle no colours or width are set, so the polygon keeps the options' own
        // defaults, not the static defaults above.
        if (fence != null && fence.fenceStyle != null) {
            String strokeColor = defaultStrokeColor;
            String fillColor = defaultFillColor;
            String strokeWidth = defaultStrokeWidth;

            if (!TextUtils.isEmpty(fence.fenceStyle.fenceFillColor)) {
                fillColor = fence.fenceStyle.fenceFillColor;
            }

            if (!TextUtils.isEmpty(fence.fenceStyle.fenceStrokeColor)) {
                strokeColor = fence.fenceStyle.fenceStrokeColor;
            }

            // isDigitsOnly rejects signs and decimals: "3" is used, while "1.5" or "-2" fall back
            // to "1".
            if (!TextUtils.isEmpty(fence.fenceStyle.fenceStrokeWidth) && TextUtils.isDigitsOnly(fence.fenceStyle.fenceStrokeWidth)) {
                strokeWidth = fence.fenceStyle.fenceStrokeWidth;
            }

            // parseColor throws on malformed server strings. The width is a whole dp count
            // converted to pixels; any other width keeps the default.
            polygon.fillColor(Color.parseColor(fillColor)).strokeColor(Color.parseColor(strokeColor))
                    .strokeWidth((float) PoiConfirmCommonUtil.dpToPx(context, Integer.parseInt(strokeWidth)));
        }
    }

    /**
     * poi是否在围栏内
     *
     * @return true ：在围栏内；false：在围栏外
     */
    public final boolean isInFence(FenceInfo fenceInfo, LatLng poiLatLng) {
        // fenceInfo must be non-null. Vertices are rebuilt into a new LatLng list on each call,
        // and PolygonUtil, given the map, decides containment; without a map the answer is false.
        if (!CollectionUtil.a(fenceInfo.polygon) && map != null) {
            List<LatLng> polygon = new ArrayList<LatLng>(fenceInfo.polygon.size());
            for (FenceLatLng entity : fenceInfo.polygon) {
                polygon.add(new LatLng(entity.lat, entity.lng));
            }
            if (PolygonUtil.containsLatLng(map, polygon, poiLatLng)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 清除围栏
     */
    public final void clearFence() {
        if (map != null) {
            map.removeElementGroupByTag("fencePolygon");
        }
    }

    /**
     * 收点器找最近的建议上车点
     *
     * @param center  收点器点
     * @param recList 建议上车点列表
     */
    public final RpcPoi findNearestPoi(LatLng center, List<RpcPoi> recList) {
        RpcPoi result = null;
        if (!CollectionUtil.a(recList)) {
            double minDis = Double.MAX_VALUE;
            for (RpcPoi poiEntity : recList) {
                // Entries without base_info are skipped, and null is returned if none qualifies;
                // center must be non-null once any entry has base_info.
                if (poiEntity.base_info != null) {
                    final double dis = PoiConfirmCommonUtil.calculateDistance(poiEntity.base_info.lng, poiEntity.base_info.lat,
                            center.longitude, center.latitude);
                    // Because of >=, a later entry at equal distance replaces an earlier one, so
                    // the last of several tied entries wins.
                    if (minDis >= dis) {
                        minDis = dis;
                        result = poiEntity;
                    }
                }
            }
        }
        return result;
    }

    public final boolean getFenceAbsorbed() {
        return fenceAbsorbed;
    }

    /**
     * 绘制主点和收点器之间的虚线
     */
    public final void drawRouteLine(LatLng center, LatLng selectPoint) {
        if (map == null || !lineVisible) {
            return;
        }
        // The stored fence's stroke colour is used when set, otherwise lineColor. The colour is
        // applied only when the line is created, so later calls keep the first colour.
        final FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFenceInfo();
        String strColor = lineColor;
        if (fenceInfo != null && fenceInfo.fenceStyle != null
                && !TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
            strColor = fenceInfo.fenceStyle.fenceStrokeColor;
        }
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(center);
        points.add(selectPoint);
        if (routeLine == null) {
            LineOptions options = new LineOptions();
            options.type(4); // 虚线
            options.color(Color.parseColor(strColor));
            options.add(points);
            // A new line always starts at 1.5 dp, whatever the distance; only later calls narrow
            // it.
            options.width((double) PoiConfirmCommonUtil.dpToPx(context, 1.5f));
            routeLine = map.addLine(options);
        } else {
            final double distance = PoiConfirmCommonUtil.calculateDistance(center.longitude, center.latitude, selectPoint.longitude,
                    selectPoint.latitude);
            final double value = 120;
            final double standardDistance = 80;
            final double span = 40;
            final double standardWidth = 1.5f;
            final double shotWidth = 0.5F;
            double MapIconWidth;
            // Width narrows linearly between distances 80 and 120. Below 80 it is 1.5 dp and above
            // 120 it is 0.5 dp. In between it is 1.5 − (d − 80)/40, so d = 100 gives 1.0 dp and d
            // = 120 gives exactly 0.5, with no jump at either end.
            if (distance > value) {
                MapIconWidth = shotWidth;
            } else if (distance < standardDistance) {
                MapIconWidth = standardWidth;
            } else {
                MapIconWidth = standardWidth - (float) ((distance - standardDistance) * 1.0 / span);
            }
            routeLine.setWidth(PoiConfirmCommonUtil.dpToPx(context, (float) MapIconWidth));
            routeLine.setPoints(points);
        }
    }

    /**
     * 清除虚线
     */
    public final void clearRouteLine() {
        // Setting the field to null makes the next drawRouteLine create a new line, which picks up
        // the current stroke colour.
        if (routeLine != null) {
            if (map != null) {
                map.remove(routeLine);
            }
            routeLine = null;
        }
    }

    /**
     * 当前选点是否在电子围栏内，且地点可收点
     *
     * @return true：在且需要收点；false：不在
     */
    public static boolean hasAbsorbFence() {
        final FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFenceInfo();
        // Reads the shared store, not instance state; true only when infenceAbsorb equals 2 and
        // fenceId is non-empty.
        return fenceInfo != null && fenceInfo.infenceAbsorb == 2
                && !TextUtils.isEmpty(fenceInfo.fenceId);
    }
}
