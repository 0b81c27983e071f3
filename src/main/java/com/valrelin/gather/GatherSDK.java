/*
 * Static entry point that returns the request header map GatherSDKDeviceUtil builds for a context
 * and an optional card URL.
 */
package com.valrelin.gather;

import android.content.Context;

import androidx.annotation.NonNull;

import com.valrelin.gather.util.GatherSDKDeviceUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 通用化信息收集
 */
public class GatherSDK {

    /**
     * 获取通用请求头公参
     */
    @NonNull
    public static ConcurrentHashMap<String, String> getHeaders(@NonNull Context context, String cardUrl) {
        return GatherSDKDeviceUtil.getHeaders(context, cardUrl);
    }

}
