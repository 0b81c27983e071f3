package com.didi.map.setting.sdk;

import android.content.Context;

import com.didi.map.setting.sdk.business.MapSettingDriverInfo;
import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Gives the driver info of the host app to the map settings. The host supplies it through an SPI
 * ({@link Source}); without one, or while it has none, a default info (empty driver ID) is returned,
 * which {@link MapSettingDriverInfo#isDefaultInfo()} reports as not usable.
 */
public class DriverInfoProvider {

    /** Implemented by the host app and found through ServiceLoader. */
    public interface Source {
        MapSettingDriverInfo getDriverInfo(Context context);
    }

    public static MapSettingDriverInfo getDriverInfo(Context context) {
        ServiceLoader<Source> services = ServiceLoader.load(Source.class);
        for (Source source : services) {
            MapSettingDriverInfo info = source.getDriverInfo(context);
            if (info != null) {
                return info;
            }
        }
        return new MapSettingDriverInfo();
    }
}
