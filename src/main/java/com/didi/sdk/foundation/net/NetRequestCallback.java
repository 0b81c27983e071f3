package com.didi.sdk.foundation.net;

import androidx.annotation.Nullable;

/**
 * Data request result callback
 *  
 */
public interface NetRequestCallback<T> {

    /**
     * <ul>
     * <li>First field: tag</li>
     * <li>Second field: data</li>
     * </ul>
     */
    void onSuccess(@Nullable String tag, T data);

    /**
     * <ul>
     * <li>First field: tag</li>
     * <li>Second field: error description</li>
     * </ul>
     */
    void onError(@Nullable String tag, BaseNetResponse error);

}
