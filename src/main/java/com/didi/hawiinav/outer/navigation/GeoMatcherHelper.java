/*
 * Matches point features such as traffic lights and toll gates onto a route polyline, places a map
 * marker for each match, and removes markers the vehicle has passed. Route points are first
 * converted to server points. Each feature becomes a GeoMatcher matched against those points, and
 * setGeoMathcerMarker then attaches a Marker to each matcher. Removal relies on the matcher list
 * being ordered along the route, and locates the vehicle either from an engine attach result or
 * from an index and offset the caller supplies. A static map caches converted route points per key
 * until clearMap runs.
 */
package com.didi.hawiinav.outer.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;

import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.engine.car.PassengerCarEngineJNI;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.BitmapDescriptor;
import com.didi.map.outer.model.BitmapDescriptorFactory;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.MarkerOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GeoMatcherHelper {
    /**
     * Read once when the class loads, so a later change to the switch does not affect this
     * process.
     */
    public static final boolean isUseNewMatchPoints = ApolloHawaii.isNewMatchRouteEnabled();

    /**
     * Restricts iconType parameters to the three constants below; because retention is SOURCE,
     * only tooling checks it.
     */
    @IntDef({TOLL_ICON, TOLL_ICON_TRAN, RED_GREEN_LIGHT_ICON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IconType {}

    public static final int RED_GREEN_LIGHT_ICON = 0;
    public static final int TOLL_ICON = 1;
    public static final int TOLL_ICON_TRAN = 2;

    /**
     * Time budget that caps how many features one addGeoMatcher call matches, in the same unit as
     * getMatchCost.
     */
    public static final long BLOCK_THRESHOLD = 200L;
    /**
     * Shared by every caller without locking; each key maps to a list of converted route points,
     * and raw types mean values are cast on read.
     */
    public static final HashMap geoMatcherCache = new HashMap();

    /**
     * Matches each feature point against the route and returns the matchers in input order; a null
     * or empty feature list yields an empty list, but a null route list throws. When the new
     * matching switch is on, the first positive match cost caps the total count: a cost of 40
     * gives 200 / 40 = 5, so matching stops after five features, and a cost above 200 gives 0,
     * which ends the loop after the current feature.
     */
    public static List<GeoMatcher> addGeoMatcher(List<LatLng> routesPoints, List<LatLng> trfts) {
        boolean needInterval = false;
        List<GeoMatcher> geoMatchers = new ArrayList<GeoMatcher>();
        List<Point> points = new ArrayList<Point>();
        for (LatLng latLng : routesPoints) {
            points.add(TransformUtil.latlngToServerPoint(latLng));
        }

        if (trfts != null && trfts.size() > 0) {
            int num = trfts.size();

            // The size check stays next to num because num can be recomputed larger than the list.
            for (int i = 0; i < num && i < trfts.size(); i++) {

                GeoMatcher geoMatcher = new GeoMatcher(new LatLng(trfts.get(i))).match(points);
                if (isUseNewMatchPoints && geoMatcher.getMatchCost() > 0 && !needInterval) {
                    needInterval = true;
                    num = (int) (BLOCK_THRESHOLD / geoMatcher.getMatchCost());// 按首次匹配耗时限制本批数量
                }
                geoMatchers.add(geoMatcher);
            }
        }

        return geoMatchers;
    }

    /**
     * With a null context and no price list, the toll types use the bundled asset images and never
     * read infos.
     */
    public static void setGeoMathcerMarker(DidiMap didiMap, List<GeoMatcher> geoMatchers, @IconType int iconType) {
        setGeoMathcerMarker(didiMap, geoMatchers, null, null, iconType);
    }

    /**
     * Creates one marker per matcher and stores it on that matcher; it returns early on a null map
     * or an empty list. For the toll types with a non-null context, infos must hold a price at
     * every matcher's index. Markers are made unclickable, and TOLL_ICON_TRAN markers are added
     * hidden.
     */
    public static void setGeoMathcerMarker(DidiMap didiMap, List<GeoMatcher> geoMatchers, List<Long> infos, Context context, @IconType int iconType) {
        if (didiMap == null || geoMatchers == null || geoMatchers.size() <= 0) {
            return;
        }
        // Decoded once and shared by every traffic-light marker in this call.
        BitmapDescriptor trafficLightDescript = null;
        if (iconType == RED_GREEN_LIGHT_ICON) {
            trafficLightDescript = BitmapDescriptorFactory.fromResource(R.drawable.red_green_light);
        }

        BitmapDescriptor iconDes = null;
        for (int i = 0; i < geoMatchers.size(); i++) {
            LatLng latLng = new LatLng(geoMatchers.get(i).getPoint());
            if (iconType == TOLL_ICON) {
                if (context != null)
                    iconDes = BitmapDescriptorFactory.fromBitmap(TollBitmapConstructor.getBubbleInfoBitmap(context, infos.get(i), true));
                // Falls back to the bundled asset while no descriptor has been set.
                if (iconDes == null) {
                    iconDes = BitmapDescriptorFactory.fromAsset("navi/toll_icon.png");
                }
            } else if (iconType == TOLL_ICON_TRAN) {
                if (context != null)
                    iconDes = BitmapDescriptorFactory.fromBitmap(TollBitmapConstructor.getBubbleInfoBitmap(context, infos.get(i), false));
                if (iconDes == null) {
                    iconDes = BitmapDescriptorFactory.fromAsset("navi/toll_icon_tran.png");
                }
            } else {
                iconDes = trafficLightDescript;
            }

            // 所谓交通灯即trafficlight icon
            final MarkerOptions options = new MarkerOptions().position(latLng).icon(iconDes).anchor(0.5f, 0.5f);

            // Toll icon are bottom-center anchor
            if (iconType == TOLL_ICON || iconType == TOLL_ICON_TRAN) {
                // A bottom-center anchor puts the bubble's tip on the matched point instead of
                // centering the bubble there.
                options.anchor(0.5f, 1f);
            }

            options.autoOverturnInfoWindow(true);
            options.draggable(true);
            options.is3D(false);
            options.zIndex(0);
            // TOLL_ICON markers get zIndex 5 so they draw above markers left at zIndex 0.
            if (iconType == TOLL_ICON) {
                options.zIndex(5);
            }
            options.setCollideRouteLableBubble(false);
            Marker marker = didiMap.addMarker(options);
            // addMarker may return null; the matcher then stores null as its marker.
            if (marker != null) {
                marker.setClickable(false);
                if (iconType == TOLL_ICON_TRAN) {
                    marker.setVisible(false);
                } else {
                    marker.setVisible(true);
                }
            }
            geoMatchers.get(i).setMarker(marker);
        }
    }

    /**
     * Drops matchers from the head of the list whose route position is at or before (index,
     * weight), calling remove on each. It stops at the first later item or at a null entry, so the
     * list must be sorted by coordinate index, then shape offset. With index 3 and weight 0.4,
     * items at (2, 0.9) and (3, 0.4) are removed, and (3, 0.5) stops the scan.
     */
    public static void removeMarker(List<GeoMatcher> geoMatchers, int index, double weight) {
        Iterator<GeoMatcher> iter = geoMatchers.iterator();
        while (iter.hasNext()) {
            GeoMatcher item = iter.next();
            if (item == null) {
                break;
            }
            if (item.getCoorIndex() < index || (item.getCoorIndex() == index && item.getShapOffset() <= weight)) {
                item.remove();
                iter.remove();
            } else {
                break;
            }
        }
    }

    /**
     * 按吸附结果移除已经过的Marker
     * @param latLngList 画的点
     * @param poi 吸附的点
     * @param geoMatchers 待移除的Marker
     */
    public synchronized static void removeMarkerByAttach(List<LatLng> latLngList, LatLng poi, List<GeoMatcher> geoMatchers) {
        // Both overloads lock the class, so removals run one at a time. The attach result's
        // prePointIndex and shapeOffset are compared with the matchers' coordinate index and shape
        // offset, so both must refer to the same polyline.
        if (poi == null || latLngList == null || latLngList.size() <= 0 || geoMatchers == null || geoMatchers.size() <= 0) {
            return;
        }

        NavAttachedPoint attachedPoint = getAttachResult(latLngList, poi);
        if (attachedPoint != null) {
            removeMarker(geoMatchers, attachedPoint.prePointIndex, attachedPoint.shapeOffset);
        }
    }

    /**
     * Uses a position the caller has already computed, so no engine matching happens; poi is only
     * checked for null.
     */
    public synchronized static void removeMarkerByAttach(LatLng poi, int index, double weight, List<GeoMatcher> geoMatchers) {
        if (poi == null || geoMatchers == null || geoMatchers.size() <= 0) {
            return;
        }
        removeMarker(geoMatchers, index, weight);
    }

    /**
     * Projects poi onto the polyline through the native engine, which fills the returned
     * NavAttachedPoint; returns null when the list is null or empty or poi is null.
     */
    public static NavAttachedPoint getAttachResult(List<LatLng> latLngList, LatLng poi) {
        NavAttachedPoint attachedPoint = null;
        if (latLngList != null && latLngList.size() > 0 && poi != null) {
            List<Point> points = new ArrayList<Point>();
            for (LatLng latLng : latLngList) {
                points.add(TransformUtil.latlngToServerPoint(latLng));
            }

            attachedPoint = new NavAttachedPoint();
            // poi is converted from LatLng to a geo point and then to a server point, so it shares
            // the coordinate space of the converted route points.
            PassengerCarEngineJNI.matchWithPointToSection(points, TransformUtil.geoPointToServerPoint(NavigationWrapperUtil_V2.getGeoPointFromLatLng(poi)), attachedPoint);
        }
        return attachedPoint;
    }

    /**
     * Route points converted for a key are cached and reused on later calls with that key, even if
     * routesPoints differs, until clearMap runs. Unlike the other overload, this one matches every
     * feature with no time cap.
     */
    public static List<GeoMatcher> addGeoMatcher(String key, List<LatLng> routesPoints, List<LatLng> trfts) {
        List<GeoMatcher> geoMatchers = new ArrayList<GeoMatcher>();
        List<Point> points = (List) geoMatcherCache.get(key);
        if(points == null){
            points = new ArrayList<Point>();
            for (LatLng latLng : routesPoints) {
                points.add(TransformUtil.latlngToServerPoint(latLng));
            }
            geoMatcherCache.put(key,points);
        }

        if (trfts != null && trfts.size() > 0) {
            for (LatLng trft : trfts) {
                GeoMatcher geoMatcher = new GeoMatcher(new LatLng(trft)).match(points);
                geoMatchers.add(geoMatcher);

            }

        }
        return geoMatchers;
    }

    /**
     * Empties the route-point cache so the next keyed call converts its route again.
     */
    public static void clearMap(){
       if(geoMatcherCache != null){
           geoMatcherCache.clear();
       }
    }
    /**
     * Renders the toll bubble layout into a bitmap that is used as a marker icon.
     */
    public static final class TollBitmapConstructor {
        /**
         * Returns null for a null context or when measuring, layout or caching throws. The price
         * appears in the label only when it is positive. enable sets the text view's enabled
         * state; setGeoMathcerMarker passes true for TOLL_ICON and false for TOLL_ICON_TRAN.
         */
        public static Bitmap getBubbleInfoBitmap(Context context, long tollPrice, boolean enable) {
            if (context == null) {
                return null;
            }
            Bitmap bitmap = null;
            View mTollBubbleView = LayoutInflater.from(context).inflate(R.layout.toll_bg_wrapper, null);
            TextView tollBubbleTv = (TextView) mTollBubbleView.findViewById(R.id.route_chooser_fees_bubble_tv);
            tollBubbleTv.setText(tollPrice > 0 ? "收费·" + tollPrice + "元" : "收费");
            tollBubbleTv.setEnabled(enable);
            try {
                // Measuring with UNSPECIFIED specs lets the detached view take its natural size,
                // and the layout call applies that size so the drawing cache has content.
                mTollBubbleView.measure(
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                mTollBubbleView.layout(0, 0, mTollBubbleView.getMeasuredWidth(), mTollBubbleView.getMeasuredHeight());

                mTollBubbleView.buildDrawingCache();
                bitmap = mTollBubbleView.getDrawingCache();
            } catch (Exception e) {
                bitmap = null;
            }
            return bitmap;
        }
    }
}
