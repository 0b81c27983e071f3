/*
 * Binds passenger-side location fixes to the current route and pushes the bound point to the UI.
 * startNavi loads the route into PassengerCarEngineJNI, resets lastMatchPoint and sets navigating.
 * Each location then arrives either as a raw LocationResult, matched by the native engine, or as
 * an already bound NavAttachedPoint. Both paths compare the new point with lastMatchPoint and
 * report it through naviCallback.onUpdateMapView only when it is level with or ahead of the last
 * one, so points behind the last reported position are dropped. stopNavi only clears the
 * navigating flag.
 */
package com.didi.hawiinav.core.engine.car;

import com.didi.common.map.model.AppStateListener;
import com.didi.common.map.model.LogHelper;
import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.core.engine.NavAttachedPoint;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.outer.navigation.LatLngEvaluator;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.swig_hawiinav_didi;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;

/**
 * 获取纠偏后的坐标、绑定状态、自车点heading等信息
 */
public final class CarPassengerEngine {

    private static final String TAG = "CapPassengerEngine";
    /**
     * volatile so that writes from startNavi and stopNavi are visible to whichever thread delivers
     * locations; both onGetGpsLocation overloads return at once while this is false.
     */
    public volatile boolean navigating = false;
    public Route currentRoute;
    /**
     * Last reported route position; a prePointIndex of -1 marks that no point has been accepted
     * since construction or since the last startNavi.
     */
    public final NavAttachedPoint lastMatchPoint;
    public CarNavEngineCallback naviCallback;
    public OnWayOutCallback wayOutCallback;
    public final PassengerCarEngineJNI engineJni;
    public final LatLngEvaluator latLngEvaluator;
    /**
     * Read from Apollo once at construction, so a later change to the switch only affects a new
     * engine instance.
     */
    public final boolean attachSwitch;

    public CarPassengerEngine() {
        latLngEvaluator = new LatLngEvaluator();
        lastMatchPoint = new NavAttachedPoint();
        lastMatchPoint.prePointIndex = -1;
        attachSwitch = ApolloHawaii.navCarAttachSwitch();
        engineJni = new PassengerCarEngineJNI();
    }

    // 0: 说明几乎相等
    // -1: lhs在rhs之前
    // 1: lhs在rhs之后
    public static int compareAttachedPoints(NavAttachedPoint lastMatchPoint, NavAttachedPoint currentMatchPoint) {
        // Orders points by shape index first, then by offset within the segment. A point at the
        // very start of the next segment (index + 1, offset 0) with exactly the same coordinates
        // counts as equal. For example, last at index 4 and current at index 5 with offset 0 and
        // identical lat/lng gives 0, while any other current index above 4 gives -1.
        if (lastMatchPoint.prePointIndex < currentMatchPoint.prePointIndex) {
            if ((lastMatchPoint.prePointIndex + 1) == currentMatchPoint.prePointIndex
                    && currentMatchPoint.shapeOffset == 0) {
                if (lastMatchPoint.attached.latitude == currentMatchPoint.attached.latitude
                        && lastMatchPoint.attached.longitude == currentMatchPoint.attached.longitude) {
                    return 0;
                }
            }
            return -1;
        }
        if (lastMatchPoint.prePointIndex > currentMatchPoint.prePointIndex) {
            if ((currentMatchPoint.prePointIndex + 1) == lastMatchPoint.prePointIndex
                    && lastMatchPoint.shapeOffset == 0) {
                if (lastMatchPoint.attached.latitude == currentMatchPoint.attached.latitude
                        && lastMatchPoint.attached.longitude == currentMatchPoint.attached.longitude) {
                    return 0;
                }
            }
            return 1;
        }
        // Both points are on the same segment, so the larger shapeOffset is further along; for
        // example, last offset 10 against current offset 25 returns -1.
        if (lastMatchPoint.shapeOffset < currentMatchPoint.shapeOffset) {
            return -1;
        } else if (lastMatchPoint.shapeOffset > currentMatchPoint.shapeOffset) {
            return 1;
        }
        return 0;
    }

