package com.didi.sdk.business.api;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 页面服务
 */
@ServiceProviderInterface
public interface ActivityServiceProvider {

    /**
     * 根据 context 获取 Intent
     */
    @NonNull
    Intent createIntent(@NonNull Context context);
}
