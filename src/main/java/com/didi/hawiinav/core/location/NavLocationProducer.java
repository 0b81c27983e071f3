/*
 * Connects a location data provider to one navigation observer. start registers this object with
 * the provider and stop removes it. In between, onGetLocation drops fixes after exit, copies fixes
 * with status 2 into lastLocation and forwards them. getStartLocation chooses the initial position
 * for a route: it prefers the provider's latest cached fix and otherwise builds one from the
 * route's first point. observer and exited are volatile, so callbacks see stop's changes without
 * taking the lock that start and stop hold.
 */
package com.didi.hawiinav.core.location;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.location.LocationObserver;
import com.didi.hawiinav.route.data.Route;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.location.LocationResult;
import com.didi.map.outer.model.LatLng;

public class NavLocationProducer implements LocationObserver {
    public volatile NavLocationObserver observer;

    public final NavLocationDataProvider dataProvider;

    public LocationResult lastLocation;
    public volatile boolean exited = false;

    public NavLocationProducer(NavLocationDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public NavLocationDataProvider getDataProvider() {
        return dataProvider;
    }

    /**
     * 获取导航开始的位置点和角度
     * 1.优先找DataProvider中缓存的最后一个location
     * 2.如果没有的话就返回路线的第一个点
     * 路线点少于2个时返回null
     */
    public LocationResult getStartLocation(Route route) {
        LocationResult result = null;
        // This check runs first, so a route with fewer than two points returns null even when the
        // provider holds a cached fix.
        if (route == null || route.points.size() < 2) {
            return result;
        }

        //缓存的定位
        LocationResult loc = dataProvider.getLatestLocation();
        if (loc != null) {
            HWLog.d(1, "LocProducer" ,"getLatestLocation=" + loc);
            return loc;
        }

        // 没有缓存的定位，用路线第一个点替代
        LatLng start = null, end = null;
        if (route.points.size() > 0) {
            start = route.points.get(0);
        }

        if (start != null) {
            result = new LocationResult();
            result.latitude = start.latitude;
            result.longitude = start.longitude;

            // 使用路线第一个点，所以计算角度是从第一个点到后面第一个不同的点
            if (route.points.size() >= 2) {
                // Looks for the first later point that is non-null and differs from the start.
                // With points A, A, B, end becomes B. If every later point equals A, end is reset
                // to null each time and stays null.
                for (int i = 1; i < route.points.size(); i++) {
                    end = route.points.get(i);
                    if (end != null && (start.latitude != end.latitude || start.longitude != end.longitude)) {
                        break;
                    }
                    end = null;
                }
            }

            float direction = 0;
            if (end != null) {
                direction = TransformUtil.getDirection(start, end);
            }
            // A zero heading, including the case where no distinct point exists, is reported as
            // 360.
            result.direction = direction == 0 ? 360 : direction;

            // The speed comes from the provider even though the position comes from the route.
            result.speed = dataProvider.getLatestSpeed();
        }

        HWLog.d(1, "LocProducer" ,"getFirstPoint=" + result);

        return result;
    }

    @Override
    public void onGetLocation(LocationResult location) {
        if (location == null || exited) {
            HWLog.i("hw", "mExit || location == null");
            return;
        }
        // Only fixes with status 2 are stored and forwarded; other fixes are dropped without a log
        // entry.
        if (location.status == 2) {
            if (lastLocation == null) {
                lastLocation = new LocationResult();
            }
            lastLocation.setLocation(location);
            // Reads the volatile field once into a local, so a concurrent stop cannot null it
            // between the check and the call.
            NavLocationObserver current = observer;
            if (current != null) {
                current.onGetGpsLocation(location);
            } else {
                HWLog.i("hw", "mObserver == null");
            }
        }
    }

    /**
     * Clears exited before registering, so fixes that arrive right after a restart are not
     * discarded.
     */
    public synchronized void start(NavLocationObserver observer) {
        this.observer = observer;
        exited = false;
        if (dataProvider != null) {
            dataProvider.addLocationObserver(this);
        }
    }

    /**
     * Sets exited before unregistering, so a callback already in flight returns early.
     */
    public synchronized void stop() {
        exited = true;
        observer = null;
        if (dataProvider != null) {
            dataProvider.removeLocationObserver(this);
        }
    }

}
