/*
 * Answers device queries such as id, model, OS version, brand, manufacturer, country code and
 * locale through one shared instance that forwards to a DeviceInfoServiceProvider fetched through
 * ServiceLoader when the instance is created. The instance is built lazily by the nested holder on
 * the first getInstance call. When no provider was found, every method returns null, the locale
 * included, so callers need their own fallback.
 */
package com.didi.sdk.business.api;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Locale;

/**
 * 提供设备上的各种信息的查询和判断
 */
public final class DeviceInfoService implements DeviceInfoServiceProvider {

    private static final class Singleton {

        static final DeviceInfoService instance = new DeviceInfoService();
    }

    public static final DeviceInfoService getInstance() {
        return Singleton.instance;
    }

    private final DeviceInfoServiceProvider deviceInfoProvider
            = ServiceLoader.a(DeviceInfoServiceProvider.class).a();

    private DeviceInfoService() {
    }

    @Override
    public final String getDeviceId() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getDeviceId();
        }
        return null;
    }

    @Override
    public final String getDeviceModel() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getDeviceModel();
        }
        return null;
    }

    @Override
    public final String getOsVersion() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getOsVersion();
        }
        return null;
    }

    @Override
    public final String getDeviceBrand() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getDeviceBrand();
        }
        return null;
    }

    @Override
    public final String getManufacturer() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getManufacturer();
        }
        return null;
    }

    /**
     * This country code comes from the device provider and is separate from
     * ConfigService.getCountryCode, which reads the configured value; nothing here ties the two
     * together.
     */
    @Override
    public final String getCountryCode() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getCountryCode();
        }
        return null;
    }

    /**
     * A null locale is returned as is, so supply a fallback such as Locale.getDefault() before
     * formatting.
     */
    @Override
    public final Locale getLocale() {
        if (deviceInfoProvider != null) {
            return deviceInfoProvider.getLocale();
        }
        return null;
    }
}
