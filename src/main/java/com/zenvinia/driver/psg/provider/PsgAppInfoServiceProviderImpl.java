/*
 * Answers app-identity queries for the SDK by reading the DriverTheOne singleton, caching the app
 * name after its first read and taking the app key from ChannelHelper's fixed channel.
 */
package com.zenvinia.driver.psg.provider;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.didi.sdk.business.api.AppInfoServiceProvider;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.zenvinia.driver.channel.ChannelHelper;
import com.zenvinia.driver.psg.DriverTheOne;

/**
 * 获取app信息
 */
@ServiceProvider(authors = 100)
public class PsgAppInfoServiceProviderImpl implements AppInfoServiceProvider {
    private String mIconId = null;
    /**
     * Caches the app name; null means not yet read, so if DriverTheOne returns null it is asked
     * again on the next call.
     */
    private String mId = null;

    @NonNull
    @Override
    public final String getAppName() {
        if (mId == null) {
            mId = DriverTheOne.INSTANCE.getAppName();
        }
        return mId;
    }

    @DrawableRes
    @Override
    public final int getIconResId() {
        return DriverTheOne.INSTANCE.getIconRes();
    }

    @NonNull
    @Override
    public final String getVersionName() {
        return DriverTheOne.INSTANCE.getVersion();
    }

    @Override
    public final String getChannelId() {
        return DriverTheOne.INSTANCE.getChannel();
    }

    @Override
    public final String getPackageName() {
        return DriverTheOne.INSTANCE.getApplication().getPackageName();
    }

    @Override
    public final String getAppKey() {
        // The app key comes from ChannelHelper rather than from DriverTheOne, unlike the channel
        // id above.
        return ChannelHelper.getFixedChannel();
    }

    @Override
    public final boolean isDebuggable() {
        return false;
    }
}
