/*
 * Matches location fixes to a route and forwards only results that move forward along it.
 * onLocation runs fixes through GpsRouteMatcher, and onMatchResult accepts results matched
 * elsewhere. Both compare each result with lastResult, the last one forwarded, and pass it on only
 * when compareAttach finds it strictly ahead. Matcher states 201 and 401 become an arrival event
 * and an off-route callback. start sets the route and clears lastResult's index, while stop only
 * clears active, which gates both entry points.
 */
package com.didi.hawiinav.camera;

import com.didi.hawiinav.common.utils.NaviLogger;
import com.didi.hawiinav.route.data.RouteDetail;
import com.didi.map.location.LocationResult;
import com.didi.navi.core.model.NavArrivedEventBackInfo;

public final class RouteLocationTracker{

    private RouteDetail route;
    private final GpsRouteMatcher matcher = new GpsRouteMatcher();
    private NavEventListener listener;
    /**
     * Being volatile, a change made by start or stop is visible to other threads that call
     * onLocation or onMatchResult.
     */
    private volatile boolean active = false;
    /**
     * Reference point for the forward-only check. A prePointIndex of -1 means there is none yet,
     * and only prePointIndex, pointOffset and attached are used.
     */
    private AttachResult lastResult = new AttachResult();
    private StatusCallback callback;

    public RouteLocationTracker() {

        lastResult.prePointIndex = -1;
    }

    public final void start(RouteDetail route) {

        if (route != null) {
            this.route = route;
            this.active = true;
            this.matcher.setRoute(this.route.geoPoints);
            // Clearing the index lets the first match after a restart pass with no comparison.
            lastResult.prePointIndex = -1;
        }
    }

    public final void stop() {

        this.active = false;
    }

    public final void setListener(NavEventListener listener) {

        this.listener = listener;
    }

    public final void onLocation(LocationResult location) {

        if (!active) {
            return;
        }
        processLocation(location);
    }

    public final void onMatchResult(AttachResult ar2) {

        if (!active || route == null) {
            return;
        }
        boolean valid = true;
        // The first result after start is always forwarded and becomes the reference. Later
        // results pass only when compareAttach is negative, i.e. strictly ahead of the last one
        // passed, which then becomes the reference.
        if (lastResult.prePointIndex == -1) {
            lastResult.prePointIndex = ar2.prePointIndex;
            lastResult.pointOffset = ar2.pointOffset;
            lastResult.attached = ar2.attached;
        } else {
            if (compareAttach(lastResult, ar2) >= 0) {
                valid = false;
            }
        }
        if (valid) {
            lastResult.prePointIndex = ar2.prePointIndex;
            lastResult.pointOffset = ar2.pointOffset;
            lastResult.attached = ar2.attached;
        }
        if (valid && listener != null) {
            listener.onRouteMatched(route.getRouteName(), ar2, null, false);
        }
    }

    private void processLocation(LocationResult location) {

        // Without a listener, the fix is not matched at all.
        if (listener == null) {
            return;
        }
        AttachResult result = new AttachResult();
        // match fills result in place and returns the state code checked below.
        int state = matcher.match(location, result);
        if (route != null) {
            NaviLogger.logAttach(route.getRouteName(), result);
            boolean valid = true;
            if (lastResult.prePointIndex == -1) {
                lastResult.prePointIndex = result.prePointIndex;
                lastResult.pointOffset = result.pointOffset;
                lastResult.attached = result.attached;
            } else {
                if (compareAttach(lastResult, result) >= 0) {
                    valid = false;
                }
            }
            if (valid) {
                lastResult.prePointIndex = result.prePointIndex;
                lastResult.pointOffset = result.pointOffset;
                lastResult.attached = result.attached;
                listener.onRouteMatched(route.getRouteName(), result, null, false);
            }
        }
        // 201: arrived at the destination
        if (state == 201) {
            NavArrivedEventBackInfo backInfo = new NavArrivedEventBackInfo();
            backInfo.setDestNo(0);
            backInfo.setRouteId(route.getRouteName());
            listener.onArrived(route.getRouteName(), backInfo);
        } else if (state == 401) {
            if (callback != null) {
                callback.onOffRoute();
            }
        }
    }

    /**
     * Orders two matches by segment index, then by pointOffset on the same segment. The result is
     * negative when next is ahead, positive when it is behind and 0 when they are equal. On
     * adjacent segments the two also count as equal when the later one has pointOffset 0 and both
     * attached points share E6 coordinates. For example, last at segment 4 offset 12 and next at
     * segment 5 offset 0 on the same point give 0, so next is not forwarded.
     */
    private int compareAttach(AttachResult last, AttachResult next) {

        if (last.prePointIndex < next.prePointIndex) {
            if (last.prePointIndex + 1 == next.prePointIndex) {
                if (next.pointOffset == 0 &&
                            last.attached.getLatitudeE6() == next.attached.getLatitudeE6() &&
                            last.attached.getLongitudeE6() == next.attached.getLongitudeE6()) {
                    return 0;
                }
                return -1;
            }
            return -1;
        }
        else if (last.prePointIndex > next.prePointIndex){
            if (next.prePointIndex + 1 == last.prePointIndex) {
                if (last.pointOffset == 0 &&
                            last.attached.getLatitudeE6() == next.attached.getLatitudeE6() &&
                            last.attached.getLongitudeE6() == next.attached.getLongitudeE6()) {
                    return 0;
                }
                return 1;
            }
            return 1;
        }
        else {
            if (last.pointOffset < next.pointOffset) {
                return -1;
            } else if (last.pointOffset > next.pointOffset) {
                return 1;
            }
            return 0;
        }
    }

    public interface StatusCallback {

        void onOffRoute();
    }
}
