/*
 * Drives a map view's camera and settings for the outer map API by forwarding each call to a
 * MapOverlayView and its MapCore; many paths check the view for null but not all. A camera move
 * either writes centre, scale, bearing and tilt straight into MapCore or queues a CameraAnimator
 * of type 10000. That animator reads its starting state from mapStateProvider, and
 * cameraCommandListener writes its steps back into MapCore. moveCamera and animateCamera route a
 * CameraUpdate's parameter type to private helpers, and a fit requested before the view has a size
 * is stashed on the view and replayed by a DeferredFitAction. Static Mercator helpers convert
 * between coordinates and a plane 2^28 units wide, which the fit code uses to turn spans into zoom
 * levels.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.adapt.AdaptElement;
import com.didi.map.alpha.adapt.LineElement;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.alpha.adapt.MarkerElement;
import com.didi.map.alpha.adapt.MarkerRoute;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.constant.MapParamConstant;
import com.didi.map.core.MapCore;
import com.didi.map.core.base.MapElementHelper;
import com.didi.map.core.base.OnMapStabledListener;
import com.didi.map.core.base.OnMapTransformer;
import com.didi.map.core.base.impl.MapInteractor;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.element.MapLine;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.CameraUpdate;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.IMapElement;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LatLngBounds;
import com.didi.map.outer.model.MapAllGestureListener;
import com.didi.map.outer.model.MapGestureListener;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.VisibleRegion;
import com.didi.map.overlay.CameraAnimator;
import com.didi.map.overlay.Lifecycle2;
import com.didi.map.overlay.MapOverlayView;
import com.didi.map.overlay.MapTask2;
import com.didi.util.NavLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 操作地图工具类，可以实现对地图的常用操作
 */
