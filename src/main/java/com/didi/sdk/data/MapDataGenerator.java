package com.didi.sdk.data;

import android.content.Context;

public interface MapDataGenerator {
    /**
     * 地图sdk配置的资源号
     */
    String getMapKey(Context context);
}
