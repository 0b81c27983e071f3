package com.didi.sdk.business.api;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 应用信息服务，提供应用名称，版本信息，渠道信息...
 */
@ServiceProviderInterface
public interface AppInfoServiceProvider {

    /**
     * 应用名称
     */
    @NonNull
    String getAppName();

    /**
     * 应用 icon 图资源
     */
    @DrawableRes
    int getIconResId();

    /**
     * 是否为调试模式
     */
    boolean isDebuggable();

    /**
     * 版本名称
     */
    @NonNull
    String getVersionName();

    /**
     * 渠道号
     */
    @NonNull
    String getChannelId();

    /**
     * packageName
     */
    @NonNull
    String getPackageName();

    /**
     * appKey
     */
    @Nullable
    String getAppKey();
}
