package com.didi.map.travel;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.navigation.OnNavigationPlanner;
import java.util.List;

/**
 * Shows the driver's route to the passenger.
 */
public interface SameRouteAdapter {

    default void clearPlanner() {
    }

    default void destroyNaviRouteProxy() {
    }

    default void destroyRouteDownloader() {
    }

    default OnNavigationPlanner getNaviRouteProxy() {
        return null;
    }

    default OnNavigationPlanner getPlanner() {
        return null;
    }

    default OnNavigationDataDownloaderJson getRouteDownloader(NavigationGpsDescriptor from, LatLng to, List<LatLng> passPointList, DriverProperty property) {
        return null;
    }

    default OnNavigationDataDownloaderJson requestRoute(NavigationGpsDescriptor gpsDescriptor, LatLng markerLatLng, List<LatLng> routePoints, DriverProperty driverProperty) {
        return null;
    }

    default void reset() {
    }
}
