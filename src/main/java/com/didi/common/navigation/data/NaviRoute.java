package com.didi.common.navigation.data;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

/**
 * Thin wrapper whose getters forward to the delegate. They return null, or 0 for ints, when the
 * delegate is null.
 */
public class NaviRoute {

    private INaviRouteDelegate delegate;

    public NaviRoute(INaviRouteDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * DiDiAdapter.toPlanDescriptor reads this to recover the descriptor behind a
     * NaviRouteDelegate.
     */
    public final INaviRouteDelegate getDelegate() {
        return delegate;
    }

    /**
     * Get all points of the route.
     *
     * @return All points of the route.
     */
    public final List<LatLng> getPoints() {
        if (delegate == null) {
            return null;
        }
        return delegate.getPoints();
    }

    /** Way points of the route, with their indexes into the point list. */
    public final List<WayPoint> getWayPoints() {
        if (delegate == null) {
            return null;
        }
        return delegate.getWayPoints();
    }

    /** Same as {@link #getPoints()}. */
    public final List<LatLng> getRoutePoints() {
        return getPoints();
    }

    /**
     * Get distance of the route.
     */
    public final int getDistance() {
        if (delegate == null) {
            return 0;
        }
        return delegate.getDistance();
    }

    /**
     * Get distance at the given index.
     */
    public final int getDistanceAt(final int index) {
        if (delegate == null) {
            return 0;
        }
        return delegate.getDistanceAt(index);
    }

    /**
     * Get start point of the route.
     *
     * @return Start point of the route.
     */
    public final LatLng getStartPoint() {
        if (delegate == null) {
            return null;
        }
        return delegate.getStartPoint();
    }

    /**
     * Get end point of the route
     *
     * @return End point of the route.
     */
    public final LatLng getEndPoint() {
        if (delegate == null) {
            return null;
        }
        return delegate.getEndPoint();
    }

    /**
     * Get the coloured segments of the route line.
     */
    public final LineOptions.MultiColorLineInfo[] getColorLineInfos() {
        // With a NaviRouteDelegate, each entry comes from three consecutive values of the
        // getTrafficSegments list.
        if (delegate == null) {
            return null;
        }
        return delegate.getColorLineInfos();
    }

    /** Same as {@link #getColorLineInfos()}. */
    public final LineOptions.MultiColorLineInfo[] getLineColorInfos() {
        return getColorLineInfos();
    }

    /**
     * Get all via points of the routes.
     *
     * @return All via points of the lists.
     */
    public final List<LatLng> getViaPoints() {
        if (delegate == null) {
            return null;
        }
        return delegate.getViaPoints();
    }

    /**
     * Get the particular traffic segments.
     */
    public final List<Integer> getTrafficSegments() {
        if (delegate == null) {
            return null;
        }
        return delegate.getTrafficSegments();
    }

}
