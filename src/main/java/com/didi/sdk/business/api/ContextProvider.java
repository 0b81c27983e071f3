package com.didi.sdk.business.api;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 相关上下文的服务
 */
@ServiceProviderInterface
public interface ContextProvider {

    /**
     * 获取 App 全局上下文 Application 对象
     */
    @NonNull
    Application getApplication();

    /**
     * 获取 App 全局上下文
     */
    @NonNull
    Context getContext();

    /**
     * 获取 Activity，可能为空
     */
    @Nullable
    AppCompatActivity getTopActivity();
}
