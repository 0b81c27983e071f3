/*
 * Moves the map camera for best views. Each public entry sums its paddings into one map padding,
 * sets it on the map, stops any running camera animation, then moves or animates (250 ms) the
 * camera. The target is a point at a given zoom, the bounds of map elements, or a point at the
 * zoom that fits a list of coordinates. The single-point paths go through applyBestView, while the
 * element and coordinate paths build their own camera updates. On the DIDI vendor the padding is
 * set a second time after the camera call, and getBestViewLevel picks the default zoom from the
 * vendor and an Apollo setting.
 */
package com.didi.map.flow.utils;

import android.content.Context;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.MapVendor;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CameraUpdateFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Padding;
import com.didi.common.tools.MapApolloTools;
import com.didi.map.flow.component.address.StartEndMarker;
import com.sdk.poibase.L;

import java.util.List;

public class BestViewUtil {
    /** Padding of a best view that has no padding of its own (e.g. one redone after a zoom). */
    public static final Padding BEST_VIEW_PADDING = new Padding(50, 50, 50, 50);
    /**
     * Null paddings count as zero, and offset is added side by side to contentPadding: content
     * (10,20,10,30) plus offset (0,5,0,5) gives a map padding of (10,25,10,35).
     */
    public static void doBestView(Map map, boolean isAnimated, Float zoom, LatLng pivotPoint,
                                      Padding contentPadding, Padding offset) {
        if (contentPadding == null) {
            contentPadding = new Padding(0, 0, 0, 0);
        }
        if (offset == null) {
            offset = new Padding(0, 0, 0, 0);
        }
        Padding bestContentPadding = new Padding(
                contentPadding.left + offset.left,
                contentPadding.top + offset.top,
                contentPadding.right + offset.right,
                contentPadding.bottom + offset.bottom);
        applyBestView(map, isAnimated, zoom, pivotPoint, bestContentPadding);
    }

    /**
     * The padding is set even with no pivot point; only a non-null pivotPoint moves the camera,
     * which is centred on it at zoom.
     */
    private static void applyBestView(Map map, boolean isAnimated, Float zoom, LatLng pivotPoint,
                                      Padding bestContentPadding) {
        if (bestContentPadding == null) {
            bestContentPadding = new Padding(0, 0, 0, 0);
        }
        L.logInfo("BestViewUtil", "set map padding: left:%s top:%s right:%s bottom:%s",
                bestContentPadding.left, bestContentPadding.top, bestContentPadding.right,
                bestContentPadding.bottom);
        map.setPadding(bestContentPadding.left, bestContentPadding.top,
                bestContentPadding.right, bestContentPadding.bottom);
        if (pivotPoint != null) {
            L.logInfo("BestViewUtil", "bestview: center:%s level:%s", pivotPoint.toString(),
                    18.0F);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(pivotPoint, zoom);
            // Stops any running camera animation so it cannot overwrite the new target while this
            // move or 250 ms animation runs.
            map.stopAnimation();
            if (isAnimated) {
                final int duration = 250;
                map.animateCamera(cameraUpdate, duration, null);
            } else {
                map.moveCamera(cameraUpdate);
            }
            // The DIDI vendor gets the padding set again after the camera call; other vendors keep
            // only the one set before it.
            if (map.getMapVendor() == MapVendor.DIDI) {
                map.setPadding(bestContentPadding.left, bestContentPadding.top,
                        bestContentPadding.right, bestContentPadding.bottom);
            }
        }
    }

    public static void showElementsInView(Map map, List<IMapElement> elements,
                                          Padding contentPadding, Padding offset) {
        doBestView(map, true, elements, contentPadding, offset);
    }

    /**
     * Unlike the point overload above, only contentPadding is replaced when null; offset is read directly.
     */
    public static void doBestView(Map map, boolean isAnimated,
                                             List<IMapElement> elements, Padding contentPadding, Padding offset) {
        doBestView(map, isAnimated, elements, contentPadding, offset, null);
    }

