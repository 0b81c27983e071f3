/*
 * A singleton holding a map from arbitrary keys to MutableLiveData channels, built lazily through
 * its holder class.
 */
package com.zenvinia.onecar.base;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于LiveData实现消息总线
 */
public class LiveDataBus {

    private final Map<Object, MutableLiveData<Object>> liveDataMap;

    private LiveDataBus() {
        liveDataMap = new HashMap<>();
    }

    private static class SingletonHolder {
        private static final LiveDataBus INSTANCE = new LiveDataBus();
    }
}
