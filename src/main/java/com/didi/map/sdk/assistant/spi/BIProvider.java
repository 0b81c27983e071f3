package com.didi.map.sdk.assistant.spi;

import android.content.Context;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.Map;

/**
 * bi 统计
 */
@ServiceProviderInterface
public interface BIProvider {
    /**
     * 打开 url
     */
    boolean openUrl(Context context, String url);

    /**
     * 上报点
     */
    void reportOperationEvent(Context context, int trace, String type, int erroType, String msg, Map param);



}