public final class MapManager implements IMapControlDelegate,
        IProjectionDelegate,
        LifecycleDelegate,
        MapControlDelegate {

    /**
     * Read once when the class loads; it gates the BestView debug logging in
     * calNavigationZoomToSpan3.
     */
    public static final boolean bestViewDebug = ApolloHawaii.isBestViewDebug();

    //是否修复ANR
    private static boolean fixAnr = ApolloHawaii.isFixANR();

    /**
     * Proportions stored by setMapScreenCenterProportion. calNavigationZoomToSpan multiplies the
     * view height by screenCenterY, so until that setter runs the value is 0, the height is 0 and
     * that method returns 0.
     */
    float screenCenterX;
    float screenCenterY;

    /**
     * Last result of calculateZoomToSpanLevel. It is set to null before each marker-based
     * calculation and then overwritten with the synchronous result or with whatever the
     * asynchronous wait produced.
     */
    private CameraPosition cameraPosition;

    /**
     * Set by setNaviMode. fitBoundsWithPadding passes !is3DMode as centerByGL, so in 2D the fit
     * centre is the plain midpoint and in 3D it is shifted by half the padding difference.
     */
    private boolean is3DMode;

    /**
     * Created by the constructor and set to null by release. Most methods dereference it, some
     * after a null check and some without one.
     */
    private MapOverlayView mapView = null;
    private Context context = null;

    private final GeoPoint geoStart = null, geoEnd = null;

    //最近一次设置的地图内边距
    private int paddingLeft = 0, paddingTop = 0, paddingRight = 0,
            paddingBottom = 0;
    /**
     * When false, setMapStyleData hands null to MapCore whatever data it receives.
     */
    private boolean mapStyleEnabled = true;
    /**
     * There is one deferred fit action per animation mode. fitBoundsWithPadding registers one of
     * them as the view's surface listener while the view has no size, and that action replays the
     * stashed fit once the size is known.
     */
    private final DeferredFitAction instantFit = new DeferredFitAction(false);
    private final DeferredFitAction animatedFit = new DeferredFitAction(true);

    /**
     * Applies each step of a camera animation to MapCore, and the order matters. With a pivot set,
     * the map is first scrolled so the pivot sits at the view centre, then pan, scale, centre,
     * bearing and tilt are applied, and finally the scroll is undone, so scaling and rotation
     * happen around the pivot. Example: in a 1080×1920 view, pivot (540, 1400) scrolls by (0,
     * −440) first and by (0, 440) at the end.
     */
    private MapInteractor.CameraCommandListener cameraCommandListener = new MapInteractor.CameraCommandListener() {

        @Override
        public void onCameraCommand(MapTask2 task) {
            // Only tasks of type 10000 that are CameraAnimator instances are handled. Every
            // animator created in this class uses that type; other map tasks return here
            // untouched.
            if (task.type != 10000) {
                return;
            }
            if (!(task instanceof CameraAnimator)) {
                return;
            }
            CameraAnimator animator = (CameraAnimator) task;
            if (animator.isPivotSet()) {
                int mpivotx = animator.getPivotX();
                int mpivoty = animator.getPivotY();
                mapView.getMap()
                        .scrollBy(mapView.viewWidth / 2 - mpivotx, mapView.viewHeight / 2 - mpivoty);
            }
            if (animator.isPanning()) {
                int panDx = animator.getPanDx();
                int panDy = animator.getPanDy();
                mapView.getMap().scrollBy(panDx, panDy);
            }
            // The animator's current scale goes to setAnimationScale, not to setScale.
            if (animator.isAnimating()) {
                float scale = animator.getCurScale();
                mapView.getMap().setAnimationScale((double) scale);
            }
            if (animator.isCenterSet()) {
                int lat = animator.getCurLat();
                int lng = animator.getCurLng();

                // debug
                if (Math.abs(lat) < 50 || Math.abs(lng) <= 50) {
                    HWLog.warn(1, "BestViewBug", "lat=" + lat + ", lng=" + lng);
                }

                // keepBounds, set by the seven-argument animateToNaviPosition, leaves the map
                // centre alone. Without it the centre is set, and a value, when present, goes to
                // setCenterValue together with the current getNaviCenterRatio.
                if (!animator.isKeepBounds()) {
                    mapView.getMap().setCenter(lat, lng);
                    if (animator.isValueSet()) {
                        mapView.getMap().setCenterValue(animator.getCurValue(), getNaviCenterRatio(), false);
                    }
                }
                // useEndPoint makes the overlay's navigation centre follow the animated centre;
                // mapStateProvider.getTargetPoint reads that centre back.
                if (animator.isUseEndPoint()) {
                    mapView.setNaviCenter(lat, lng);
                }
            }
            if (animator.isBearingSet()) {
                float curBearing = animator.getCurBearing();
                mapView.getMap().setBearing(curBearing);
            }
            if (animator.isTiltSet()) {
                float curTilt = animator.getCurTilt();
                mapView.getMap().setTilt(curTilt);
            }
            // Undoes the pivot scroll from the top of this method, using the opposite signs.
            if (animator.isPivotSet()) {
                int mpivotx = animator.getPivotX();
                int mpivoty = animator.getPivotY();
                mapView.getMap()
                        .scrollBy(mpivotx - mapView.viewWidth / 2, mpivoty - mapView.viewHeight / 2);
            }
        }

    };
    /**
     * Gives each CameraAnimator the map's current tilt, scale, bearing, zoom, value and centre
     * once execute is called with it. Each getter returns 0 or null after release has set mapView
     * to null, so a running animator sees an empty state instead of throwing.
     */
    private CameraAnimator.AnimationTarget mapStateProvider = new CameraAnimator.AnimationTarget() {

        @Override
        public float getTilt() {
            if (mapView == null) {
                return 0;
            }
            return mapView.getMap().getTilt();
        }

        @Override
        public float getScale() {
            if (mapView == null) {
                return 0;
            }
            return mapView.getMap().getScale();
        }

        @Override
        public float getBearing() {
            if (mapView == null) {
                return 0;
            }
            return mapView.getMap().getBearing();
        }

        @Override
        public float getStartScale() {
            if (mapView == null) {
                return 0;
            }
            // The start scale is the fractional zoom level from getCurrentZoomLevel, not the raw
            // scale that getScale returns.
            return MapManager.this.getCurrentZoomLevel();
        }

        @Override
        public int getZoomLevel() {
            if (mapView == null) {
                return 0;
            }
            // This returns the map's maximum zoom level converted by ZoomLevelUtil, not the
            // current level.
            return ZoomLevelUtil.toZoomLevel(mapView.getMap().getMaxZoomLevel());
        }

        @Override
        public float getValue() {
            if (mapView == null) {
                return 0;
            }
            return mapView.getMap().getCameraState().getValue();
        }

        @Override
        public GeoPoint getFromPoint() {
            if (mapView == null) {
                return null;
            }
            // The animation starts from the map's current centre and heads toward the overlay's
            // navigation centre, which cameraCommandListener updates when useEndPoint is set.
            GeoPoint ret = mapView.getMap().getCenter();
            return ret;
        }

        @Override
        public GeoPoint getTargetPoint() {
            if (mapView == null) {
                return null;
            }
            GeoPoint ret = mapView.getNaviCenter();
            return ret;
        }

        @Override
        public void scheduleNext(Runnable runnable) {
            if (runnable == null) {
                return;
            }
            // Without a view or a handler the runnable is dropped silently, so the next animation
            // step never runs.
            if (mapView == null || mapView.mainHandler == null) {
                return;
            }
            // Each next step is posted on the view's main handler with a 100 ms delay.
            mapView.mainHandler.postDelayed(runnable, 100);
        }
    };

    /**
     * Constructor
     *
     * @param payBox
     * @param context
     */
    public MapManager(ViewGroup payBox, Context context) {
        // The context is stored before applyMapParams runs, because that method initialises
        // MapParamConstant only when this field is non-null.
        this.context = context;

        applyMapParams(context);

        // mapView is still null at this point, so every instance builds and initialises its own
        // MapOverlayView.
        if (mapView == null) {
            mapView = new MapOverlayView(this.context);
            mapView.initMap(this.context);
        }
        // The bitmap cache is a static field on MapUtil, shared by all instances. The first
        // construction creates it, and release clears it but does not set it to null.
        if (MapUtil.bimMapCach == null) {
            MapUtil.bimMapCach = new BitmapCache(10);
        }

        // The view gets its back reference before the listeners are registered. The command
        // listener is what turns queued CameraAnimator tasks into map changes, and the stable
        // listener drives the loaded and camera-change callbacks.
        mapView.setMapManager(this);
        mapView.getMap().addCameraCommandListener(this.cameraCommandListener);
        mapView.getMap().addMapStabledListener(this.mapStableListener);
    }


    /**
     * Finds the zoom level that fits the segment from currentPos to nextPos into the area above
     * the navigation bar. The segment is measured in world units and rotated by SkewAngle degrees.
     * Its x extent is compared with the view width, and its y extent with (viewHeight ×
     * screenCenterY − iNaviBarHigh) × 1.2 divided by cos(iRotateAngle). Returns 0 when the width
     * or the scaled height is 0 or either position is null.
     */
    private float calNavigationZoomToSpan(float SkewAngle, float iRotateAngle,
                                          int iNaviBarHigh, int iNaviBarHigh2, LatLng currentPos, LatLng nextPos) {
        int width = mapView.viewWidth;
        int height = (int) (mapView.viewHeight * screenCenterY);
        // Example: view height 2000, screenCenterY 0.75 and bar height 300 give (1500 − 300) × 1.2
        // = 1440 pixels.
        int iScreenHigh = (int) ((height - iNaviBarHigh) * 1.2);

        int iScreenWid = width;

        if (iScreenWid != 0 && height != 0 && currentPos != null && nextPos != null) {
            GeoPoint currentGeoPos = MapUtil.getGeoPointFromLatLng(currentPos);
            GeoPoint nextGeoPos = MapUtil.getGeoPointFromLatLng(nextPos);

            DoublePoint pointts = geoToWorldPoint(currentGeoPos, null);
            DoublePoint pointtd = geoToWorldPoint(nextGeoPos, null);

            double xe = pointtd.x - pointts.x;
            double ye = pointtd.y - pointts.y;

            double AngleVal;
            // An xe of 0 would divide by zero, so a vertical segment takes ±90° directly from the
            // sign of ye.
            if (xe != 0) {
                AngleVal = Math.atan(ye / xe);
            } else {
                if (ye > 0) {
                    AngleVal = Math.PI / 2;
                } else {
                    AngleVal = -Math.PI / 2;
                }
            }
            // The angle is measured from the y axis, and SkewAngle is then added in radians.
            // Example: with no skew, a purely horizontal segment (ye = 0) has atan 0 and an angle
            // of π/2, so its full length goes into spanY and spanX is close to 0.
            AngleVal = (Math.PI / 2) - AngleVal;

            AngleVal += SkewAngle / 180.0F * Math.PI;

            double spanS = Math.sqrt(ye * ye + xe * xe);

            double spanY = Math.sin(AngleVal) * spanS;

            // Only magnitudes matter for the fit, so negative projections are flipped to positive.
            if (spanY < 0) {
                spanY = Math.abs(spanY);
            }

            double spanX = spanS * Math.cos(AngleVal);

            if (spanX < 0) {
                spanX = Math.abs(spanX);
            }

            double spanXE = spanX * 1.0;
            double spanYE = spanY * 1.0;

            // The height is divided by cos(iRotateAngle), and 90° is replaced by 89° because cos
            // 90° is 0. Example: 1440 at 60° becomes 2880.
            iScreenHigh = (int) (iScreenHigh / Math.cos((iRotateAngle == 90.0F ? 89.0F : iRotateAngle)
                    * Math.PI / 180.0));

            // A bar taller than the scaled height makes iScreenHigh zero or negative. It is raised
            // to 1 so the division and logarithm below stay finite.
            if (iScreenWid <= 0) {
                iScreenWid = 1;
            }

            if (iScreenHigh <= 0) {
                iScreenHigh = 1;
            }

            // This is log2 of the world units per pixel each axis needs. Example: a span of 4096
            // units over 1024 pixels gives 2.
            double foriXZoomLevel = Math.log(spanXE / iScreenWid)
                    / Math.log(2);

            double foriYZoomLevel = Math.log(spanYE / iScreenHigh)
                    / Math.log(2);

            // Ratios below one pixel per unit are clamped to 0, so a very short segment yields at
            // most level 20.
            if (foriXZoomLevel < 0) {
                foriXZoomLevel = 0;
            }

            if (foriYZoomLevel < 0) {
                foriYZoomLevel = 0;
            }

            // The larger need wins so that both extents fit. Example: needs of 2 and 3 give 20 − 3
            // = 17.
            double foriZoomLevel = foriXZoomLevel;
            if (foriZoomLevel < foriYZoomLevel) {
                foriZoomLevel = foriYZoomLevel;
            }
            float fDestiLevel = (float) (20 - foriZoomLevel);

            NavLog.d("temp_test", "calNavigationZoomToSpan " + spanXE + "：" + spanYE
                    + "  " + foriXZoomLevel + "：" + foriYZoomLevel);

            NavLog.d("temp_test", "calNavigationZoomToSpan fDestiLevel:" + fDestiLevel
                    + " iScreenHigh:" + iScreenHigh);

            return fDestiLevel;
        }
        return 0.0f;
    }

    /**
     * Picks a level from how far the target direction reaches on screen. In screen coordinates,
     * the line from the current position to the next is extended to the horizontal line y =
     * iNaviBarHigh. The world distance from the current position to that crossing is divided by
     * the distance to the target, and this ratio scales the current map scale. When the case is
     * degenerate the method returns scaleLevel unchanged.
     */
    private float calNavigationZoomToSpan3(float SkewAngle, float iRotateAngle,
                                           int iNaviBarHigh, int iNaviBarHigh2,
                                           @NonNull LatLng currentPos, @NonNull LatLng nextPos, float scaleLevel) {


        if (bestViewDebug) {
            HWLog.debug(1, "BestView", String.format(Locale.CHINA, "calNavigationZoomToSpan3 top=%d, current=%s, target=%s, lastLevel=%f", iNaviBarHigh, currentPos, nextPos, scaleLevel));
        }

        int width = mapView.viewWidth;

        GeoPoint currentGeoPos = MapUtil.getGeoPointFromLatLng(currentPos);
        GeoPoint nextGeoPos = MapUtil.getGeoPointFromLatLng(nextPos);
        DoublePoint pointtd = geoToWorldPoint(nextGeoPos, null);

        OnMapTransformer transforme = mapView.getMap().getTransformer();
        DoublePoint catPt = transforme.toScreentLocation(currentGeoPos);
        DoublePoint catPt1 = transforme.toScreentLocation(nextGeoPos);
        double xe = catPt1.x - catPt.x;
        double ye = catPt1.y - catPt.y;
        // 目标方向延长线与导航栏底边的交点
        double cy = iNaviBarHigh;
        // Solves the line for x at y = cy. Example: current (500, 1500), target (600, 1000), cy
        // 200 give xe 100, ye −500 and cx = (200 − 1000) × 100 / −500 + 600 = 760.
        double cx = (cy - catPt1.y) * xe / ye + catPt1.x;

        // 当前位置偏移量
        double offsetX = Math.abs(catPt.x - cx);
        double offsetY = Math.abs(catPt.y - cy);

        // tan 70° is about 2.75. When the crossing lies outside 0..width and the horizontal offset
        // exceeds 2.75 times the vertical one, the direction runs nearly sideways and the previous
        // level is kept.
        if (((cx < 0) || (cx > width)) &&
                (offsetX > offsetY * Math.tan(Math.toRadians(70)))) {
            if (bestViewDebug) {
                HWLog.debug(1, "BestView", "1:Use lastScaleLevel " + scaleLevel);
            }
            return scaleLevel;
        }

        DoublePoint catPt2 = new DoublePoint(cx, cy);
        // A crossing within 3 pixels of the target means a ratio of about 1, so the previous level
        // is returned as it is.
        if (catPt2.distanceTo(catPt1) < 3) {
            if (bestViewDebug) {
                HWLog.debug(1, "BestView", "2:Use lastScaleLevel " + scaleLevel);
            }
            return scaleLevel;
        }

        GeoPoint geoPoint2 = transforme.fromScreenLocation(catPt2);
        DoublePoint workPoint2 = geoToWorldPoint(geoPoint2, null);
        DoublePoint curPt = geoToWorldPoint(currentGeoPos, null);
        double spanS = workPoint2.distanceTo(curPt);
        double spanE = pointtd.distanceTo(curPt);
        // Example: a crossing twice as far away as the target gives a ratio of 2, which doubles
        // the scale and raises the level by 1.
        final double ratio = spanS / spanE;
        // 1.52587890625E-5 is 2^-16, so the level is log2(scale × ratio) + 16 + 4. Example: scale
        // 1/16 with ratio 1 gives 16.
        float fDestiLevel = (float) (Math.log((getMapView().getMap().getScale() * ratio) / 1.52587890625E-5D) / Math.log(2) + 4);

        if (bestViewDebug) {
            HWLog.debug(1, "BestView", String.format(Locale.CHINA, "calNavigationZoomToSpan3 catPt=%s, targetPt=%s, targetPt2=%s, targetGeo2=%s, radios=%f, result=%f", catPt, catPt1, catPt2, geoPoint2, ratio, fDestiLevel));
        }
        return fDestiLevel;
    }

    /**
     * Computes the zoom that fits the box between two corners into the view minus padding, as 20 −
     * log2 of the larger units-per-pixel ratio, and can also write a centre. Example: a box 4096
     * units wide and 1024 tall in a 1080×1920 view with 28 px left and right padding gives sWid
     * 1024 and log2(4) = 2, which beats the negative height term, so zoom 18. The ratio is not
     * clamped, so a tiny box gives a level above 20; a zero view size or a null corner gives 0.
     */
    @SuppressWarnings("SameParameterValue")
    private static float calcZoomToFitBounds(int viewWidth, int viewHeight, int leftPadding,
                                             int rightPadding, int topPadding, int bottomPadding,
                                             LatLng leftDownCoord, LatLng rightUpCoord,
                                             GeoPoint outGeoPointCenter, boolean centerByGL) {

        if (viewWidth != 0 && viewHeight != 0 && leftDownCoord != null && rightUpCoord != null) {

            GeoPoint point1 = MapUtil.getGeoPointFromLatLng(leftDownCoord);
            GeoPoint point2 = MapUtil.getGeoPointFromLatLng(rightUpCoord);
            DoublePoint pointts = geoToWorldPoint(point1, null);
            DoublePoint pointtd = geoToWorldPoint(point2, null);

            double spanX = pointtd.x - pointts.x;
            double spanXE = spanX < 0 ? Math.abs(spanX) : spanX;

            double spanY = pointtd.y - pointts.y;
            double spanYE = (spanY < 0 ? Math.abs(spanY) : spanY) * 1.0;

            // Padding that uses up the whole width or height leaves sWid or sHei at 0 or below;
            // both are then treated as 1 pixel.
            int sWid = viewWidth - leftPadding - rightPadding;
            int sHei = viewHeight - topPadding - bottomPadding;
            sHei = sHei > 0 ? sHei : 1;

            double foriZoomLevel = Math.max(Math.log(spanXE * 1.0 / (sWid <= 0 ? 1 : sWid)) / Math.log(2),
                    Math.log(spanYE / sHei) / Math.log(2));

            float zoom = (float) (20 - foriZoomLevel);

            if (outGeoPointCenter != null) {
                // The starting centre is the midpoint of the two corners, averaged in degrees.
                double centreLat = (leftDownCoord.latitude + rightUpCoord.latitude) / 2;
                double centreLng = (leftDownCoord.longitude + rightUpCoord.longitude) / 2;

                LatLng centreLatLng = new LatLng(centreLat, centreLng);

                // foriZoomLevel is log2 of world units per pixel at this fit, so these lines turn
                // half the padding difference into world units. Example: right 100, left 0 at log
                // level 2 give 4 × 100 / 2 = 200 units.
                double dXPadding = rightPadding - leftPadding;
                double offsetX = Math.pow(2, foriZoomLevel) * dXPadding / 2;
                double dYPadding = topPadding - bottomPadding;
                double offsetY = Math.pow(2, foriZoomLevel) * dYPadding / 2;

                DoublePoint pickPoint = geoToWorldPoint(MapUtil.getGeoPointFromLatLng(centreLatLng), null);
                // The centre moves toward the larger padding, so the box sits clear of it.
                // geoToWorldPoint's y grows northward, so a larger top padding moves the centre
                // north.
                pickPoint.x += offsetX;
                pickPoint.y += offsetY;
                double dGlx = pickPoint.x;
                double dGly = pickPoint.y;

                // With centerByGL the same offset is subtracted again, so the output is the plain
                // midpoint after a round trip through the projection.
                if (centerByGL) {
                    dGlx = pickPoint.x - dXPadding * Math.pow(2, foriZoomLevel) / 2;
                    dGly = pickPoint.y - dYPadding * Math.pow(2, foriZoomLevel) / 2;
                }

                GeoPoint fPoint = worldPointToGeo(new DoublePoint(dGlx, dGly), null);
                // Only the E6 fields of the caller's GeoPoint are overwritten; that object is how
                // the centre is returned.
                outGeoPointCenter.setLatitudeE6(fPoint.getLatitudeE6());
                outGeoPointCenter.setLongitudeE6(fPoint.getLongitudeE6());
            }

            return zoom;
        }

        return 0;
    }

    /**
     * 经纬度转换为世界坐标
     *
     * @param geoPos ：latitude ,longitude
     * @param out    未使用，总是返回新对象
     * @return DoublePoint
     */
    public static DoublePoint geoToWorldPoint(GeoPoint geoPos, DoublePoint out) {
        Math.min(Math.max(Math.sin(geoPos.getLatitudeE6() / 1E06 * 0.017453292519943295), -0.9999), 0.9999);

        double pixel = geoPos.getLongitudeE6() / 1E06 * 745654.0444444445 + 1.34217728E08;
        double number = Math.log(Math.tan((geoPos.getLatitudeE6() / 1E06 + 90.0) * 0.008726646259971648))
                / 0.017453292519943295 * 745654.0444444445 + 1.34217728E08;

        DoublePoint doublePoint = new DoublePoint();
        doublePoint.set(pixel, number);
        return doublePoint;
    }

    /**
     * Same 2^28-unit Mercator plane, but y = (180 − mercator degrees) / 360 × 2^28, so here y
     * grows southward and the north edge is 0. Example: (0, 0) maps to (2^27, 2^27).
     * worldPointToLatLng inverts this form, while worldPointToGeo inverts geoToWorldPoint.
     */
    public static DoublePoint latLngToWorldPoint(LatLng latLng) {
        double number = Math.log(Math.tan((latLng.latitude + 90.0) * 0.008726646259971648))
                / 0.017453292519943295;

        DoublePoint doublePoint = new DoublePoint();
        doublePoint.x = (latLng.longitude + 180.0) / 360.0 * 2.68435456E08;
        doublePoint.y = (180.0 - number) / 360.0 * 2.68435456E08;

        return doublePoint;
    }

    /**
     * 逆地理投影转换 worldPixel to geoPoint
     *
     * @param doublePoint
     * @return
     */
    private static GeoPoint worldPointToGeo(DoublePoint doublePoint, GeoPoint geoPoint) {
        double longitude = (doublePoint.x - 1.34217728E8) / (745654.0444444445d);
        double latitude = Math.atan(Math.pow(Math.E,
                (doublePoint.y - 1.34217728E8) / 745654.0444444445d * 0.017453292519943295))
                / 0.008726646259971648 - 90.0;

        GeoPoint tempGeoPoint = new GeoPoint(0, 0);
        tempGeoPoint.setLatitudeE6((int) (latitude * 1000000));
        tempGeoPoint.setLongitudeE6((int) (longitude * 1000000));

        return tempGeoPoint;
    }

    /**
     * Inverse of latLngToWorldPoint. Example: (2^27, 2^27) gives power 0, and atan(1) / (π/360) −
     * 90 = 0, so the result is (0, 0).
     */
    public static LatLng worldPointToLatLng(DoublePoint doublePoint) {
        /**
         * 经纬度反投影计算
         */
        double power = 180.0 - doublePoint.y * 360.0 / 2.68435456E08;
        double longitude = doublePoint.x * 360.0 / 2.68435456E08 - 180.0;

        // 0.017453292519943295 = PI / 180.
        double latitude = Math.atan(Math.exp(power * 0.017453292519943295))
                / 0.008726646259971648 - 90.0;

        LatLng latLng = new LatLng(latitude, longitude);
        return latLng;
    }

    /**
     * Each time the map settles, the loaded callback fires if one is set and is then cleared, so
     * it runs at most once per setOnMapLoadedCallback. The camera-change notification goes out on
     * every settle.
     */
    private OnMapStabledListener mapStableListener = new OnMapStabledListener() {
        @Override
        public void onStable() {
            if (mapView.mapLoadedCallback != null) {
                mapView.mapLoadedCallback.onMapLoaded();
            }
            mapView.notifyCameraChanged();
            mapView.mapLoadedCallback = null;
        }
    };

    /**
     * 动画到某个经纬度和zoom值，支持带回调的接口
     *
     * @param latitude
     * @param longintude
     * @param level
     * @param animtion
     * @param duration
     * @param cb
     */
    private void animateToLatLngZoom(double latitude, double longintude, float level,
                                     boolean animtion, long duration, DidiMap.CancelableCallback cb,
                                     boolean force) {
        if (mapView == null) {
            return;
        }
        int lat = (int) (latitude * 1E6);
        int lng = (int) (longintude * 1E6);
        // curZoom holds the maximum zoom level, not the current one, and scale is 2^−(max −
        // level). Example: max 20 and level 18 give 0.25.
        float curZoom = ZoomLevelUtil.toZoomLevel(mapView.getMap().getMaxZoomLevel());
        if (level >= curZoom) {
            level = curZoom;
        }
        double scale = 1.0 / Math.pow(2, (curZoom - level));
        if (animtion == false) {
            mapView.getMap().setCenter(lat, lng);
            mapView.getMap().setScale((float) scale);
        } else {
            GeoPoint geopoint = new GeoPoint(lat, lng);
            if (mapView.getMap().isInView(geopoint) && !force) {//不需要地图位移，使用transform
                Lifecycle2 task = null;
                // The wrapper is built only when there is a callback. It reposts finish and cancel
                // onto the main handler, so cb runs on that thread.
                if (cb != null) {
                    task = new Lifecycle2() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {
                            mapView.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cb != null) {
                                        cb.onFinish();
                                    }
                                }
                            });

                        }

                        @Override
                        public void onCancel() {
                            mapView.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cb != null) {
                                        cb.onCancel();
                                    }
                                }
                            });
                        }
                    };
                }
                mapView.getMap().animateToWithScale(geopoint, (float) scale, task);
            } else {


                CameraAnimator task = new CameraAnimator(10000);
                task.setCenter(lat, lng);
                task.setZoom(level);
                // execute attaches mapStateProvider so the animator can read the starting camera
                // state.
                task.execute(mapStateProvider);
                task.setCallback(cb);
                task.setDuration(duration);
                mapView.getMap().addAnimation(task);
            }
        }
    }


    /**
     * 移动到某个经纬度，支持带回调的接口
     *
     * @param latitude
     * @param longintude
     * @param animtion
     * @param duration
     * @param cb
     */
    private void moveToLatLng(double latitude, double longintude, boolean animtion, long duration,
                              DidiMap.CancelableCallback cb, boolean force) {
        if (mapView == null) {
            return;
        }
        int lat = (int) (latitude * 1E6);
        int lng = (int) (longintude * 1E6);
        if (animtion == false) {
            mapView.getMap().setCenter(lat, lng);
        } else {
            GeoPoint geopoint = new GeoPoint(lat, lng);
            if (mapView.getMap().isInView(geopoint) && !force) {
                Lifecycle2 task = null;
                if (cb != null) {
                    task = new Lifecycle2() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {
                            mapView.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cb != null) {
                                        cb.onFinish();
                                    }
                                }
                            });

                        }

                        @Override
                        public void onCancel() {
                            mapView.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (cb != null) {
                                        cb.onCancel();
                                    }
                                }
                            });
                        }
                    };
                }
                mapView.getMap().animateTo(new GeoPoint(lat, lng), task);
            } else {
                CameraAnimator task = new CameraAnimator(10000);
                task.setCenter(lat, lng);
                task.execute(mapStateProvider);
                task.setCallback(cb);
                task.setDuration(duration);
                mapView.getMap().addAnimation(task);
            }
        }
    }

    /**
     * 根据某个点缩放，支持带回调的接口
     *
     * @param scale
     * @param centerx
     * @param centery
     * @param animtion
     * @param duration
     * @param cb
     */
    private void zoomByScaleAt(float scale, float centerx, float centery, boolean animtion,
                               long duration, DidiMap.CancelableCallback cb) {

        if (mapView == null) {
            return;
        }

        if (0 == scale) {
            return;
        }

        if (!animtion) {
            double szoom = 0.5;
            float fScm;
            // Both branches give 2^scale: −1 gives 1/2 = 0.5, and 2 gives 1/0.5² = 4. scaleAround
            // receives that factor, the focus point and the view centre.
            if (scale < 0) {
                fScm = (float) (1.0 / Math.pow(2, Math.abs(scale)));
            } else {
                fScm = (float) (1.0 / Math.pow(szoom, Math.abs(scale)));
            }
            mapView.getMap().scaleAround(fScm, centerx, centery, mapView.viewWidth / 2,
                    mapView.viewHeight / 2, null);
        } else {
            CameraAnimator task = new CameraAnimator(10000);

            // The focus is truncated to whole pixels and becomes the pivot, which
            // cameraCommandListener scrolls to the centre around each step.
            task.setPivot((int) (centerx), (int) (centery));
            task.setZoomBy(scale);
            task.execute(mapStateProvider);
            task.setCallback(cb);
            task.setDuration(duration);
            mapView.getMap().addAnimation(task);
        }

    }

    /**
     * 地图平移，支持带回调的接口
     *
     * @param x
     * @param y
     * @param animtion
     * @param duration
     * @param cb
     */
    private void scrollByPixels(float x, float y, boolean animtion, long duration,
                                DidiMap.CancelableCallback cb) {

        if (mapView == null) {
            return;
        }

        if (0 == x && 0 == y) {
            return;
        }

        if (!animtion) {
            mapView.getMap().scrollBy((int) (x), (int) (y));
        } else {
            CameraAnimator task = new CameraAnimator(10000);

            task.setPanBy((int) (x), (int) (y));

            task.execute(mapStateProvider);
            task.setCallback(cb);
            task.setDuration(duration);

            mapView.getMap().addAnimation(task);
        }

    }

    /**
     * 设置地图某一级别，支持带回调的接口
     *
     * @param level
     * @param animtion
     * @param duration
     * @param cb
     */
    private void setZoomLevel(float level, boolean animtion, long duration,
                              DidiMap.CancelableCallback cb) {

        if (mapView == null) {
            return;
        }

        if (!animtion) {
            float curLevel = ZoomLevelUtil.toZoomLevel(mapView.getMap().getMaxZoomLevel());
            if (level >= curLevel) {
                level = curLevel;
            }

            double pow = Math.pow(2, curLevel - level);

            pow = 1.0 / pow;

            mapView.getMap().setScaleValue((float) pow);
        } else {
            CameraAnimator task = new CameraAnimator(10000);
            task.setZoom(level);
            task.execute(mapStateProvider);
            task.setCallback(cb);
            task.setDuration(duration);
            mapView.getMap().addAnimation(task);
        }

    }

    /**
     * MapParamConstant.init(false) runs only when the stored context field is non-null.
     */
    private void applyMapParams(Context context) {
        if (this.context != null) {
            MapParamConstant.init(false);
        }
    }

    private void applyCameraPosition(CameraPosition cameraPosition, boolean animtion, long duration,
                                     DidiMap.CancelableCallback cb) {

        if (mapView == null) {
            return;
        }

        if (cameraPosition == null) {
            return;
        }

        GeoPoint centerGeoPoint = MapUtil.getGeoPointFromLatLng(cameraPosition.target);

        float level = cameraPosition.zoom;

        if (!animtion) {
            float curLevel = ZoomLevelUtil.toZoomLevel(mapView.getMap().getMaxZoomLevel());

            if (level >= curLevel) {
                level = curLevel;
            }
            double pow = Math.pow(2, curLevel - level);

            pow = 1.0 / pow;

            if (centerGeoPoint != null) {
                mapView.getMap().setCenter(centerGeoPoint.getLatitudeE6(),
                        centerGeoPoint.getLongitudeE6()); // 设置中心点
            }

            mapView.getMap().setScale((float) pow); // 设置级别

            mapView.getMap().setBearing(cameraPosition.bearing); // 设置偏移角

            if (cameraPosition.tilt >= 0) {
                mapView.getMap().setTilt(cameraPosition.tilt); // 设置倾斜角
            }

        } else {

            CameraAnimator task = new CameraAnimator(10000);
            if (centerGeoPoint != null) {

                task.setCenter(centerGeoPoint.getLatitudeE6(),
                        centerGeoPoint.getLongitudeE6()); // 设置中心点
            }
            task.setZoom(cameraPosition.zoom); // 设置级别
            task.setBearing(cameraPosition.bearing); // 设置偏移角
            if (cameraPosition.tilt >= 0) {
                task.setTilt(cameraPosition.tilt);// 设置倾斜角
            }

            task.execute(mapStateProvider); // 添加获取地图当前状态的方法
            task.setDuration(duration);
            task.setCallback(cb);
            mapView.getMap().addAnimation(task);

        }

    }

    /**
     * 构造地图范围画面，支持padding，支持带回调的接口
     *
     * @param bounds
     * @param padding
     * @param animtion
     * @param duration
     * @param cb
     */
    private void fitBoundsUniform(LatLngBounds bounds, int padding, boolean animtion, long duration,
                                  DidiMap.CancelableCallback cb) {

        if (bounds == null) {
            return;
        }
        LatLng leftDownCoord = bounds.southwest;
        LatLng rightUpCoord = bounds.northeast;
        if (leftDownCoord == null || rightUpCoord == null) {
            return;
        }

        if (mapView.viewWidth == 0 || mapView.viewHeight == 0) {
            mapView.fitSouthwest = bounds.southwest;
            mapView.fitNortheast = bounds.northeast;
            mapView.uniformPadding = padding;
            mapView.fitCallback = cb;
            if (animtion) {
                mapView.setOnSurfaceChangedListener(animatedFit);
            } else {
                mapView.setOnSurfaceChangedListener(instantFit);
            }
            return;
        }
        mapView.setOnSurfaceChangedListener(null);

        GeoPoint outGeoPointCenter = new GeoPoint();

        float level =
                calcZoomToFitWithPoint(padding, padding, padding, padding, leftDownCoord,
                        rightUpCoord,
                        outGeoPointCenter);

        DidiMap.CancelableCallback callback = cb;

        int latitude = outGeoPointCenter.getLatitudeE6();
        int longitude = outGeoPointCenter.getLongitudeE6();

        if (!animtion) {
            mapView.getMap().setCenter(latitude, longitude);

            setZoomLevel(level, false, duration, null);

            mapView.getMap().setBearing(0);
            mapView.getMap().setTilt(0);
        } else {

            CameraAnimator task = new CameraAnimator(10000);
            task.setBearing(0.0F);
            task.setTilt(0.0F);
            task.setCenter(latitude, longitude);
            task.setZoom(level);
            task.execute(mapStateProvider);
            task.setCallback(callback);
            task.setDuration(duration);
            mapView.getMap().addAnimation(task);

        }

    }

    /**
     * 构造地图范围画面，支持padding，支持带回调的接口
     *
     * @param bounds
     * @param leftPadding
     * @param topPadding
     * @param rightPadding
     * @param bottomPadding
     * @param animtion
     * @param duration
     * @param cb
     */
    private void fitBoundsWithPadding(LatLngBounds bounds, int leftPadding, int topPadding,
                                      int rightPadding, int bottomPadding, boolean animtion, long duration,
                                      DidiMap.CancelableCallback cb) {

        if (bounds == null) {
            return;
        }
        LatLng leftDownCoord = bounds.southwest;
        LatLng rightUpCoord = bounds.northeast;
        if (leftDownCoord == null || rightUpCoord == null) {
            return;
        }

        // Before the view has a size, the request is stashed on mapView and the matching deferred
        // action is registered. Each such call overwrites the stash, so only the latest pending
        // fit survives.
        if (mapView.viewWidth == 0 || mapView.viewHeight == 0) {
            mapView.fitSouthwest = bounds.southwest;
            mapView.fitNortheast = bounds.northeast;
            mapView.paddingLeft = leftPadding;
            mapView.paddingTop = topPadding;
            mapView.paddingRight = rightPadding;
            mapView.paddingBottom = bottomPadding;
            mapView.fitCallback = cb;
            if (animtion) {
                mapView.setOnSurfaceChangedListener(animatedFit);
            } else {
                mapView.setOnSurfaceChangedListener(instantFit);
            }
            return;
        }
        // A fit that runs now removes any registered deferred action, so an older stashed request
        // is not replayed over this one later.
        mapView.setOnSurfaceChangedListener(null);

        GeoPoint outGeoPointCenter = new GeoPoint();

        // The level is lowered by 0.15, which shows about 11% more ground on each axis (2^0.15 ≈
        // 1.11).
        float level =
                calcZoomAndCenter(leftPadding, rightPadding, topPadding, bottomPadding,
                        leftDownCoord, rightUpCoord,
                        outGeoPointCenter, !is3DMode) - 0.15f;

        int latitude = outGeoPointCenter.getLatitudeE6();
        int longitude = outGeoPointCenter.getLongitudeE6();

        if (!animtion) {

            mapView.getMap().setCenter(latitude, longitude);

            setZoomLevel(level, false, duration, null); // 操作地图参数

            mapView.getMap().setBearing(0); // 操作地图参数
            mapView.getMap().setTilt(0);
        } else {

            CameraAnimator task =
                    new CameraAnimator(10000);
            task.setBearing(0.0F);
            task.setTilt(0.0F);
            task.setCenter(latitude, longitude);
            task.setZoom(level);
            task.execute(mapStateProvider);
            task.setCallback(cb);
            task.setDuration(duration);
            mapView.getMap().addAnimation(task);
        }

    }

    /**
     * 根据list<IMapElement> 计算，支持带回调的接口
     *
     * @param paths 点集合
     * @param animtion
     */

    private void zoomToElements(List<IMapElement> paths,
                                final int left, final int right, final int top, final int bottom,
                                final boolean animtion, final long duration, final DidiMap.CancelableCallback cb) {

        if (mapView == null) {
            return;
        }

        MapElementHelper mapHelper =
                (MapElementHelper) mapView.getMap().getElementHelper();
        if (paths != null && !paths.isEmpty()) {
            mapHelper.calculateZoom(paths, new Rect(left, top, right, bottom),
                    new MapElementHelper.OnZoomCalculatedListener() {

                        @Override
                        public void onZoomCalculated(final float newZoom, final GeoPoint newCenter,
                                             double costTime) {
                            mapView.mainHandler.post(new Runnable() {

                                @Override
                                public void run() {

                                    if (animtion) {

                                        double maxZoom =
                                                (int) getMaxZoomLevel()
                                                        - Math.log(1 / ((float) newZoom))
                                                        / Math.log(2) - 2;

                                        if (maxZoom < 0) {
                                            maxZoom = 0;
                                        }

                                        GeoPoint tartCenter =
                                                new GeoPoint(newCenter);

                                        CameraAnimator task =
                                                new CameraAnimator(10000);
                                        task.setCenter(newCenter.getLatitudeE6(),
                                                newCenter.getLongitudeE6());
                                        task.setZoom((float) maxZoom);
                                        task.execute(mapStateProvider);
                                        task.setCallback(cb);
                                        task.setDuration(duration);
                                        mapView.getMap().addAnimation(task);

                                    } else {
                                        mapView.getMap().moveToCenter(newCenter); // 设置中心点
                                        mapView.getMap().setScale(newZoom);
                                    }

                                }
                            });

                        }
                    });
        }

    }

    /**
     * zoomIn
     *
     * @param animtion
     * @param duration
     * @param cb
     */
    private void zoomIn(boolean animtion, long duration, DidiMap.CancelableCallback cb) {

        if (!animtion) {
            int cur = mapView.getMap().getScaleLevel();
            mapView.getMap().setScaleLevel(cur + 1);
        } else {
            CameraAnimator task = new CameraAnimator(10000);
            task.setZoomBy(1);
            task.execute(mapStateProvider);
            task.setCallback(cb);
            task.setDuration(duration);
            mapView.getMap().addAnimation(task);
        }
    }

    /**
     * zoomOut
     *
     * @param animtion
     * @param duration
     * @param cb
     */
    private void zoomOut(boolean animtion, long duration, DidiMap.CancelableCallback cb) {
        if (!animtion) {
            int cur = mapView.getMap().getScaleLevel();
            mapView.getMap().setScaleLevel(cur - 1);
        } else {
            CameraAnimator task = new CameraAnimator(10000);
            task.setZoomBy(-1);
            task.execute(mapStateProvider);
            task.setCallback(cb);
            task.setDuration(duration);
            mapView.getMap().addAnimation(task);
        }
    }


    /**
     * Changes only bearing and tilt; centre and zoom stay as they are.
     */
    private void translateCamera(float setBearing, float setTilt, boolean animtion,
                                 long duration, DidiMap.CancelableCallback cb) {


        if (animtion) {

            CameraAnimator task = new CameraAnimator(10000);
            task.setBearing(setBearing);
            task.setTilt(setTilt);
            task.execute(mapStateProvider);
            task.setCallback(cb);
            task.setDuration(duration);
            mapView.getMap().addAnimation(task);
        } else {
            mapView.getMap().setBearing(setBearing);
            mapView.getMap().setTilt(setTilt);
        }
    }

    /**
     * 设置缩放，支持带回调的接口
     */
    private void zoomByFactor(float scale, boolean animtion, long duration, DidiMap.CancelableCallback cb) {

        if (mapView == null) {
            return;
        }

        if (0 == scale) {
            return;
        }

        if (!animtion) {
            double nszoom = 0.5;
            float fInScaleCfg;
            if (scale < 0) {
                fInScaleCfg = (float) (1.0 / Math.pow(2, Math.abs(scale)));
            } else {
                fInScaleCfg = (float) (1.0 / Math.pow(nszoom, Math.abs(scale)));
            }

            float dScal = mapView.getMap().getScale();

            dScal *= fInScaleCfg;

            mapView.getMap().setScaleValue(dScal);
        } else {

            CameraAnimator task = new CameraAnimator(10000);
            task.setZoomBy(scale);
            task.execute(mapStateProvider);
            task.setCallback(cb);
            task.setDuration(duration);
            mapView.getMap().addAnimation(task);
        }

    }

    /**
     * Null listeners are ignored; the rest are added to the view.
     */
    @Override
    public void addModeListener(OnMapModeListener modeListener) {
        if (modeListener != null) {
            mapView.addMapModeListener(modeListener);
        }
    }

    /**
     * Queues a one-second move to a navigation position. stopAnimation runs before addAnimation,
     * so this replaces any animation in progress. With keepBounds the command listener leaves the
     * map centre alone, while useEndPoint still moves the overlay's navigation centre; value
     * reaches setCenterValue.
     */
    @Override
    public void animateToNaviPosition(LatLng position, float bearing, float tilt, float zoom, float value,
                                      boolean keepBounds, boolean animate) {
        CameraAnimator task = new CameraAnimator(10000);
        task.setCenter((int) (position.latitude * 1E6), (int) (position.longitude * 1E6));
        task.setZoom(zoom);
        task.setBearing(bearing);
        task.setTilt(tilt);
        task.execute(mapStateProvider);
        task.setUseEndPoint(true);
        task.setValue(value);
        task.setKeepBounds(keepBounds);
        task.setDuration(1000L);
        mapView.getMap().stopAnimation();
        mapView.getMap().addAnimation(task);
    }

    /**
     * Like the seven-argument form without keepBounds or value, but rotation and zoom happen
     * around the fixed navigation point. That point comes from the 3D or 2D fix depending on bo3D
     * and is applied through the pivot scroll in cameraCommandListener.
     */
    @Override
    public void animateToNaviPosition(LatLng position, float bearing, float tilt, float zoom, boolean bo3D) {
        CameraAnimator task = new CameraAnimator(10000);
        task.setCenter((int) (position.latitude * 1E6), (int) (position.longitude * 1E6));
        task.setZoom(zoom);
        task.setBearing(bearing);
        task.setTilt(tilt);
        task.execute(mapStateProvider);
        task.setUseEndPoint(true);
        task.setDuration(1000L);
        int naviFixX;
        int naviFixY;
        if (bo3D) {
            naviFixX = mapView.getNaviFixX();
            naviFixY = mapView.getNaviFixY();
        } else {
            naviFixX = mapView.getNaviFixX2D();
            naviFixY = mapView.getNaviFixY2D();
        }
        task.setPivot(naviFixX, naviFixY);
        mapView.getMap().stopAnimation();
        mapView.getMap().addAnimation(task);
    }

    @Override
    public void animateToNaviPosition(LatLng position, float bearing, float tilt, boolean bo3D) {
        // Delegates to the five-argument form with zoom 0.0.
        animateToNaviPosition(position, bearing, tilt, 0.0F, bo3D);
    }

    /**
     * Same as the five-argument form but without a pivot, so the move is not anchored to the fixed
     * navigation point.
     */
    @Override
    public void animateToNaviPosition2(LatLng position, float bearing, float tilt, float zoom, boolean bo3D) {
        CameraAnimator task = new CameraAnimator(10000);
        task.setCenter((int) (position.latitude * 1E6), (int) (position.longitude * 1E6));
        task.setZoom(zoom);
        task.setBearing(bearing);
        task.setTilt(tilt);
        task.execute(mapStateProvider);
        task.setUseEndPoint(true);
        task.setDuration(1000L);
        mapView.getMap().stopAnimation();
        mapView.getMap().addAnimation(task);
    }

    /**
     * Clamps both proportions to 0..1, converts them to pixels against the current view size and
     * stores the 3D fixed point and the compass anchor proportions. Example: in a 1080×1920 view,
     * (0.5, 0.75) gives (540, 1440). The pixels are computed once, so a later resize does not move
     * them here.
     */
    @Override
    public void setNaviFixingProportion(float x, float y) {
        if (mapView == null) {
            return;
        }
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }
        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }

        int xi = (int) (mapView.viewWidth * x);
        int yi = (int) (mapView.viewHeight * y);
        mapView.setNaviFixPoint(xi, yi);
        mapView.compassAnchorX = x;
        mapView.compassAnchorY = y;
    }

    /**
     * 2D counterpart with the same clamping and conversion; the result is stored as the 2D fixed
     * point and as the navi anchor proportions.
     */
    @Override
    public void setNaviFixingProportion2D(float x, float y) {
        if (mapView == null) {
            return;
        }
        if (x < 0) {
            x = 0;
        } else if (x > 1) {
            x = 1;
        }
        if (y < 0) {
            y = 0;
        } else if (y > 1) {
            y = 1;
        }
        int xi = (int) (mapView.viewWidth * x);
        int yi = (int) (mapView.viewHeight * y);
        mapView.setNaviFixPoint2D(xi, yi);
        mapView.naviAnchorX = x;
        mapView.naviAnchorY = y;
    }

    @Override
    public void onSurfaceSizeChanged(int w, int h) {
        if (w != 0 && h != 0 && geoStart != null && geoEnd == null) {
        }
    }

    /**
     * Records the padding for the getters below before forwarding it to MapCore. The fit methods
     * take their padding as arguments and do not read these fields.
     */
    public void setPadding(int left, int top, int right, int bottom, boolean animated) {
		this.paddingLeft = left;
		this.paddingTop = top;
		this.paddingRight = right;
		this.paddingBottom = bottom;
		mapView.getMap().setPadding(left, top, right, bottom, animated);
    }

    public void setMapDuration(long animationDuration) {
        if (mapView == null) {
            return;
        }
        mapView.getMap().setAnimationDuration(animationDuration);
    }

    public void setNaviCenter(final GeoPoint viewPoint, final float animationDuration,
                               final float minPt, final boolean isSmile) {
        if (mapView == null) {
            return;
        }
        mapView.updateNaviCenter(viewPoint, animationDuration, minPt, isSmile);
    }

    public void setMapStyleId(String styleId) {
        if (mapView == null || (mapView.getMap() == null)) {
            return;
        }
        mapView.getMap().setStyleId(styleId);
    }

    public void setRouteSections(final List<RouteSectionWithName> rss, final long endRemainDistance,
                                  final List<GeoPoint> drivingRoute, int nTmcLevel,
                                  int iRouteContainerResID, String routeID) {
        if (mapView == null) {
            return;
        }

        mapView.getMap().setRouteSections(rss,
                endRemainDistance,
                drivingRoute, nTmcLevel, iRouteContainerResID, routeID);
    }

    public void setRouteSectionsSimple(List<RouteSectionWithName> rss,
                                        List<GeoPoint> drivingRoute, int nTmcLevel, int iRouteContainerResID) {

        if (mapView == null) {
            return;
        }

        mapView.getMap().setRouteSectionsSimple(rss, drivingRoute, nTmcLevel, iRouteContainerResID);
    }

    /**
     * @param isEnabled
     */
    public void setMapFeatureEnabled(boolean isEnabled) {
        mapView.getMap().setFeatureEnabled(isEnabled);
    }

    public void setMapStyleData(byte[] mapStyleData) {
        if (mapView == null) {
            return;
        }

        MapCore mapCore = mapView.getMap();
        if (mapCore == null) {
            return;
        }
        // Style data is applied only while mapStyleEnabled is true; otherwise MapCore receives
        // null, which is how setMapStyleEnabled(false) clears the style.
        if (mapStyleEnabled) {
            mapCore.setStyleData(mapStyleData);
        } else {
            mapCore.setStyleData((byte[]) null);
        }
    }

    public void setMapCustomData(byte[] mapCustomData, int length) {
        if (mapView == null || (mapView.getMap() == null)) {
            return;
        }
        mapView.getMap().setCustomData(mapCustomData, length);
    }

    public void setNaviBlockRects(Rect[] naviBlockRects) {
        if (mapView == null || (mapView.getMap() == null)) {
            return;
        }
        mapView.getMap().setBlockRects(naviBlockRects);
    }

    public void setTrafficEvents(TrafficEventModel[] trafficEventModels) {
        if (mapView == null || (mapView.getMap() == null)) {
            return;
        }
        // A null array becomes an empty one, so MapCore always receives an array.
        if (trafficEventModels == null) {
            trafficEventModels = new TrafficEventModel[0];
        }
        mapView.getMap().setTrafficEvents(trafficEventModels);
    }

    /**
     * @param allGestureListener
     */
    @Override
    public void addMapAllGestureListener(MapAllGestureListener allGestureListener) {

        if (mapView == null) {
            return;
        }

        mapView.addAllGestureListener(allGestureListener);

    }

    /**
     * @param gestureListener
     */
    @Override
    public void addMapGestureListener(MapGestureListener gestureListener) {
        if (mapView == null) {
            return;
        }

        mapView.addGestureListener(gestureListener);

    }

    /**
     * Routes a CameraUpdate by its parameter type to the animated helpers, passing the caller's
     * duration and callback. A null update, null parameters or an unknown type do nothing, and cb
     * is not called.
     */
    @Override
    public void animateCamera(CameraUpdate update, long duration, DidiMap.CancelableCallback cb) {

        if (update == null) {
            return;
        }

        CamerParameter param = update.getParams();

        if (param == null) {
            return;
        }

        // Types 0 and 1 step zoom by one, 2 and 9 pan using different fields, 3 and 6 set a level
        // from zoomTo or zoomLevel, 4 zooms by a factor and 5 zooms at a focus point. 7 moves, 8
        // moves and zooms, 10, 11 and 13 fit bounds (10 with one padding on all sides, 13 from
        // boundsToFit), and 12 sets bearing and tilt.
        switch (param.type) {
            case 0:
                zoomIn(true, duration, cb);
                break;
            case 1:
                zoomOut(true, duration, cb);
                break;
            case 2:
                scrollByPixels(param.scrollX, param.scrollY, true, duration, cb);
                break;
            case 3:
                setZoomLevel(param.zoomTo, true, duration, cb);
                break;
            case 4:
                zoomByFactor(param.zoomAmount, true, duration, cb);
                break;
            case 5:
                zoomByScaleAt(param.zoomAmountAtFocus, param.focus.x, param.focus.y, true, duration, cb);
                break;
            case 6:
                setZoomLevel(param.zoomLevel, true, duration, cb);
                break;
            case 7:
                // Null targets are skipped. force makes the move use a CameraAnimator even when
                // the target is already on screen.
                if (param.latLng != null) {
                    moveToLatLng(param.latLng.latitude, param.latLng.longitude, true, duration, cb, param.force);
                }
                break;
            case 8:

                if (param.zoomTarget != null) {
                    animateToLatLngZoom(param.zoomTarget.latitude, param.zoomTarget.longitude, param.targetZoom, true,
                            duration, cb, param.force);
                }
                break;
            case 9:
                scrollByPixels(param.pixelsX, param.pixelsY, true, duration, cb);
                break;
            case 10:
                fitBoundsWithPadding(param.bounds, param.padding, param.padding, param.padding, param.padding, true, duration, cb);
                break;
            case 11:
                fitBoundsWithPadding(param.bounds, param.paddingLeft, param.paddingTop, param.paddingRight, param.paddingBottom, true, duration,
                        cb);
                break;
            case 12:
                translateCamera(param.bearing, param.tilt, true, duration, cb);
                break;
            case 13:
                fitBoundsWithPadding(param.boundsToFit, param.paddingLeft, param.paddingTop, param.paddingRight, param.paddingBottom, true, duration,
                        cb);
                break;
            default:
                break;
        }

    }

    /**
     * Same routing as animateCamera with animation off, duration 0 and no callback, so each helper
     * writes the camera directly.
     */
    @Override
    public void moveCamera(CameraUpdate update) {

        if (update == null) {
            return;
        }

        CamerParameter param = update.getParams();

        if (param == null) {
            return;
        }

        long duration = 0;
        boolean animtion = false;

        switch (param.type) {
            case 0:
                zoomIn(animtion, duration, null);
                break;
            case 1:
                zoomOut(animtion, duration, null);
                break;
            case 2:
                scrollByPixels(param.scrollX, param.scrollY, animtion, duration, null);
                break;
            case 3:
                setZoomLevel(param.zoomTo, animtion, duration, null);
                break;
            case 4:
                zoomByFactor(param.zoomAmount, animtion, duration, null);
                break;
            case 5:
                zoomByScaleAt(param.zoomAmountAtFocus, param.focus.x, param.focus.y, animtion, duration, null);
                break;
            case 6:
                setZoomLevel(param.zoomLevel, animtion, duration, null);
                break;
            case 7:
                if (param.latLng != null) {
                    moveToLatLng(param.latLng.latitude, param.latLng.longitude, animtion, duration, null, param.force);
                }
                break;
            case 8:
                if (param.zoomTarget != null) {
                    animateToLatLngZoom(param.zoomTarget.latitude, param.zoomTarget.longitude, param.targetZoom, animtion,
                            duration, null, param.force);
                }
                break;
            case 9:
                scrollByPixels(param.pixelsX, param.pixelsY, animtion, duration, null);
                break;
            case 10:
                fitBoundsWithPadding(param.bounds, param.padding, param.padding, param.padding, param.padding, animtion, duration, null);
                break;
            case 11:
                fitBoundsWithPadding(param.bounds, param.paddingLeft, param.paddingTop, param.paddingRight, param.paddingBottom, animtion, duration, null);
                break;
            case 12:
                translateCamera(param.bearing, param.tilt, animtion, duration, null);
                break;
            case 13:
                fitBoundsWithPadding(param.boundsToFit, param.paddingLeft, param.paddingTop, param.paddingRight, param.paddingBottom, animtion, duration, null);
                break;
            default:
                break;
        }
    }

    /**
     * 设置是否展示灰色泡泡
     * @param isDisplayOnlyFishBoneGrayBubble
     */
    @Override
    public void setDisplayFishBoneGrayBubbleOnly(boolean isDisplayOnlyFishBoneGrayBubble) {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }
        mapView.getMap().setDisplayFishBoneGrayBubbleOnly(isDisplayOnlyFishBoneGrayBubble);
    }

    /**
     * Fits the whole path bounds, treating southwest as the current position and northeast as the
     * next. No skew is passed, and the tilt is applied only in 3D. Null bounds give 0.
     */
    @Override
    public float calNaviLevel(LatLngBounds naviPathBound, float naviSkewAngle, int naviBarHeight,
                              boolean bo3Drendmode) {
        if (naviPathBound == null) {
            return 0;
        }

        int naviAnchorY;
        if (bo3Drendmode) {
            naviAnchorY = mapView.getNaviFixY();
        } else {
            naviAnchorY = mapView.getNaviFixY2D();
        }

        float angle = bo3Drendmode ? naviSkewAngle : 0;
        naviAnchorY =
                (naviAnchorY < 0) ? (mapView.viewWidth / 2) : naviAnchorY;
        return calNavigationZoomToSpan(0, angle, naviBarHeight,
                mapView.viewHeight - naviAnchorY, naviPathBound.southwest,
                naviPathBound.northeast);
    }

    /**
     * A missing position gives 0. Otherwise the segment is fitted with skewAngle as the rotation
     * and zoomAngle as the tilt, and the tilt is applied only in 3D.
     */
    @Override
    public float calNaviLevel2(LatLng fromPos, LatLng toPos, float zoomAngle, float skewAngle,
                               int barHeight, int endBarHeight, boolean bo3Drendmode) {
        float retZoom = 0;
        if (fromPos == null) {
            retZoom = 0;
            return retZoom;
        } else if (toPos == null) {
            retZoom = 0;
            return retZoom;
        }

        NavLog.d("temp_test", "calNaviLevel2: currentPos:(" + fromPos.longitude + ","
                + fromPos.latitude + "),nextPos:(" + toPos.longitude + "," + toPos.latitude
                + "),skewangle:" + zoomAngle + " rotateangle:" + skewAngle + " iNaviBarHigh:"
                + barHeight + " bo3d:" + bo3Drendmode);

        float angle = bo3Drendmode ? zoomAngle : 0;
        retZoom = calNavigationZoomToSpan(skewAngle, angle,
                barHeight, endBarHeight, fromPos, toPos);
        return retZoom;
    }

    /**
     * A missing position returns lastLevel rather than 0. Otherwise calNavigationZoomToSpan3
     * decides, and it also falls back to lastLevel in its own edge cases.
     */
    @Override
    public float calNaviLevel3(LatLng fromPos, LatLng toPos, float zoomAngle,
                               float skewAngle, int navBarHeight, int endNavBarHeight,
                               boolean bo3Drendmode, float lastLevel) {
        float retZoom = 0;
        if (fromPos == null) {
            retZoom = lastLevel;
            return retZoom;
        } else if (toPos == null) {
            retZoom = lastLevel;
            return retZoom;
        }

        NavLog.d("BestView", "calNaviLevel3: currentPos:(" + fromPos.longitude + ","
                + fromPos.latitude + "),nextPos:(" + toPos.longitude + "," + toPos.latitude
                + "),skewangle:" + zoomAngle + " rotateangle:" + skewAngle + " iNaviBarHigh:"
                + navBarHeight + " bo3d:" + bo3Drendmode);

        float angle = bo3Drendmode ? zoomAngle : 0;
        retZoom = calNavigationZoomToSpan3(skewAngle, angle,
                navBarHeight, endNavBarHeight, fromPos, toPos, lastLevel);
        return retZoom;
    }

    /**
     * Builds a camera that shows both the points and the markers. One point keeps the current zoom
     * and becomes the centre; several are reduced to a bounding box whose fitted zoom and centre
     * are computed; no points means level 22. With markers, MapElementHelper turns a scale hint
     * into the final position, synchronously when fixAnr is set and otherwise through a callback
     * awaited for up to 200 ms. Returns null with neither input, or when the helper returns
     * nothing in time.
     */
    @Override
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> drawMarkers, List<LatLng> drawPoints,
                                                    int paddingLeft, int paddingRight, int paddingTop,
                                                    int paddingBottom) {

        final MapElementHelper mHelper = (MapElementHelper) mapView.getMap().getElementHelper();

        // calcuteZoomToSpanLevel fills curPosLatlng in place with the fitted centre; with a single
        // point it is that point.
        LatLng curPosLatlng = new LatLng(0, 0);
        float curZoom;
        List<LatLng> zoomArrangPoints = new ArrayList<>();

        if (drawPoints != null && !drawPoints.isEmpty()) {
            if (drawPoints.size() == 1) {
                curPosLatlng = drawPoints.get(0);
                curZoom = mapView.getMap().getZoom();
                zoomArrangPoints.add(curPosLatlng);
            } else {
                // 0.0 marks a bound as unset, so the first non-null point seeds all four bounds;
                // null entries are skipped.
                double lat_max = 0.0;
                double lat_min = 0.0;
                double lng_max = 0.0;
                double lng_min = 0.0;
                for (LatLng tempPoint : drawPoints) {
                    if (tempPoint != null) {

                        if (lat_min == 0.0) {
                            lat_min = tempPoint.latitude;
                        }

                        if (lng_min == 0.0) {
                            lng_min = tempPoint.longitude;
                        }

                        if (lat_max == 0.0) {
                            lat_max = tempPoint.latitude;
                        }

                        if (lng_max == 0.0) {
                            lng_max = tempPoint.longitude;
                        }

                        if (tempPoint.latitude < lat_min) {
                            lat_min = tempPoint.latitude;
                        }

                        if (tempPoint.latitude > lat_max) {
                            lat_max = tempPoint.latitude;
                        }

                        if (tempPoint.longitude < lng_min) {
                            lng_min = tempPoint.longitude;
                        }

                        if (tempPoint.longitude > lng_max) {
                            lng_max = tempPoint.longitude;
                        }

                    }
                }
                // The first corner holds the minimum latitude and longitude and the second the
                // maximums; they are passed in that order as the lower-left and upper-right
                // corners.
                LatLng northeast = new LatLng(lat_min, lng_min);
                LatLng southwest = new LatLng(lat_max, lng_max);

                curZoom = calcuteZoomToSpanLevel(paddingLeft, paddingRight,
                        paddingTop, paddingBottom, northeast, southwest, curPosLatlng);

                zoomArrangPoints.add(northeast);
                zoomArrangPoints.add(southwest);
            }
        } else {
            // Without points the level defaults to 22, which is outside 4..20 and so becomes the
            // hint 4 below.
            curZoom =  22;
        }
        if (drawMarkers != null && !drawMarkers.isEmpty()) {

            // The paddings are packed into a Rect as left, top, right and bottom values, not as
            // screen edges.
            Rect animaRect = new Rect(paddingLeft, paddingTop, paddingRight, paddingBottom);
            cameraPosition = null;
            float targetZoom;
            // Levels 4..20 become scale 1/2^(20 − level), so 18 gives 0.25. Anything else,
            // including the default 22, gives 4.
            if (curZoom >= 4 && curZoom <= 20) {
                targetZoom = (float) (1 / Math.pow(2, 20 - curZoom));
            } else {
                targetZoom = 4;
            }//按比例缩放

            if (fixAnr) {
                //如果fixANR开启 直接获取计算到的CameraPosition
                cameraPosition = mHelper.calculateCameraPosition(drawMarkers, targetZoom,
                        MapUtil.getGeoPointFromLatLng(zoomArrangPoints), animaRect);

                if (cameraPosition == null) {
                    HWLog.warn(1, "MapManager", "calculate cameraPosition position" +
                            " callback no response,return null");
                }

                return cameraPosition;
            } else {
                //如果回调未完成 CameraPosition没有初始化，这里就会出现null了。。
                final CameraPosition[] result = new CameraPosition[1];
                // The asynchronous path blocks this thread on the MapManager monitor until the
                // callback stores a result or 200 ms pass.
                mHelper.calculateCameraPositionAsync(drawMarkers, targetZoom,
                        MapUtil.getGeoPointFromLatLng(zoomArrangPoints), animaRect,
                        new MapElementHelper.OnZoomCalculatedListener() {
                            @Override
                            public void onZoomCalculated(float newZoom, GeoPoint newCenter, double costTime) {

                                LatLng curCenter = MapUtil.getLatLngFromGeoPoint(newCenter);

                                // The callback's scale is turned back into a level: the truncated
                                // maximum, minus log2(1/newZoom), minus 2, floored at 0. Example:
                                // maximum 22 and newZoom 0.25 give 22 − 2 − 2 = 18.
                                double maxZoom =
                                        (int) getMaxZoomLevel() - Math.log(1 / ((float) newZoom)) / Math.log(2) - 2;
                                if (maxZoom < 0) {
                                    maxZoom = 0;
                                }
                                final CameraPosition position = new CameraPosition(curCenter, (float) maxZoom, mapView.getMap().getTilt(),
                                        mapView.getMap().getBearing());

                                // Wakes the wait below. The result is stored under the lock before
                                // notifyAll so the waiting thread sees it.
                                synchronized (MapManager.this) {
                                    result[0] = position;
                                    MapManager.this.notifyAll();
                                }

                            }
                        });

                // The loop waits again after a spurious wakeup and recomputes the time left from a
                // fixed deadline, so the total wait stays near 200 ms. A result that arrives later
                // is still written into the array but is not returned.
                synchronized (this) {
                    try {
                        long deadline = System.currentTimeMillis() + 200;
                        long remaining = 200;
                        while (result[0] == null && remaining > 0) {
                            this.wait(remaining);
                            remaining = deadline - System.currentTimeMillis();
                        }
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored so callers still see it.
                        Thread.currentThread().interrupt();
                        if (result[0] == null) {
                            HWLog.warn(1, "MapManager", "calculate cameraPosition position " +
                                    "callback no response,return null");
                        }
                        e.printStackTrace();
                    }
                    // cameraPosition is read from the array while the monitor is still held, so a
                    // result stored under the lock is seen here.
                    cameraPosition = result[0];
                }
                return cameraPosition;
            }


        } else if (drawPoints != null && !drawPoints.isEmpty()) {
            // Points without markers: the centre and zoom from the point handling, together with
            // the current tilt and bearing.
            return new CameraPosition(curPosLatlng, curZoom, mapView.getMap().getTilt(),
                    mapView.getMap().getBearing());
        }

        return null;
    }

    /**
     * Same as the six-argument overload, except that MapElementHelper's WithLocation variants are
     * used and currentLocation is added to the points they receive. currentLocation has no effect
     * on the bounding box built from drawPoints.
     */
    @Override
    public CameraPosition calculateZoomToSpanLevel(List<IMapElement> drawMarkers, List<LatLng> drawPoints,
                                                    int paddingLeft, int paddingRight, int paddingTop,
                                                    int paddingBottom, LatLng currentLocation) {

        final MapElementHelper mHelper = (MapElementHelper) mapView.getMap().getElementHelper();

        LatLng curPosLatlng = new LatLng(0, 0);
        float curZoom;
        List<LatLng> zoomArrangPoints = new ArrayList<LatLng>();

        if (drawPoints != null && !drawPoints.isEmpty()) {
            if (drawPoints.size() == 1) {
                curPosLatlng = drawPoints.get(0);
                curZoom = mapView.getMap().getZoom();
                zoomArrangPoints.add(curPosLatlng);
            } else {
                double lat_max = 0;
                double lat_min = 0;
                double lng_max = 0;
                double lng_min = 0;

                for (LatLng tempPoint : drawPoints) {
                    if (tempPoint != null) {
                        if (lat_min == 0) {
                            lat_min = tempPoint.latitude;
                        }

                        if (lng_min == 0) {
                            lng_min = tempPoint.longitude;
                        }

                        if (lat_max == 0) {
                            lat_max = tempPoint.latitude;
                        }

                        if (lng_max == 0) {
                            lng_max = tempPoint.longitude;
                        }

                        if (tempPoint.latitude < lat_min) {
                            lat_min = tempPoint.latitude;
                        }

                        if (tempPoint.latitude > lat_max) {
                            lat_max = tempPoint.latitude;
                        }

                        if (tempPoint.longitude < lng_min) {
                            lng_min = tempPoint.longitude;
                        }

                        if (tempPoint.longitude > lng_max) {
                            lng_max = tempPoint.longitude;
                        }
                    }
                }

                LatLng northeast = new LatLng(lat_min, lng_min);
                LatLng southwest = new LatLng(lat_max, lng_max);

                curZoom = calcuteZoomToSpanLevel(paddingLeft, paddingRight,
                        paddingTop, paddingBottom, northeast, southwest, curPosLatlng);

                zoomArrangPoints.add(northeast);
                zoomArrangPoints.add(southwest);
            }
        } else {
            curZoom = 22;
        }
        if (drawMarkers != null && !drawMarkers.isEmpty()) {

            Rect animaRect = new Rect(paddingLeft, paddingTop, paddingRight, paddingBottom);
            cameraPosition = null;
            float targetZoom;
            if (curZoom >= 4 && curZoom <= 20) {
                targetZoom = (float) (1 / Math.pow(2, 20 - curZoom));
            } else {
                targetZoom = 4;
            }//按比例缩放
            // Added after the box corners, and only on the marker path.
            zoomArrangPoints.add(currentLocation);
            if (fixAnr) {
                //如果fixANR开启 直接获取计算到的CameraPosition
                cameraPosition = mHelper.calculateCameraPositionWithLocation(drawMarkers, targetZoom,
                        MapUtil.getGeoPointFromLatLng(zoomArrangPoints), animaRect, currentLocation);

                if (cameraPosition == null) {
                    HWLog.warn(1, "MapManager", "calculate cameraPosition position" +
                            " callback no response,return null");
                }

                return cameraPosition;
            } else {
                //如果回调未完成 CameraPosition没有初始化，这里就会出现null了。。
                final CameraPosition[] result = new CameraPosition[1];
                mHelper.calculateCameraPositionWithLocationAsync(drawMarkers, targetZoom,
                        MapUtil.getGeoPointFromLatLng(zoomArrangPoints), animaRect, currentLocation,
                        new MapElementHelper.OnZoomCalculatedListener() {
                            @Override
                            public void onZoomCalculated(float newZoom, GeoPoint newCenter, double costTime) {

                                LatLng curCenter = MapUtil.getLatLngFromGeoPoint(newCenter);

                                double maxZoom =
                                        (int) getMaxZoomLevel() - Math.log(1 / ((float) newZoom)) / Math.log(2) - 2;
                                if (maxZoom < 0) {
                                    maxZoom = 0;
                                }
                                final CameraPosition position = new CameraPosition(curCenter, (float) maxZoom, mapView.getMap().getTilt(),
                                        mapView.getMap().getBearing());

                                synchronized (MapManager.this) {
                                    result[0] = position;
                                    MapManager.this.notifyAll();
                                }

                            }
                        });

                synchronized (this) {
                    try {
                        long deadline = System.currentTimeMillis() + 200;
                        long remaining = 200;
                        while (result[0] == null && remaining > 0) {
                            this.wait(remaining);
                            remaining = deadline - System.currentTimeMillis();
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        if (result[0] == null) {
                            HWLog.warn(1, "MapManager", "calculate cameraPosition position " +
                                    "callback no response,return null");
                        }
                        e.printStackTrace();
                    }
                    cameraPosition = result[0];
                }
                return cameraPosition;
            }


        } else if (drawPoints != null && !drawPoints.isEmpty()) {
            return new CameraPosition(curPosLatlng, curZoom, mapView.getMap()
                    .getTilt(), mapView.getMap().getBearing());
        }

        return null;

    }


    /**
     * Fit level for the two corners with centerByGL true. When retMaxCenter is non-null, its
     * latitude and longitude are overwritten with the fitted centre, converted from E6 by dividing
     * by 1e6.
     */
    @Override
    public float calcuteZoomToSpanLevel(int leftPadding, int rightPadding,
                                         int topPadding, int bottomPadding, LatLng leftDownCoord,
                                         LatLng rightUpCoord, LatLng retMaxCenter) {

        GeoPoint out = new GeoPoint();
        float zoom = calcZoomToFitWithPoint(leftPadding, rightPadding, topPadding, bottomPadding,
                leftDownCoord, rightUpCoord, out);
        if (retMaxCenter != null) {
            retMaxCenter.latitude = out.getLatitudeE6() / 1e6;
            retMaxCenter.longitude = out.getLongitudeE6() / 1e6;
        }
        return zoom;
    }

    /**
     * Always centres on the plain midpoint by passing centerByGL true.
     */
    @SuppressWarnings("SameParameterValue")
    private float calcZoomToFitWithPoint(int leftPadding, int rightPadding,
                                         int topPadding, int bottomPadding, LatLng leftDownCoord,
                                         LatLng rightUpCoord, GeoPoint outGeoPointCenter) {

        return calcZoomAndCenter(leftPadding, rightPadding,
                topPadding, bottomPadding, leftDownCoord, rightUpCoord, outGeoPointCenter, true);
    }

    /**
     * Applies calcZoomToFitBounds to the current view size. The debug log calls toString on both
     * corners and on the output point, so none of them may be null.
     */
    @SuppressWarnings("SameParameterValue")
    private float calcZoomAndCenter(int leftPadding, int rightPadding,
                                    int topPadding, int bottomPadding, LatLng leftDownCoord,
                                    LatLng rightUpCoord, GeoPoint outGeoPointCenter, boolean centerByGL) {
        GeoPoint center = outGeoPointCenter;

        NavLog.d("temp_test", " ipadleft:" + leftPadding + " ipadright:" + rightPadding + " " +
                "ipadtop:" + topPadding + " ipadbom:" + bottomPadding + " latlngLeftDown:" +
                "" + (leftDownCoord).toString() + " latlngRightUp:" + (rightUpCoord).toString() +
                "" + " geoCenter:" + (center).toString());

        float zoom =
                calcZoomToFitBounds(mapView.viewWidth, mapView.viewHeight,
                        leftPadding, rightPadding, topPadding, bottomPadding, leftDownCoord,
                        rightUpCoord,
                        center, centerByGL);

        NavLog.d("temp_test", "fDestiLevel:" + zoom + " geoCenter:" + (center
        ).toString());
        return zoom;
    }

    /**
     * These getters return the padding last passed to setPadding, or 0 before any call.
     */
    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    /**
     * @return DoublePoint
     */
    public DoublePoint getMarkerWorldPoint(Marker aMarker) {
        AdaptElement eur = mapView.getMapElement(aMarker.getMarkerId());
        if (eur != null && eur instanceof MarkerElement) {
            MarkerElement uMarker = (MarkerElement) eur;
            DoublePoint ret = uMarker.getWorldPoint();
            return ret;
        }
        return null;
    }

    /**
     * @return List<LatLng>
     */
    public List<LatLng> getMarkerRoutePoints(Marker aMarker) {
        // Works on a local copy of mapView, so the check and the lookup see the same view even if
        // release sets the field to null in between.
        MapOverlayView mapView = this.mapView;
        if (mapView == null || aMarker == null) {
            return null;
        }
        AdaptElement eur = mapView.getMapElement(aMarker.getMarkerId());
        if (eur != null && eur instanceof MarkerElement) {
            MarkerElement uMarker = (MarkerElement) eur;
            MarkerRoute cord = uMarker.getRoute();
            if (cord == null) {
                return null;
            }
            List<LatLng> ret = cord.getPoints();
            return ret;
        }
        return null;
    }

    /**
     * @return GeoPoint
     */
    public GeoPoint getMarkerGeoPoint(Marker aMarker) {
        AdaptElement eur = mapView.getMapElement(aMarker.getMarkerId());
        if (eur != null && eur instanceof MarkerElement) {
            MarkerElement uMarker = (MarkerElement) eur;
            GeoPoint ret = uMarker.toGeoPoint(aMarker.getScreenPoint());
            return ret;
        }

        return null;

    }

    @Override
    public void setCompassExtraPadding(int height) {
        if (mapView == null) {
            return;
        }
        mapView.setCompassExtraPadding(height);
    }

    public void setCompassMarkerHidden(boolean flag) {
        if (mapView == null) {
            return;
        }
        mapView.setCompassMarkerHidden(flag);
    }

    /**
     * @param zOrderMediaOverlay
     */
    public void setZOrderMediaOverlay(boolean zOrderMediaOverlay) {
        mapView.setZOrderMediaOverlay(zOrderMediaOverlay);
    }

    @Override
    public void setOnLableMarkerCallback(
            DidiMap.OnLableMarkerCallback listener) {
        mapView.lableMarkerCallback = listener;
    }

    public void setMapIndoorEnabled(boolean isEnabled) {
        if (mapView == null) {
            return;
        }
        mapView.getMap().setIndoorEnabled(isEnabled);
    }

    /**
     * 获取地图缩放级别
     *
     * @return
     */
    public float getCurrentZoomLevel() {
        // The fractional level is the integer scale level plus log2 of the scale ratio. Example:
        // level 15 with ratio 1.5 gives about 15.58.
        float curZoom = (float) ((float) mapView.getMap().getScaleLevel()
                + Math.log(
                mapView.getMap().getScaleRatio())
                / Math.log(2));
        return curZoom;
    }


    public void clearMapCache() {
        if (mapView == null) {
            return;
        }
        mapView.getMap().clearCache();
    }

    /**
     * 获取地图类型
     *
     * @return int
     */
    @Override
    public int getMapType() {

        return mapView.getMap().getMapType();
    }

    /**
     * 获取全局静态地图的最大缩放级别
     *
     * @return
     */
    @Override
    public float getMaxZoomLevel() {
        return mapView.getMap().getMaxZoomLevel();
    }

    /**
     * 获取全局静态地图的最小缩放级别
     *
     * @return
     */
    @Override
    public float getMinZoomLevel() {
        return mapView.getMap().getMinZoomLevel();
    }

    /**
     * 获取当前地图缩放级别
     *
     * @return
     */
    public float getNaviZoomLevel() {
        // Reads through mapStateProvider, so after release this returns 0 instead of throwing.
        if (mapStateProvider != null) {
            return mapStateProvider.getStartScale();
        } else {
            return 0;
        }
    }

    /**
     * 获取当前视角的旋转角度
     *
     * @return
     */
    public float getNaviSkewAngle() {
        // Current bearing, read through mapStateProvider.
        if (mapStateProvider != null) {
            return mapStateProvider.getBearing();
        } else {
            return 0;
        }
    }

    public float getScaleAtLatLng(double level, LatLng pos) {
        if (pos == null) {
            return 0.0f;
        }

        // Coordinates are truncated to E6; a null position gives 0.
        GeoPoint gp = new GeoPoint((int) (pos.latitude * 1e6),
                (int) (pos.longitude * 1e6));

        return mapView.getMap().getScaleAt(level, gp);
    }

    /**
     * 获取导航下的地图中心的像素点在View的比例
     *
     * @return
     */
    public float getNaviCenterRatio() {
        if (getMapView() == null) {
            return 0.5f;
        }
        // The camera's vertical centre offset plus 0.5, so an offset of 0 means mid-screen;
        // example: an offset of 0.2 gives 0.7. Without a view it falls back to 0.5.
        return getMapView().getMap().getCamera().getCenterOffset().getY() + 0.5f;
    }

    /**
     * 获取当前视角的倾斜角度
     *
     * @return
     */
    public float getNaviRotateAngle() {
        if (mapStateProvider != null) {
            // Current tilt, read through mapStateProvider.
            return mapStateProvider.getTilt();
        } else {
            return 0;
        }
    }

    @Override
    public void getScreenShot(Handler handler, Bitmap.Config config) {

        mapView.requestScreenshot(handler, config);

    }

    @Override
    public LatLng getRouteArrowFurthestPoint() {
        return null;
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        mapView.resume();
    }

    @Override
    public void onStop() {
    }

    /**
     * Indicates whether traffic reports are displayed
     *
     * @param isTrafficEnabled True to display traffic
     */
    @Override
    public void setTrafficEnabled(boolean isTrafficEnabled) {
        MapCore map = mapView.getMap();
        // Enabling and visibility are set together, and the map data is reloaded so the change
        // shows.
        map.setTrafficEnabled(isTrafficEnabled);
        map.setTrafficVisible(isTrafficEnabled);
        map.updateMapData();
    }

    @Override
    public void setSatelliteEnabled(boolean isSateliteEnabled) {
        MapCore map = mapView.getMap();
    }

    @Override
    public void stopAnimation() {
        mapView.getMap().stopAnimation();
    }

    @Override
    public void setCompassExtraPadding(int topPadding, int rightPadding) {
        if (mapView == null) {
            return;
        }
        mapView.setCompassOffset(topPadding, rightPadding);

    }

    @Override
    public void setOnCompassClickedListener(DidiMap.OnCompassClickedListener listener) {
        if (mapView != null) {
            mapView.compassClickListener = listener;
        }
    }

    @Override
    public void setInfoWindowStillVisible(boolean visible) {
        if (mapView == null) {
            return;
        }
        mapView.setInfoWindowStill(visible);
    }

    @Override
    public void setMapScreenCenterProportion(float x, float y, boolean animated) {
        if (mapView == null) {
            return;
        }
        // Keeps the proportions for calNavigationZoomToSpan before forwarding them to MapCore with
        // no offset.
        screenCenterX = x;
        screenCenterY = y;
        mapView.getMap().setScreenCenterProportion(x, y, 0, animated);
    }

    @Override
    public void setNaviOnMapClickListener(DidiMap.OnMapClickListener listener) {
        mapView.setNaviOnMapClickListener(listener);
    }

    @Override
    public void setNaviOnPolylineClickListener(
            DidiMap.OnPolylineClickListener listener) {
        mapView.setNaviPolyLineListener(listener);
    }

    @Override
    public void removeMapAllGestureListener(
            MapAllGestureListener allGestureListener) {
        if (mapView == null) {
            return;
        }

        mapView.removeAllGestureListener(allGestureListener);

    }

    @Override
    public void removeMapGestureListener(MapGestureListener gestureListener) {
        if (mapView == null) {
            return;
        }

        mapView.removeGestureListener(gestureListener);

    }

    public int setNaviMode(boolean flag3D) {
        if (mapView == null || mapView.getMap() == null) {
            return 0;
        }
        // Stores the mode for fitBoundsWithPadding's centring before switching MapCore. Without a
        // view or a map it returns 0 and the stored mode is unchanged.
        is3DMode = flag3D;
        return mapView.getMap().setNaviMode(flag3D);
    }

    public int setNaviScale(boolean isEnlarge) {
        if (mapView == null || mapView.getMap() == null) {
            return 0;
        }
        return mapView.getMap().setNaviScale(isEnlarge);
    }

    public void resetNaviCamera() {
        // Only stops the running animation; no camera state is reset here.
        mapView.getMap().stopAnimation();
    }

    @Override
    public void setRouteNameVisible(boolean routeable) {
    }

    /**
     * Disabling clears the style at once. Enabling again does not restore the earlier data; that
     * needs another setMapStyleData call.
     */
    public void setMapStyleEnabled(boolean enable) {
        mapStyleEnabled = enable;
        if (!mapStyleEnabled) {
            setMapStyleData(null);
        }
    }

    public void setMapLabelsEnabled(boolean labelsEnabled) {
        mapView.getMap().setLabelsEnabled(labelsEnabled);
    }

    /**
     * 获取当前视角大小位置
     *
     * @return
     */
    @Override
    public VisibleRegion getVisibleRegion() {
        // The four view corners are unprojected, and all four go into the bounds, so a tilted or
        // rotated view is still fully covered.
        Point pLeftDown = new Point(0, mapView.viewHeight);
        Point pRightDown = new Point(mapView.viewWidth, mapView.viewHeight);
        Point pLeftUp = new Point(0, 0);
        Point pRightUp = new Point(mapView.viewWidth, 0);
        LatLng llLeftDown = fromScreenLocation(pLeftDown);
        LatLng llRightDown = fromScreenLocation(pRightDown);
        LatLng llLeftUp = fromScreenLocation(pLeftUp);
        LatLng llRightUp = fromScreenLocation(pRightUp);
        LatLngBounds mLatLngBounds =
                LatLngBounds.builder().include(llLeftDown).include(llRightDown).include(llLeftUp)
                        .include(llRightUp).build();
        return new VisibleRegion(llLeftDown, llRightDown, llLeftUp, llRightUp,
                mLatLngBounds);
    }

    @Override
    public float getZoomToSpanLevel(LatLng leftDownCoord, LatLng rightUpCoord) {
        // Zero padding and no centre output.
        return calcuteZoomToSpanLevel(0, 0, 0, 0, leftDownCoord, rightUpCoord, null);
    }

    /**
     * 获取坐标所在城市名
     */
    @Override
    public String getCityName(LatLng coord) {
        if (coord == null) {
            return null;
        }
        GeoPoint p = MapUtil.getGeoPointFromLatLng(coord);
        return mapView.getMap().getCityName(p);

    }

    @Override
    public CameraPosition getCameraPosition() {
        MapOverlayView mapView = this.mapView;
        if (mapView == null) {
            return null;
        }
        LatLng center = MapUtil.getLatLngFromGeoPoint(mapView.getMap().getCenter());
        float rawBearing = mapView.getMap().getBearing();
        // 负角度换算到 0~360
        float bearing = rawBearing < 0 ? rawBearing % 360 + 360 : rawBearing;
        float tilt = mapView.getMap().getTilt();
        double scaleRatio = mapView.getMap().getScaleRatio();
        // The zoom is rebuilt the same way as in getCurrentZoomLevel.
        float zoom = (float) mapView.getMap().getScaleLevel() + (float) (Math.log(scaleRatio) / Math.log(2));
        return CameraPosition.builder().zoom(zoom).target(center).bearing(bearing).tilt(tilt).build();
    }

    /**
     * Returns null for a null or empty id list or when the view is gone. Ids without an element,
     * elements that are neither markers nor lines, and lines without a MapLine are skipped, so the
     * list can be shorter than ids and its positions need not match them.
     */
    @Override
    public List<Rect> getElementScreenBound(List<String> ids) {
        List<Rect> rects = null;
        if (ids != null && !ids.isEmpty()) {
            if (mapView == null) {
                return null;
            }
            rects = new ArrayList<>(ids.size());
            OnMapTransformer transformer = mapView.getMap().getTransformer();
            for (String id : ids) {
                AdaptElement element = mapView.getMapElement(id);
                if (element != null) {
                    Rect rect;
                    if (element instanceof MarkerElement) {
                        rect = ((MarkerElement) element).getScreenBound(transformer);
                    } else {
                        if (!(element instanceof LineElement)) {
                            continue;
                        }
                        MapLine line = ((LineElement) element).getMapLine();
                        if (line == null) {
                            continue;
                        }
                        rect = line.getScreenBound(transformer);
                    }
                    rects.add(rect);
                }
            }
        }
        return rects;
    }

    @Override
    public String getVersion() {
        return "0.0.5";
    }

    @Override
    public LatLng fromScreenLocation(@NonNull Point point) {
        if (mapView == null) {
            return null;
        }
        // Screen coordinates go through MapCore's transformer. Returns null after release.
        DoublePoint screenPoint = new DoublePoint(point.x, point.y);
        return MapUtil.getLatLngFromGeoPoint(mapView.getMap().getTransformer().fromScreenLocation(screenPoint));
    }

    @Override
    public Point toScreenLocation(@NonNull LatLng latLng) {
        if (mapView == null) {
            return null;
        }
        GeoPoint geoPoint = MapUtil.getGeoPointFromLatLng(latLng);
        DoublePoint screenPoint = mapView.getMap().getTransformer().toScreentLocation(geoPoint);
        Point point = new Point();
        // Coordinates are rounded to the nearest pixel, not truncated.
        point.x = (int) Math.round(screenPoint.x);
        point.y = (int) Math.round(screenPoint.y);
        return point;
    }

    @Override
    public DoublePoint toScreentLocation(GeoPoint geoPoint) {
        // A null point, or a call after release, returns (0, 0), which looks the same as the
        // top-left corner.
        if (mapView != null && geoPoint != null) {
            return mapView.getMap().getTransformer().toScreentLocation(geoPoint);
        }
        return new DoublePoint(0.0, 0.0);
    }

    @Override
    public double metersPerPixel(double latitude) {
        if (mapView == null) {
            return 0.0;
        }
        return mapView.getMap().getTransformer().metersPerPixel(latitude);
    }

    @Override
    public void zoomToSpan(LatLng latlng1, LatLng latlng2, float zoom) {
    }

    public void setCameraAngles(float tilt, float bearing, float zoom) {
        mapView.setCameraAngles(tilt, bearing, zoom);

    }

    public void setMapOffset(float x, float y) {
        mapView.getMap().setOffset(x, y);
    }

    public void setMapScaleAndOffset(float x, float y, float scale, float offsetX) {
        if (mapView == null) {
            return;
        }
        mapView.getMap().setScaleAndOffset(x, y, scale, offsetX);
    }

    public void setMapPixelPivot(int gridX, int gridY) {
        if (mapView == null) {
            return;
        }

        mapView.getMap().setPixelPivot(gridX, gridY);
    }


    /**
     * Sets the preference for whether overlay(marker etc.) is shown on map.
     *
     * @param overlayable Whether overlay is shown
     */
    public void setMapOverlayEnabled(boolean overlayable) {
        mapView.getMap().setOverlayEnabled(overlayable);
    }


    @Override
    public void setFps(int fps) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {
        mapView.pause();
    }

    @Override
    public void onDestroy() {
        mapView.destroy();
    }

    public void refreshMap() {
        if (mapView == null || (mapView.getMap() == null)) {
            return;
        }
        mapView.getMap().refresh();
    }


    public void setLanguage(int language) {
        mapView.setLanguage(language);
    }

    public int getLanguage() {
        return mapView.getLanguage();
    }

    @Override
    public void setOnMapClickListener(DidiMap.OnMapClickListener listener) {
        mapView.onMapClickListener = listener;
    }

    @Override
    public void setOnMapLongClickListener(
            DidiMap.OnMapLongClickListener listener) {
        mapView.mapLongClickListener = listener;
    }

    @Override
    public void setOnMapLoadedCallback(DidiMap.OnMapLoadedCallback callback) {
        // mapStableListener uses this callback on the next settle and then clears it.
        mapView.mapLoadedCallback = callback;
    }

    @Override
    public void setMapType() {

        // Reloads map data, then calls MapUtil.initMapDomain(true).
        mapView.getMap().updateMapData();

        MapUtil.initMapDomain(true);

    }

    @Override
    public void setOnCameraChangeListener(final DidiMap.OnCameraChangeListener listener) {
        mapView.cameraChangeListener = listener;
        // The view is told through setCamerChangeListener whether the new listener is null.
        mapView.setCamerChangeListener(listener == null);
    }

    /**
     * 清除路面名字镂空片段
     */
    @Override
    public void clearRouteNameSegments() {
        if (mapView == null) {
            return;
        }

        mapView.getMap().clearRouteNameSegments();
    }

    /**
     * Detaches the stable listener, releases the view and drops it, drops the context and clears
     * the shared static bitmap cache, which affects every other user of MapUtil.bimMapCach.
     * Methods that dereference mapView without a check throw afterwards.
     */
    public void release() {
        if (mapView != null) {
            mapView.getMap().removeMapStabledListener(mapStableListener);
            mapView.release();
            mapView = null;
        }
        if (context != null) {
            context = null;
        }
        if (MapUtil.bimMapCach != null) {
            MapUtil.bimMapCach.clear();
        }
    }

    @Override
    public View getView() {
        return mapView;
    }

    public MapOverlayView getMapView() {
        return mapView;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Replays a fit stashed by fitBoundsWithPadding once the view has a size. It ignores surface
     * changes while the width or height is 0, then unregisters itself before doing anything else,
     * so it runs at most once per registration.
     */
    private class DeferredFitAction implements OnSurfaceChangedListener {
        private boolean animated = false;

        public DeferredFitAction(boolean animated) {
            this.animated = animated;
        }

        @Override
        public void onSurfaceChanged() {

            if (mapView.viewWidth == 0 || mapView.viewHeight == 0) {
                return;
            }
            mapView.setOnSurfaceChangedListener(null);

            // With no stashed corners there is nothing to fit, and the listener is already
            // removed.
            if (mapView.fitSouthwest == null || mapView.fitNortheast == null) {
                return;
            }
            GeoPoint outGeoPointCenter = new GeoPoint();
            int paddingLeft, paddingTop, paddingRight, paddingBottom;
            if (mapView.paddingLeft == 0 && mapView.paddingTop == 0
                    && mapView.paddingRight == 0 && mapView.paddingBottom == 0) {
                paddingLeft = paddingTop = paddingRight = paddingBottom = 0;
            } else {
                paddingLeft = mapView.paddingLeft;
                paddingTop = mapView.paddingTop;
                paddingRight = mapView.paddingRight;
                paddingBottom = mapView.paddingBottom;
            }
            // Uses calcZoomToFitWithPoint, so the centre is the plain midpoint. Unlike the
            // immediate path, no 0.15 is subtracted and the animator gets no duration.
            float level =
                    calcZoomToFitWithPoint(paddingLeft, paddingRight, paddingTop, paddingBottom,
                            mapView.fitSouthwest, mapView.fitNortheast,
                            outGeoPointCenter);

            DidiMap.CancelableCallback cb = mapView.fitCallback;
            int latitude = outGeoPointCenter.getLatitudeE6();
            int longitude = outGeoPointCenter.getLongitudeE6();

            if (animated) {
                CameraAnimator task = new CameraAnimator(10000);
                task.setBearing(0.0F);
                task.setTilt(0.0F);
                task.setCenter(latitude, longitude);
                task.setZoom(level);
                task.execute(mapStateProvider);
                task.setCallback(cb);
                mapView.getMap().addAnimation(task);
            } else {
                // Without animation, bearing and tilt are reset before the centre and zoom are
                // written.
                mapView.getMap().setBearing(0);
                mapView.getMap().setTilt(0);
                mapView.getMap().setCenter(latitude, longitude);
                setZoomLevel(level, false, 0, null);
            }

            // The stash is cleared so a later registration cannot replay this fit; the padding
            // fields return to 0, the value treated as no padding.
            mapView.fitSouthwest = null;
            mapView.fitNortheast = null;
            mapView.paddingLeft = 0;
            mapView.paddingTop = 0;
            mapView.paddingRight = 0;
            mapView.paddingBottom = 0;
            mapView.fitCallback = null;
        }

    }

    /**
     * callback interface for resize
     */
    public interface OnSurfaceChangedListener {

        /**
         * called when resize
         */
        void onSurfaceChanged();
    }

}
