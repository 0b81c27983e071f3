/*
 * Service-provider interface for host-supplied lifecycle hooks, foreground-service control and the
 * app type; WalkNavProvider loads one implementation or falls back to WalkBaseProviderEmptyImpl.
 */
package com.didi.nav.walk.spi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface IWalkBaseProvider {
    void bizInit(@NonNull Context context);
    void bizIn();
    void bizOut();

    void startForegroundService(String channleId, String channleName);
    void stopForegroundService();

    AppType getAppType();
}
