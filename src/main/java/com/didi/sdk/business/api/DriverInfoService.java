/*
 * Gives access to the driver's profile, token, vehicle, city and access state, and lets callers
 * restore state or switch the current driver id. A lazily created shared instance forwards every
 * call to a DriverInfoServiceProvider fetched through ServiceLoader during construction. Without a
 * provider, setters and restoreState do nothing, object getters return null and getRegisterTime
 * returns 0.
 */
package com.didi.sdk.business.api;

import android.os.Bundle;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * 司机相关信息服务
 */
public final class DriverInfoService implements DriverInfoServiceProvider {

    private static final class Singleton {

        static final DriverInfoService instance = new DriverInfoService();
    }

    public static final DriverInfoService getInstance() {
        return Singleton.instance;
    }

    private final DriverInfoServiceProvider driverInfoProvider
            = ServiceLoader.a(DriverInfoServiceProvider.class).a();

    private DriverInfoService() {
    }

    /**
     * The bundle, possibly null, goes to the provider unchanged; nothing is read or stored here.
     */
    @Override
    public final void restoreState(final Bundle savedInstanceState) {
        if (driverInfoProvider != null) {
            driverInfoProvider.restoreState(savedInstanceState);
        }
    }

    @Override
    public final String getDriverId() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getDriverId();
        }
        return null;
    }

    @Override
    public final String getDriverName() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getDriverName();
        }
        return null;
    }

    @Override
    public final String getDriverPhone() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getDriverPhone();
        }
        return null;
    }

    @Override
    public final String getDriverToken() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getDriverToken();
        }
        return null;
    }

    @Override
    public final String getDriverAvatar() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getDriverAvatar();
        }
        return null;
    }

    /**
     * A 0 result also appears when no provider exists, so it cannot be told apart from a provider
     * reporting 0.
     */
    @Override
    public final long getRegisterTime() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getRegisterTime();
        }
        return 0L;
    }

    @Override
    public final String getLicenseNumber() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getLicenseNumber();
        }
        return null;
    }

    @Override
    public final String getCarNumber() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getCarNumber();
        }
        return null;
    }

    /**
     * Providers that keep the interface's default body make this return null even though a
     * provider exists.
     */
    @Override
    public final String getCityId() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getCityId();
        }
        return null;
    }

    /**
     * Only forwards the id; whether later getters reflect it depends entirely on the provider.
     */
    @Override
    public final void setCurrentDriverId(final String driverId) {
        if (driverInfoProvider != null) {
            driverInfoProvider.setCurrentDriverId(driverId);
        }
    }

    /**
     * Null without a provider, so check the result before calling isAccessGranted on it.
     */
    @Override
    public final AccessState getAccessState() {
        if (driverInfoProvider != null) {
            return driverInfoProvider.getAccessState();
        }
        return null;
    }
}
