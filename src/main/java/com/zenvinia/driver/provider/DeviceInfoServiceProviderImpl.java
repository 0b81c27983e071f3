/*
 * Implements DeviceInfoServiceProvider by forwarding each getter to a platform field or app
 * helper, taking the app context from ContextProviderService where a helper needs one; nothing is
 * cached, so every call reflects current values.
 */
package com.zenvinia.driver.provider;

import android.os.Build;

import androidx.annotation.Nullable;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DeviceInfoServiceProvider;
import com.zenvinia.driver.util.DeviceUtil;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.lang.LanguageManager;
import com.zenvinia.driver.lib.SecurityLib;
import com.zenvinia.driver.util.TimeUtil;

import java.util.Locale;

@ServiceProvider
public class DeviceInfoServiceProviderImpl implements DeviceInfoServiceProvider {
    @Override
    public final String getDeviceId() {
        return DeviceUtil.getDeviceId(ContextProviderService.getInstance().getContext());
    }

    @Override
    public final String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns SecurityLib's security id for the app context.
     */
    @Override
    public final String getOsVersion() {
        return SecurityLib.getSecurityId(ContextProviderService.getInstance().getContext());
    }

    /**
     * Returns Build.VERSION.RELEASE, the platform release string.
     */
    @Override
    public final String getDeviceBrand() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns the string from TimeUtil.getTimezoneOffsetMinutes.
     */
    @Override
    public final String getManufacturer() {
        return TimeUtil.getTimezoneOffsetMinutes();
    }

    /**
     * Returns the current language from LanguageManager.
     */
    @Override
    public final String getCountryCode() {
        return LanguageManager.getInstance().getCurrentLanguage();
    }

    /**
     * May return null, as the annotation states.
     */
    @Nullable
    @Override
    public final Locale getLocale() {
        return LanguageManager.getInstance().getCurrentLocale();
    }
}
