/*
 * Draws and tracks the map elements for choosing a departure point: a circle for the allowed drag
 * area, polygons where that circle overlaps a fence, and a marker for a start point. The draw
 * methods create or reuse `departureCircle` and refill `circlePoints`, a polygon version of the
 * circle. Later queries such as `isOverDistanceCircle` and `getBestLevelInCircleController` read
 * those points, so they give their empty-case answers until a circle has been drawn.
 * `drawIntersectFetch` does nothing unless a circle exists. `startPoi` is set when the start
 * marker is added, and marker clicks, `sensing` and `isSameStartLatLng` all read it.
 */
package com.didi.sdk.map.common.syncdeparture.element;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.adapter.didiadapter.PolygonConverterUtils;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.Circle;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.Polygon;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.PolygonUtil;
import com.didi.sdk.map.common.R;
import com.didi.sdk.map.common.base.model.CommonSelectorParamConfig;
import com.didi.sdk.map.common.base.recommend.util.CommonRecommendMarkerTextRules;
import com.didi.sdk.map.common.base.util.CommonPoiSelectApollo;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.didi.sdk.map.common.base.util.LatLngUtil;
import com.didi.sdk.map.common.base.util.SensingUtil;
import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.didi.sdk.map.common.syncdeparture.SyncDepartureLocationStore;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.sdk.poibase.L;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.DragBorderInfo;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class DepartureMapElementController {

    public static String TAG = "DepartureMapElementController";

    public final Map map;
    public final CommonSelectorParamConfig paramConfig;

    /**
     * Screen density from the config's context, read once in the constructor; it turns dp offsets
     * into pixels for the start marker's anchor.
     */
    public final float density;

    /**
     * Static and writable: `drawDepartureCircle` overwrites it with each valid server radius. A
     * later fallback circle in any instance therefore uses the last radius seen, not a fixed
     * value.
     */
    public static float DEFAULT_CIRCLE_RADIUS = 200;

    public Circle departureCircle;
    public Marker startMarker;
    public RpcPoi startPoi;

    /**
     * Polygon approximation of the current circle, used for containment and zoom fitting. It is
     * emptied when the circle is removed, and every query treats an empty list as "no circle".
     */
    public ArrayList<LatLng> circlePoints = new ArrayList<>();

    /**
     * Polygons added by `drawIntersectFetch` and owned here, so that `removeIntersectFetch` can
     * take them off the map.
     */
    public final ArrayList<Polygon> intersectPolygons = new ArrayList<>();

    public DepartureMapElementController(@NonNull CommonSelectorParamConfig config) {
        this.paramConfig = config;
        this.map = config.getMap();
        density = paramConfig.getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * Needs a center with `base_info` and a positive radius; otherwise it falls back to a circle
     * around `defPoi` using the default radius.
     */
    public void drawDepartureCircle(DragBorderInfo dragBorderInfo, @Nullable RpcPoi defPoi) {
        if (map == null) {
            return;
        }

        if (dragBorderInfo == null || dragBorderInfo.centerPos == null
                || dragBorderInfo.centerPos.base_info == null || dragBorderInfo.radius <= 0) {
            this.drawNetworkFailureDepartureCircle(defPoi);
            return;
        }

        L.i(TAG, "start do operate drawDepartureCircle...");
        // Saved so a later failed request draws its fallback circle at this same size.
        DEFAULT_CIRCLE_RADIUS = dragBorderInfo.radius;

        LatLng latLng = new LatLng(dragBorderInfo.centerPos.base_info.lat,
                dragBorderInfo.centerPos.base_info.lng);

        // An existing circle is moved, resized and restyled in place instead of being added again,
        // so only one departure circle is ever on the map.
        if (departureCircle == null) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.radius(dragBorderInfo.radius);
            circleOptions.center(latLng);
            circleOptions.fillColor(Color.parseColor("#26E5BDFF"));
            circleOptions.strokeColor(Color.parseColor("#B84BFF"));
            circleOptions.strokeWidth(2.0f);
            departureCircle = map.addCircle(circleOptions);
        } else {
            departureCircle.setCenter(latLng);
            departureCircle.setRadius(dragBorderInfo.radius);

            departureCircle.setFillColor(Color.parseColor("#26E5BDFF"));
            departureCircle.setStrokeColor(Color.parseColor("#B84BFF"));
            departureCircle.setStrokeWidth(2.0f);
        }

        // `circlePoints` is public and not final, so outside code could set it to null; the list
        // is rebuilt in both cases.
        if (circlePoints != null) {
            circlePoints.clear();
        } else {
            circlePoints = new ArrayList<>();
        }
        // The points come from the circle's own radius after the update, so they match what is
        // drawn.
        List<LatLng> circlePointList = PolygonConverterUtils.generateCirclePoints(latLng,
                (float) departureCircle.getRadius());

        circlePoints.addAll(circlePointList);
    }

    /**
     * Needs `departureCircle` to exist; without it nothing is cleared or drawn.
     */
    public void drawIntersectFetch(FenceInfo fenceInfo) {
        if (null == map || null == departureCircle) {
            return;
        }
        // Old overlap polygons are cleared before any early return, so a null or empty fence still
        // removes the previous overlap. This also resets the store's current fence info, but only
        // if polygons existed.
        removeIntersectFetch();

        LatLng center = departureCircle.getCenter();
        float radius = (float) departureCircle.getRadius();
        if (fenceInfo == null || fenceInfo.polygon == null || center == null) {
            return;
        }

        L.i(TAG, "start do operate drawIntersectFetch...");

        // Circle points are generated again from the live circle rather than taken from
        // `circlePoints`.
        List<LatLng> circle = PolygonConverterUtils
                .generateCirclePoints(center, radius);

        if (null == circle) {
            return;
        }

        List<FenceLatLng> polygon = fenceInfo.polygon;
        ArrayList<LatLng> polyLatLngList = new ArrayList<>();
        // Null fence vertices are skipped, so the clipped shape uses only the valid points.
        for (FenceLatLng item: polygon) {
            if (item != null) {
                polyLatLngList.add(new LatLng(item.lat, item.lng));
            }
        }
        // Each inner list of the clip result is one separate overlap region between the circle and
        // the fence, and each becomes its own map polygon.
        List<List<LatLng>> result = PolygonConverterUtils
                .clip(circle, polyLatLngList, 0);
        if (CollectionUtil.isEmpty(result)) {
            return;
        }

        for (List<LatLng> intersect: result) {
            PolygonOptions polygonOptions = new PolygonOptions();
            polygonOptions.smooth(true);
            if (intersect != null) {
                for (LatLng latLng : intersect) {
                    polygonOptions.add(latLng);
                }
            } else {
                continue;
            }
            polygonOptions.fillColor(Color.parseColor("#1725262D"))
                    .strokeColor(Color.parseColor("#4025262D"))
                    .strokeWidth(2.0f);

            Polygon departurePolygon = map.addPolygon(polygonOptions);
            intersectPolygons.add(departurePolygon);
        }
    }

    /**
     * Creates the circle only when none exists; an existing circle keeps its center, radius and
     * `circlePoints` unchanged.
     */
    public void drawNetworkFailureDepartureCircle(@Nullable RpcPoi defPoi) {
        if (map == null) {
            return;
        }

        if (defPoi == null || defPoi.base_info == null) {
            return;
        }
        L.i(TAG, "start do operate drawNetworkFailureDepartureCircle...");

        LatLng latLng = new LatLng(defPoi.base_info.lat,
                defPoi.base_info.lng);

        if (departureCircle == null) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.radius(DEFAULT_CIRCLE_RADIUS);
            circleOptions.center(latLng);
            circleOptions.fillColor(Color.parseColor("#26E5BDFF"));
            circleOptions.strokeColor(Color.parseColor("#B84BFF"));
            circleOptions.strokeWidth(2.0f);
            departureCircle = map.addCircle(circleOptions);

            if (circlePoints != null) {
                circlePoints.clear();
            } else {
                circlePoints = new ArrayList<>();
            }
            List<LatLng> circlePointList = PolygonConverterUtils.generateCirclePoints(latLng,
                    (float) departureCircle.getRadius());

            circlePoints.addAll(circlePointList);
        }
    }

    /**
     * Removes any earlier start marker first, then turns an inflated label layout into a bitmap
     * icon. `startPoi` is replaced only if the new marker is actually added.
     */
    public void drawStartLatLngElement(RpcPoi startPoi, boolean isFocus, final OnSMarkClickListener listener) {
        if (startPoi == null || startPoi.base_info == null) {
            return;
        }

        L.i(TAG, "start do operate drawStartLatLngElement...");

        removeDepartureStartElement();
        View view = LayoutInflater.from(paramConfig.getContext()).inflate(R.layout.common_poi_select_v_point_right, null);

        TextView rightStartNameTv = view.findViewById(R.id.start_poi_name);

        final String name = startPoi.base_info.displayname;
        // With the fold strategy, `breakLine` decides the text. A one-element result gets a fixed
        // width of 94dp. With two or more elements, a second element equal to "y" leaves the width
        // unset, and any other value fixes it at 94dp.
        if (CommonPoiSelectApollo.roamRecommendTitleFoldStrategy()) {
            String[] strings = CommonRecommendMarkerTextRules.breakLine(name);
            if (strings != null) {
                if (strings.length == 1) {
                    rightStartNameTv.setWidth(CommonPoiSelectUtil.dip2px(rightStartNameTv.getContext(), 94));
                    rightStartNameTv.setText(strings[0]);
                    rightStartNameTv.setGravity(Gravity.LEFT);
                } else {
                    if (strings[1].equals("y")) {
                        rightStartNameTv.setText(strings[0]);
                    } else {
                        rightStartNameTv.setWidth(CommonPoiSelectUtil.dip2px(rightStartNameTv.getContext(), 94));
                        rightStartNameTv.setText(strings[0]);
                    }
                    // 双行
                    rightStartNameTv.setGravity(Gravity.LEFT);
                }
            } else {
                // A null split result leaves an empty label, but the marker is still drawn.
                rightStartNameTv.setText("");
            }
        } else {
            // `rule` reports how many lines it produced through this one-element array. More than
            // one line is left-aligned, and a single line is centered.
            int[] lineCountTest = new int[1];
            lineCountTest[0] = 0;
            String newFormat = CommonRecommendMarkerTextRules.rule(name, lineCountTest);
            rightStartNameTv.setText(newFormat);
            if (lineCountTest[0] > 1) {
                rightStartNameTv.setGravity(Gravity.LEFT);
            } else {
                rightStartNameTv.setGravity(Gravity.CENTER);
            }
        }
        // The label is shown only when focused and the current language is not "en-US". INVISIBLE
        // rather than GONE keeps its space, so the bitmap size and the anchor stay the same either
        // way.
        if (isFocus && !LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            rightStartNameTv.setVisibility(View.VISIBLE);
        } else {
            rightStartNameTv.setVisibility(View.INVISIBLE);
        }

        // If rendering fails, no marker is added; the previous one has already been removed.
        Bitmap bitmap = CommonPoiSelectUtil.convertViewToBitmap(view);
        if (null == bitmap) {
            return;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        LatLng latLng = new LatLng(startPoi.base_info.lat, startPoi.base_info.lng);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.visible(true);
        markerOptions.position(latLng).icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.zIndex(ZIndexUtil.getZIndex(22));
        // The anchor is a fraction of the bitmap, placing the point 5dp from the left and 8.5dp
        // from the top at the location. For example, density 3 and a 300px-wide bitmap give 15/300
        // = 0.05 horizontally.
        markerOptions.anchor(5 * density / bitmapWidth, 8.5f * density / bitmapHeight);

        if (map != null) {
            startMarker = map.addMarker(markerOptions);
            if (startMarker != null) {
                this.startPoi = startPoi;
                startMarker.setVisible(true);
                // The click is always consumed by returning true. The listener fires only when the
                // camera target differs from the stored start point, so tapping the marker while
                // already centered on it does nothing.
                startMarker.setOnMarkerClickListener(new Map.OnMarkerClickListener() {
                    @Override
                    public boolean onMarkerClick(Marker marker) {
                        DepartureMapElementController controller = DepartureMapElementController.this;
                        if (map != null) {
                            CameraPosition cameraPosition = map.getCameraPosition();
                            if (cameraPosition != null) {
                                LatLng target = cameraPosition.target;
                                if (target != null) {
                                    // Exact `Double.compare` equality: any tiny difference in the
                                    // camera target counts as a different point.
                                    if (Double.compare(target.latitude, controller.startPoi.base_info.lat) == 0
                                            && Double.compare(target.longitude, controller.startPoi.base_info.lng) == 0) {
                                        return true;
                                    }
                                    if (listener != null) {
                                        listener.onClick(controller.startPoi);
                                    }
                                }
                            }
                        }
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Returns -1 when there are no circle points or no start point. Otherwise it fits the circle's
     * bounds, re-centered on `center`, into the padded view.
     */
    public float getBestLevelInCircleController(@NonNull Map map, LatLng center, Padding padding) {
        if (!CollectionUtil.isEmpty(circlePoints) && startPoi != null) {
            if (padding == null) {
                padding = new Padding();
            }

            LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
            for (LatLng point : circlePoints) {
                boundsBuilder.include(point);
            }

            LatLngBounds bounds = boundsBuilder.build();
            bounds = MapUtils.recalculateBounds(bounds, center);

            // Despite their names, these are the north-west and south-east corners of the bounds,
            // and both span the full box.
            LatLng southWest = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
            LatLng northEast = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
            float bestLevel = map.calculateZoomToSpanLevel(padding.left, padding.right, padding.top,
                    padding.bottom, southWest, northEast);

            // Levels strictly between 0 and 13 are raised to 13, and levels above 18 are capped at
            // 18; 0 or negative levels pass through unchanged. For example, 10.5 gives 13, 15.2
            // stays 15.2 and 20 gives 18.
            if (!(bestLevel > 0 && bestLevel < 13)) {
                bestLevel = (bestLevel > 18) ? 18 : bestLevel;
                return bestLevel;
            } else {
                return 13;
            }
        } else {
            return -1;
        }
    }

    public RpcPoi getStartLatLngPoi() {
        return this.startPoi;
    }

    /**
     * Returns false for a null point or when no circle points exist, so nothing counts as outside
     * until a circle is drawn.
     */
    public boolean isOverDistanceCircle(@Nullable LatLng latLng) {
        if (latLng == null) {
            return false;
        }
        if (CollectionUtil.isEmpty(circlePoints)) {
            return false;
        }
        return !PolygonUtil.containsLatLng(map, circlePoints, latLng);
    }

    /**
     * Returns false when no start point is stored.
     */
    public boolean isSameStartLatLng(@Nullable LatLng latLng) {
        if (this.startPoi != null && this.startPoi.base_info != null) {
            LatLng startLatLng = new LatLng(this.startPoi.base_info.lat,
                    this.startPoi.base_info.lng);
            return LatLngUtil.isSameLatLng(latLng, startLatLng);
        }

        return false;
    }

    /**
     * Turns the circle into a mask with a dimmer style. The style is held in the options, so the
     * circle is removed and added again; if it is already masked, nothing changes.
     */
    public void mattingCircle() {
        if (departureCircle != null && departureCircle.getOptions() != null
                && departureCircle.getOptions() instanceof CircleOptions) {
            L.i(TAG, "start do operate mattingCircle...");
            CircleOptions oldOptions = departureCircle.getOptions();
            boolean isMatting = oldOptions.isMask();
            if (!isMatting) {

                map.remove(departureCircle);

                oldOptions.setMask(true);

                oldOptions.fillColor(Color.parseColor("#1C25262D"));
                oldOptions.strokeColor(Color.parseColor("#1425262D"));
                oldOptions.strokeWidth(2.0f);

                // Adding again returns a new Circle object, which replaces the reference so later
                // removals act on the drawn one.
                departureCircle = map.addCircle(oldOptions);
            }
        }
    }

    /**
     * Tears down the circle with its points, the start marker and the overlap polygons. `startPoi`
     * itself is kept.
     */
    public void removeAllMapElement() {
        removeDepartureCircle();
        removeDepartureStartElement();
        removeIntersectFetch();
    }

    /**
     * Clearing the points as well makes `isOverDistanceCircle` return false and the zoom helper
     * return -1 afterwards. A later fallback draw will then create a new circle.
     */
    public void removeDepartureCircle() {
        L.i(TAG, "start do operate removeDepartureCircle...");
        if (departureCircle != null) {
            map.remove(departureCircle);
        }
        if (circlePoints != null) {
            circlePoints.clear();
        }

        departureCircle = null;
    }

    /**
     * Only the marker is removed; `startPoi` remains, so `sensing` and `isSameStartLatLng` still
     * use the old point.
     */
    public void removeDepartureStartElement() {
        L.i(TAG, "start do operate removeDepartureElement...");
        if (startMarker != null) {
            map.remove(startMarker);
        }
        startMarker = null;
    }

    public void removeIntersectFetch() {
        L.i(TAG, "start do operate removeIntersectFetch...");
        if (!CollectionUtil.isEmpty(intersectPolygons)) {
            for (Polygon item: intersectPolygons) {
                map.remove(item);
            }
            intersectPolygons.clear();
            // The store's fence info is reset only when at least one polygon was drawn.
            SyncDepartureLocationStore.getInstance().setCurrentFenceInfo(null);
        }
    }

    /**
     * Undoes `mattingCircle`: a masked circle is re-added with the default style, and an unmasked
     * circle is left alone.
     */
    public void resetCircle() {
        if (departureCircle != null && departureCircle.getOptions() != null
                && departureCircle.getOptions() instanceof CircleOptions) {
            L.i(TAG, "start do operate resetCircle...");
            CircleOptions oldOptions = departureCircle.getOptions();
            boolean isMatting = oldOptions.isMask();

            if (isMatting) {
                map.remove(departureCircle);
                oldOptions.setMask(false);

                oldOptions.fillColor(Color.parseColor("#26E5BDFF"));
                oldOptions.strokeColor(Color.parseColor("#B84BFF"));
                oldOptions.strokeWidth(2.0f);

                departureCircle = map.addCircle(oldOptions);
            }
        }
    }


    /**
     * Returns the stored start point when `targetPoint` is close enough to it, otherwise null. A
     * null target or a missing start point gives null.
     */
    public RpcPoi sensing(LatLng targetPoint, int deviationValue, boolean isUseStrategyForImax) {
        boolean isStartLatLngLegal = false;
        if (startPoi != null && startPoi.base_info != null) {
            isStartLatLngLegal = true;
        }
        if (isStartLatLngLegal && targetPoint != null) {
            double distance = LatLngUtil.getDistance(startPoi.base_info.lng,
                    startPoi.base_info.lat,
                    targetPoint.longitude,
                    targetPoint.latitude);

            // The screen-width rule accepts a distance up to 5% of the window width. For example,
            // a width of 1080 allows a distance of up to 54.
            if (isUseStrategyForImax) {
                int width = WindowUtil.getWindowWidth(paramConfig.getContext());
                // The `Double.MAX_VALUE` check means a distance equal to that value never matches.
                if (distance / width <= 0.05f && distance < Double.MAX_VALUE) {
                    return startPoi;
                }
            }
            // Otherwise `SensingUtil.isNear` judges closeness from `deviationValue` and the
            // "sync_departure_sensing_type" setting.
            if (SensingUtil.isNear(distance, deviationValue, paramConfig.getContext(), "sync_departure_sensing_type")
                    && distance < Double.MAX_VALUE) {
                return startPoi;
            }
        }
        return null;
    }


    /**
     * Receives the stored start point when its marker is tapped while the camera is centered
     * elsewhere.
     */
    public interface OnSMarkClickListener {
        void onClick(RpcPoi poi);
    }

}
