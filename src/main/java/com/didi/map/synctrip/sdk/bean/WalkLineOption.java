/*
 * Mutable holder telling the client whether to show a walk line and, optionally, the LatLng where
 * that line ends.
 */
package com.didi.map.synctrip.sdk.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.LatLng;

/**
 * comment：步行线参数，用来承接客户端的配置
 */
@Keep
public class WalkLineOption {

    public boolean showWalkLine;

    /**
     * May stay null even when showWalkLine is true.
     */
    @Nullable
    public LatLng walkLineEnd;

    @NonNull
    @Override
    public String toString() {
        return "WalkLineOption{" +
                "showWalkLine=" + showWalkLine +
                ", walkLineEnd=" + walkLineEnd +
                '}';
    }
}