    /** As above; an animated move reports its end (or cancel) to callback, which may be null. */
    public static void doBestView(Map map, boolean isAnimated, List<IMapElement> elements,
                                  Padding contentPadding, Padding offset, Map.CancelableCallback callback) {
        if (contentPadding == null) {
            contentPadding = new Padding(0, 0, 0, 0);
        }
        // newElementBoundsRect takes its sides as left, right, top, bottom, not in the Padding
        // order left, top, right, bottom; offset must not be null here because its fields are
        // read.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newElementBoundsRect(elements,
                contentPadding.left + offset.left, contentPadding.right + offset.right,
                contentPadding.top + offset.top, contentPadding.bottom + offset.bottom);
        // The map padding is read back from the update's params, so the map and the camera use the
        // same four values.
        CameraUpdate.CameraUpdateParams cameraUpdateParams = cameraUpdate.getCameraUpdateParams();
        map.setPadding(cameraUpdateParams.paddingLeft, cameraUpdateParams.paddingTop, cameraUpdateParams.paddingRight,
                cameraUpdateParams.paddingBottom);
        map.stopAnimation();
        if (isAnimated) {
            final int duration = 250;
            // Only the animated path reports to callback; moveCamera takes none.
            map.animateCamera(cameraUpdate, duration, callback);
        } else {
            map.moveCamera(cameraUpdate);
        }
        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(cameraUpdateParams.paddingLeft, cameraUpdateParams.paddingTop, cameraUpdateParams.paddingRight,
                    cameraUpdateParams.paddingBottom);
        }
    }

    /**
     * Rewrites the caller's bounds in place and uses them as the map padding, so bounds must not
     * be null; a null padding counts as zero.
     */
    public static void fitBoundsWithMarkers(Map map, boolean isAnimated, List<IMapElement> elements,
                                            Padding padding, com.didi.map.flow.component.address.Bounds bounds) {
        if (padding == null) {
            padding = new Padding(0, 0, 0, 0);
        }

        int fixedHeight = MapUtil.dpToPx(map.getContext(), 4.0F);
        int margin = MapUtil.dpToPx(map.getContext(), 28.0F);
        final int extraOffset = MapUtil.dpToPx(map.getContext(), 45.0F);

        int verticalOffset;
        // With left 100 and right 300, and dpToPx giving 4 and 45, verticalOffset is 100-4+45 =
        // 141 and right becomes 300-100+4 = 204. When left is above right, the offset comes from
        // right instead and the right side shrinks to fixedHeight.
        if (bounds.left <= bounds.right){
            verticalOffset = (bounds.left - fixedHeight) + extraOffset;
            bounds.right = bounds.right - bounds.left + fixedHeight;
        } else {
            verticalOffset = (bounds.right - fixedHeight) + extraOffset;
            bounds.right = fixedHeight;
        }

        // Continuing the example with bounds.top 0, padding.top 200 and 15 dp as 15 px, the top
        // becomes 0+200+15-141 = 74.
        bounds.left = fixedHeight;
        bounds.bottom = padding.bottom - margin;
        bounds.top += padding.top
                + MapUtil.dpToPx(map.getContext(), 15.0F)
                - verticalOffset;
        map.setPadding(bounds.left, bounds.top, bounds.right, bounds.bottom);

        // The camera fits the elements with bounds.left but takes the other three sides straight
        // from padding, again in left, right, top, bottom order; the offset computed above rides
        // on the update's params, and the move always goes through moveCamera.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newElementBoundsRect(elements, bounds.left,
                padding.right, padding.top, padding.bottom);
        cameraUpdate.getCameraUpdateParams().setVerticalOffset(verticalOffset);

        map.stopAnimation();
        map.moveCamera(cameraUpdate);
    }

    public static void showPointsInView(final Map map, final LatLng center, final float defaultZoom,
                                        final List<LatLng> latLngs, Padding contentPadding,
                                        Padding offset) {
        // With no points, the camera only centres on center at defaultZoom, and offset is left out
        // of the padding.
        if (latLngs == null || latLngs.isEmpty()) {
            applyBestView(map, true, defaultZoom, center, contentPadding);
            return;
        }
        if (contentPadding == null) {
            contentPadding = new Padding(0, 0, 0, 0);
        }
        if (offset == null) {
            offset = new Padding(0, 0, 0, 0);
        }
        Padding bestContentPadding = new Padding(
                contentPadding.left + offset.left,
                contentPadding.top + offset.top,
                contentPadding.right + offset.right,
                contentPadding.bottom + offset.bottom);
        L.logInfo("BestViewUtil", "set map padding: left:%s top:%s right:%s bottom:%s",
                bestContentPadding.left, bestContentPadding.top, bestContentPadding.right,
                bestContentPadding.bottom);
        map.setPadding(bestContentPadding.left, bestContentPadding.top,
                bestContentPadding.right, bestContentPadding.bottom);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < latLngs.size(); i++) {
            builder.include(latLngs.get(i));
        }
        // The bounds of the points go to MapUtils.extendBounds together with center; the camera
        // below is centred on center, not on these bounds.
        final LatLngBounds bounds = MapUtils.extendBounds(builder.build(),
                center);

        // The north-west and south-east corners of the bounds: north latitude with west longitude,
        // and south latitude with east longitude.
        LatLng latlngLeftUp = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng latlngRightDown = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);

        // The zoom is computed for the summed padding, with its sides passed as left, right, top,
        // bottom.
        final float level = map.calculateZoomToSpanLevel(
                bestContentPadding.left,
                bestContentPadding.right,
                bestContentPadding.top,
                bestContentPadding.bottom,
                latlngLeftUp,
                latlngRightDown);

        // center must not be null because its toString is logged; this path always animates.
        L.logInfo("BestViewUtil", "bestview:center:%s  level:%s  leftUp:%s  latlngRightDown:%s",
                center.toString(), level, latlngLeftUp, latlngRightDown);
        final int duration = 250;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(center, level);
        map.stopAnimation();
        map.animateCamera(cameraUpdate, duration, null);
        if (map.getMapVendor() == MapVendor.DIDI) {
            map.setPadding(
                    bestContentPadding.left,
                    bestContentPadding.top,
                    bestContentPadding.right,
                    bestContentPadding.bottom);
        }
    }


    /**
     * Returns 16.2 for the Google vendor when the Google tile is not shown; otherwise the Apollo
     * first-page level, which is 17 unless the experiment sets another.
     */
    public static float getBestViewLevel(MapVendor curVendor, Context context) {
        float defaultBestLevel = MapFlowApolloUtils.getFirstPageViewLevel();
        return (curVendor == MapVendor.GOOGLE && !MapApolloTools.isGoogleTileShown(context)) ? 16.2F : defaultBestLevel;
    }

    /**
     * Default zoom of the any-car and beatles home pages. Every page version takes the vendor's
     * best view level.
     */
    public static Float getAnyCarDefaultZoomLevel(MapVendor curVendor, Context context, int mainPageVersion) {
        return getBestViewLevel(curVendor, context);
    }
}
