/*
 * Declares what a driver-info provider must supply: profile and vehicle fields, state restore,
 * switching the current driver id, and an access state object. getCityId has a default body, so
 * implementations may leave it out.
 */
package com.didi.sdk.business.api;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 司机相关信息服务
 */
@ServiceProviderInterface
public interface DriverInfoServiceProvider {

    void restoreState(@Nullable Bundle savedInstanceState);

    @Nullable
    void setCurrentDriverId(String driverId);

    @Nullable
    String getDriverId();

    @Nullable
    String getDriverName();

    @Nullable
    String getDriverPhone();

    @Nullable
    String getDriverToken();

    @Nullable
    String getDriverAvatar();

    @Nullable
    long getRegisterTime();

    String getLicenseNumber();

    @Nullable
    String getCarNumber();

    /**
     * City id of the driver's account as a decimal string; null when the provider does not know it.
     */
    @Nullable
    default String getCityId() {
        // The wrapper passes this straight through, so callers see null whenever it is not
        // overridden.
        return null;
    }

    /**
     * 司机登录状态监听回调
     */
    interface LoginStateChangedListener {
    }

    @NonNull
    AccessState getAccessState();

    /**
     * Wraps the single flag isAccessGranted; a listener type for changes is nested inside it, but
     * AccessState itself has no method to register one.
     */
    interface AccessState {
        boolean isAccessGranted();

        /**
         * 司机身份状态变化回调（是否具备Access可入场权限）
         */
        interface AccessStateChangedListener {
            void onAccessStateChanged(boolean accessGranted);
        }
    }
}
