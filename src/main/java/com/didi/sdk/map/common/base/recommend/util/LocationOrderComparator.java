package com.didi.sdk.map.common.base.recommend.util;

import com.didi.map.sdk.proto.passenger.RouteAvoidInterInfo;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.Comparator;

/**
 * The orderings the app sorts its lists by; the mode says which:
 * 1 wifi scans by signal level, strongest first;
 * 10 avoided-road interpretations by icon id, smallest first;
 * 12 service providers by priority, highest first;
 * any other mode (0 recommended points, 4 interceptors) uses the elements' own order.
 */
public class LocationOrderComparator implements Comparator<Object> {

    private final int mode;

    public LocationOrderComparator(int mode) {
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return 1;
        }
        if (b == null) {
            return -1;
        }
        if (mode == 1 && a instanceof LocDataDef.LocWifiInfo && b instanceof LocDataDef.LocWifiInfo) {
            return Integer.compare(((LocDataDef.LocWifiInfo) b).level, ((LocDataDef.LocWifiInfo) a).level);
        }
        if (mode == 10 && a instanceof RouteAvoidInterInfo && b instanceof RouteAvoidInterInfo) {
            return Integer.compare(iconId((RouteAvoidInterInfo) a), iconId((RouteAvoidInterInfo) b));
        }
        if (mode == 12 && a instanceof ServiceProvider && b instanceof ServiceProvider) {
            return Integer.compare(((ServiceProvider) b).priority(), ((ServiceProvider) a).priority());
        }
        if (a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return 0;
    }

    private static int iconId(RouteAvoidInterInfo info) {
        return info.icon_id == null ? 0 : info.icon_id;
    }
}