    /**
     * 使用引擎匹配接口匹配定位点
     *
     * @return 是否匹配成功
     */
    public boolean getMatchPoint(LocationResult locationResult, NavAttachedPoint out) {
        // Uses source 0 and treats only status 200 as a successful match; the 201 and 401 statuses
        // that onGetGpsLocation acts on count as failure here.
        int ret = engineJni.match(locationResult, out, 0);

        return ret == 200;
    }

    public void onGetGpsLocation(LocationResult locationResult, int from) {
        HWLog.i(TAG, "onGetGpsLocation NavAttachedPoint attach," + navigating + ",mCurrentRoute = " + currentRoute + "useLocationDir=" + from);
        // 如果不处于导航状态，丢弃以上的点
        if (!navigating) {
            return;
        }

        LogHelper.appendNumberAndLog(new StringBuilder("handleLocationEvent,").append(navigating).append(",mCurrentRoute = ").append(currentRoute).append("lastMatchPos.prePointIndex ="), lastMatchPoint.prePointIndex, TAG);

        if (null == naviCallback) {
            return;
        }

        NavAttachedPoint currentMatchPoint = new NavAttachedPoint();
        // matchRet is kept for the arrival (201) and way-out (401) handling that follows the
        // binding update.
        int matchRet = engineJni.match(locationResult, currentMatchPoint, from);

        if (null != currentRoute) {
            if (currentMatchPoint.isValidAttach) {
                OmegaUtils.trackRouteBindFail(currentRoute.getRouteId(), currentMatchPoint);
                boolean isCanUpdate = true;

                int ret = 2;

                // On the first valid match after startNavi, the point is stored and isCanUpdate
                // stays true, so the first point is always reported; ret stays 2 only as a log
                // marker.
                if ( lastMatchPoint.prePointIndex == -1) {
                    // 首次匹配，记录为上一次匹配点
                    lastMatchPoint.prePointIndex = currentMatchPoint.prePointIndex;
                    lastMatchPoint.shapeOffset = currentMatchPoint.shapeOffset;
                    lastMatchPoint.attached = currentMatchPoint.attached;
                } else {
                    ret = compareAttachedPoints(lastMatchPoint, currentMatchPoint);
                    // ret <= 0 accepts points level with or ahead of the last one; a point behind
                    // it (ret 1) is neither stored nor shown.
                    isCanUpdate = (ret <= 0);
                }

                HWLog.i(TAG, "handleLocationEvent," + isCanUpdate + ",ret=" + ret);

                if (isCanUpdate) {
                    lastMatchPoint.prePointIndex = currentMatchPoint.prePointIndex;
                    lastMatchPoint.shapeOffset = currentMatchPoint.shapeOffset;
                    lastMatchPoint.attached = currentMatchPoint.attached;
                    naviCallback.onUpdateMapView(currentRoute.getRouteId(), currentMatchPoint, null, false);
                }
            }
        }

        // Arrival is reported with destination number 0, whether or not the binding above was
        // accepted.
        if (matchRet == 201) {
            NavArrivedEventBackInfo basicBackInfo = new NavArrivedEventBackInfo();
            basicBackInfo.setDestNo(0);
            basicBackInfo.setRouteId(currentRoute.getRouteId());
            naviCallback.onArriveDestination(currentRoute.getRouteId(), basicBackInfo);
        } else if (matchRet == 401) {
            if (wayOutCallback != null) {
                wayOutCallback.onWayOut();
            }
        }
    }

    /**
     * 设置匹配使用的eda
     */
    public void setEdaForMatch(int eda) {
        engineJni.setEdaForMatch(eda);
    }

    /**
     * 设置回调
     */
    public void setNavCallback(CarNavEngineCallback callback) {
        naviCallback = callback;
    }

    public void setWayOutCallback(OnWayOutCallback callback) {
        this.wayOutCallback = callback;
    }

