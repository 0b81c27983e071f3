/*
 * Process-wide singleton, created lazily through the holder class, that maps each ComponentAction
 * class to one ProtectedUnPeekLiveData channel. Every caller asking for the same class receives
 * the same instance, so one caller's setValue reaches the others' observers.
 */
package com.zenvinia.onecar.base.livedata;

import com.zenvinia.onecar.base.compstate.ComponentAction;

import java.util.HashMap;
import java.util.Map;

public class LiveDataBus {

    private final Map<Object, ProtectedUnPeekLiveData<Object>> liveDataMap;

    private LiveDataBus() {
        liveDataMap = new HashMap<>();
    }

    public static LiveDataBus getInstance() {
        return SingletonHolder.instance;
    }

    public static LiveDataBus get() {
        return getInstance();
    }

    private static class SingletonHolder {
        private static final LiveDataBus instance = new LiveDataBus();
    }


    @SuppressWarnings("unchecked")
    private <T> ProtectedUnPeekLiveData<T> getOrCreate(Object key, Class<T> type) {
        if (!liveDataMap.containsKey(key)) {
            liveDataMap.put(key, new ProtectedUnPeekLiveData<>());
        }
        return (ProtectedUnPeekLiveData<T>) liveDataMap.get(key);
    }

    public final <T extends ComponentAction> ProtectedUnPeekLiveData<T> getChannel(Class<T> type) {
        return getOrCreate(type, type);
    }

}
