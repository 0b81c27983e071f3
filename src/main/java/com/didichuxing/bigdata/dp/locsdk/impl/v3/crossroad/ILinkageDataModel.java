package com.didichuxing.bigdata.dp.locsdk.impl.v3.crossroad;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Source of linkage data around a point. Coordinates are in the mars system.
 */
public interface ILinkageDataModel {
    void init(@NonNull Context context);

    boolean isInit();

    /**
     * @param lat      mars
     * @param lng      mars
     * @param callback 可空
     * @return null, 需等待回调
     */
    @Nullable
    LinkageResponse requestLinkageData(double lat, double lng, @Nullable LinkageDataCallback callback);

    /**
     * @param lat          mars
     * @param lng          mars
     * @param callback     可空
     * @return null, 需等待回调
     */
    LinkageResponse requestLinkageData(double lat, double lng, int radius, int maxLinkCount, @Nullable LinkageDataCallback callback);

    /**
     * Receives results for requests that returned null. onSuccess always gets a non-null key and
     * response.
     */
    interface LinkageDataCallback {
        void onSuccess(@NonNull LinkageDataModel.LinkKey linkKey, @NonNull LinkageResponse data);

        void onError(String msg);
    }
}