    /**
     * 开始导航,初始化引擎包括路线和状态
     */
    public void startNavi(Route route) {
        if (route == null) {
            return;
        }
        currentRoute = route;
        navigating = true;
        // 设置导航路线
        engineJni.setRoute(route.points);

        lastMatchPoint.prePointIndex = -1;
    }

    /**
     * 停止导航终止匹配计算
     */
    public void stopNavi() {
        navigating = false;
    }

    public Route getmCurrentRoute() {
        return currentRoute;
    }

    public interface OnWayOutCallback {
        void onWayOut();
    }

    public void onGetGpsLocation(NavAttachedPoint attPoint) {
        LogHelper.appendNumberAndLog(new StringBuilder("onGetGpsLocation NavAttachedPoint attach,").append(navigating).append(",mCurrentRoute = ").append(currentRoute).append("lastMatchPos.prePointIndex ="), lastMatchPoint.prePointIndex, TAG);
        // 如果不处于导航状态，或者路线为null，丢弃以上的点
        if (!navigating) {
            return;
        }

        if (currentRoute != null) {
            // Recomputes the bound coordinate from the route shape; the bounds check keeps
            // prePointIndex + 1 inside the list, so the segment end exists.
            if (attachSwitch && !currentRoute.points.isEmpty() && attPoint.prePointIndex < currentRoute.points.size() - 1) {
                LatLng startPoint = currentRoute.points.get(attPoint.prePointIndex);
                LatLng endPoint = currentRoute.points.get(attPoint.prePointIndex + 1);

                MercatorLatLng startMLL = MercatorUtils.latLng2Mercator(startPoint);
                RGGeoPoint_t startRGPoint = new RGGeoPoint_t();
                startRGPoint.setLng(startMLL.longitude);
                startRGPoint.setLat(startMLL.latitude);

                MercatorLatLng endMLL = MercatorUtils.latLng2Mercator(endPoint);
                RGGeoPoint_t endRGPoint = new RGGeoPoint_t();
                endRGPoint.setLng(endMLL.longitude);
                endRGPoint.setLat(endMLL.latitude);

                double distance = swig_hawiinav_didi.RG_DistanceBetweenPoints(startRGPoint, endRGPoint);
                // Interpolates along the segment, treating shapeOffset as being in the same units
                // as the computed distance. For example, shapeOffset 30 on a segment of distance
                // 120 gives a fraction of 0.25, a quarter of the way from startPoint to endPoint.
                // An offset past the segment length, or a zero-length segment, leaves
                // attPoint.attached unchanged.
                if (distance > 0 && attPoint.shapeOffset <= distance) {
                    LatLng oriPointLatLng = attPoint.attached;
                    float fl = (float) (attPoint.shapeOffset / distance);
                    LatLng calAttached = latLngEvaluator.evaluate(fl, startPoint, endPoint);
                    attPoint.attached = new LatLng(calAttached);
                    HWLog.i(TAG, "cal pos = " + attPoint.attached + "/ ori = " + oriPointLatLng);
                }
            }
            // From here the ordering rule is the same as in the LocationResult overload, except
            // that naviCallback is checked for null only at the point of use.
            boolean isCanUpdate = true;
            int ret = 2;

            if ( lastMatchPoint.prePointIndex == -1) {
                // 首次匹配，记录为上一次匹配点
                lastMatchPoint.prePointIndex = attPoint.prePointIndex;
                lastMatchPoint.shapeOffset = attPoint.shapeOffset;
                lastMatchPoint.attached = attPoint.attached;
            } else {
                ret = compareAttachedPoints(lastMatchPoint, attPoint);
                isCanUpdate = (ret <= 0);
            }

            HWLog.i(TAG, "onGetGpsLocation isCanUpdate = " + isCanUpdate + ",ret=" + ret);
            if (isCanUpdate) {
                lastMatchPoint.prePointIndex = attPoint.prePointIndex;
                lastMatchPoint.shapeOffset = attPoint.shapeOffset;
                lastMatchPoint.attached = attPoint.attached;
                if (naviCallback != null) {
                    naviCallback.onUpdateMapView(currentRoute.getRouteId(), attPoint, null, false);
                }
            }

        }

    }
}
