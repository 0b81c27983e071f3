package com.didi.map.outer.map;

import android.graphics.Bitmap;
import android.os.Handler;
import com.didi.map.alpha.maps.internal.UiSettingManager;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.base.TrafficEventModel;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.FrameCallback;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.base.impl.OnMapGestureListener;
import com.didi.map.core.base.impl.OnMapModeListener;
import com.didi.map.core.element.OnMapElementClickListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.navi.core.auto.MapAutoCameraExecutor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;
import java.util.ArrayList;
import java.util.List;

/**
 * What navigation uses beyond DidiMap: engine-level points, traffic events, frame and gesture
 * hooks, and the route-binding types.
 */
public interface DidiMapExt extends DidiMap {
    void addBlockBubble(List<RouteSectionWithName> reSegs, List<GeoPoint> passPointList, int startInsect, int endInsect);
    void addMapGestureListener2(OnMapGestureListener l);
    void addModeListener(OnMapModeListener listener);
    void addRouteNameSegmentsForMultiRouteBubble(List<RouteSectionWithName> segments, long duration, List<GeoPoint> passPointList, int sIndex, int eIndex, String mdName);
    void addScaleChangeListener(OnMapScaleChangedListener l);
    InfoWindowAnimationManager getInfoWindowAnimationManager();
    OnMapAutoCameraExecutor getNavAutoMapActionExecutor();
    MapAutoCameraExecutor getNavAutoMapActionExecutor_2();
    void getScreenShot(Handler handler, Bitmap.Config config);
    List<TrafficEventRoutePoint> getTrafficEventRoutePointInfo();
    List<TrafficEventRoutePoint> getTrafficEventsPointInfo();
    UiSettingManager getUiSettingManager();
    void removeScaleChangeListener(OnMapScaleChangedListener l);
    void setFrameCallback(FrameCallback l);
    void setMapElementClickListener(OnMapElementClickListener l);
    void setOnMapChangeCallback(OnMapParamChangeCallback onMapParamChangeCallback);
    void setRenderPerformance(RenderPerformance renderPerformance);
    void updateLocalTrafficIcon(TrafficEventModel[] trafficEvents);

    // Navigation features that DidiMap_V1 does not offer; the engine here draws no bubbles,
    // regions or virtual maps, so these change nothing and report nothing.

    default boolean isNight() {
        return com.didi.map.common.DayNight.isNight();
    }

    /** Binds the enlarged-crossing view to a GPS fix; the engine here draws no enlarged crossing. */
    default void setVecEnlargeGpsBind(double latitude, double longitude, float direction, float accuracy, float velocity, long time) {
    }

    default void setNaviRegionId(java.math.BigInteger regionId, boolean show) {
    }

    default void clearNaviRegionId() {
    }

    /** The zoom level that shows all points around center; the engine here keeps the current one. */
    default float calcLevel(LatLng center, List<LatLng> points, List<android.util.Pair<LatLng, android.graphics.RectF>> markerRects,
                            float skew, float bearing, android.graphics.Rect padding) {
        return getCameraPosition() != null ? getCameraPosition().zoom : 0f;
    }

    default void setAccidentBubblePoint(TrafficEventRoutePoint point, boolean visible) {
    }

    default void updateTrafficItemShowStateInternal(long eventId, int subId, boolean hidden, int type) {
    }

    default void setBlockInfo(int type, long routeId, List<LatLng> points, List<com.didi.map.outer.model.OutBlockInfo> infos) {
    }

    default void setBlockEventListener(BlockEventListener listener) {
    }

    default boolean isTrafficHintIcon(long iconId) {
        return false;
    }

    default long getVirtualMap() {
        return 0L;
    }

    default long getHandlerFromVirtualMap() {
        return 0L;
    }

    default void setOutsideMapEnable(boolean enable, String uid, String token) {
    }

    default void setLocatorIsInHomeland(boolean inHomeland, String uid, String token, int requestType, int source) {
    }

    default void setMapStyle(int style) {
    }

    default OnMapElementClickListener getMapElementClickListener() {
        return null;
    }

    default List<OnMapElementClickListener> getOnMapElementClickListenerList() {
        return new ArrayList<>();
    }

    default com.didi.map.base.bubble.BubbleManager getBubbleManager() {
        return null;
    }

    /** A point in the engine's Mercator coordinates. */
    class Mercator {
        public double latitude;
        public double longitude;

        public Mercator() {
        }

        public Mercator(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /** Where a position was bound onto the route. */
    class BindPos {
        public Mercator pos;
        public int index = -1;
        public double shapeOffset;
        public boolean bindOk;
        public float heading;
        public double offsetRate;
    }

    /** One link of the route for the junction view: id, direction and distance. */
    class MJOLinkInfo {
        public final long linkId;
        public final int direct;
        public final double svdxDis;

        public MJOLinkInfo(long linkId, int direct, double svdxDis) {
            this.linkId = linkId;
            this.direct = direct;
            this.svdxDis = svdxDis;
        }
    }

    /** Told how long each frame took to draw, in ms. */
    interface RenderPerformance {
        void onFrameFinish(long drawMillis);
    }

    interface OnMapParamChangeCallback {
        void onMapParamChanged();
    }

    interface MJOListener {
        void onGetMJOLinkInfo(ArrayList<MJOLinkInfo> linkInfo);
    }

    interface BlockEventListener {
        void onBlockEvent(long eventId, double lat, double lng);
    }

    /** Binds positions onto a route given as Mercator points. */
    interface RouteBindEngine {
        BindPos bindPos(LatLng latLng, float direction, float locationAccuracy, float gpsVelocity, long timeStamp);

        void setRoute(ArrayList<Mercator> points);
    }
}
