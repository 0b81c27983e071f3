/*
 * Process-wide holder that hands out one LocationWrapper around a single Location, created by the
 * holder-class idiom on the first getInstance call.
 */
package com.didi.sdk.map;

import androidx.annotation.NonNull;

public class LocationHelper {

    /*
     * 静态内部类持有单例，首次访问时初始化
     * */
    public static class SingletonHandler {
        public static final LocationHelper INSTANCE = new LocationHelper();
    }

    public final LocationWrapper locationWrapper = new LocationWrapper(new Location());

    public static LocationHelper getInstance() {
        return SingletonHandler.INSTANCE;
    }

    @NonNull
    public ILocation getLocation() {
        return locationWrapper;
    }

}
