/*
 * Answers the login library's location queries. The map type is fixed, coordinates come from the
 * location service, the city id comes from driver info, and the coordinate type is always 0.
 */
package com.didi.sdk.foundation.passport.sdk.init;

import android.text.TextUtils;

import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.foundation.passport.PassportSpiDeps;
import com.didi.unifylogin.listener.LoginListeners;

class InitConfigForLocation implements LoginListeners.LocationListener {
    @Override
    public final String getMapType() {
        return "soso";
    }

    @Override
    public final double getLongitude() {
        LocationServiceProvider.Location location = PassportSpiDeps.INSTANCE.locationLazy().getLocation();
        // When the service has no location, 0 is returned, and the same holds for latitude below.
        return location != null ? location.getLongitude() : 0L;
    }

    @Override
    public final double getLatitude() {
        LocationServiceProvider.Location location = PassportSpiDeps.INSTANCE.locationLazy().getLocation();
        return location != null ? location.getLatitude() : 0L;
    }

    @Override
    public final int getCityId() {
        int cityId = 0;
        String formerCityId = PassportSpiDeps.INSTANCE.driverInfoLazy().getCityId();

        // An empty or null city id string leaves the result at 0. Otherwise Integer.parseInt
        // converts it, e.g. "1" gives 1, and non-numeric text throws NumberFormatException, which
        // is not caught here.
        if (!TextUtils.isEmpty(formerCityId)) {
            cityId = Integer.parseInt(formerCityId);
        }

        return cityId;
    }

    @Override
    public final int getCoordinateType() {
        return 0;
    }
}
