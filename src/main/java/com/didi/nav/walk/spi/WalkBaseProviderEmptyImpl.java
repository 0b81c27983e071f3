/*
 * Fallback IWalkBaseProvider that WalkNavProvider installs when the service loader yields no
 * implementation; every hook only writes a debug log and the app type is fixed.
 */
package com.didi.nav.walk.spi;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.nav.driving.sdk.base.spi.AppType;
import com.didi.nav.walk.utils.WalkLog;

public class WalkBaseProviderEmptyImpl implements IWalkBaseProvider {

    @Override
    public void bizInit(@NonNull Context context) {
        WalkLog.d("WalkBaseProvider", "WalkBaseProviderEmptyImpl bizInit");
    }

    @Override
    public void bizIn() {
        WalkLog.d("WalkBaseProvider", "WalkBaseProviderEmptyImpl bizIn");
    }

    @Override
    public void bizOut() {
        WalkLog.d("WalkBaseProvider", "WalkBaseProviderEmptyImpl bizOut");
    }

    @Override
    public void startForegroundService(String channleId, String channleName) {
        WalkLog.d("WalkBaseProvider", "WalkBaseProviderEmptyImpl startForegroundService");
    }

    @Override
    public void stopForegroundService() {
        WalkLog.d("WalkBaseProvider", "WalkBaseProviderEmptyImpl stopForegroundService");
    }

    @Override
    public AppType getAppType() {
        // Reported unconditionally, so any code asking the fallback for its app type always takes
        // the PASSENGER path.
        return AppType.PASSENGER;
    }

}
