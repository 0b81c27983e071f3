package com.kf.universal.base.singleton;

import java.util.concurrent.ConcurrentHashMap;

public class SingletonHolder {
    /**
     * Keyed by class; ConcurrentHashMap rejects null keys and null values.
     */
    public static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap();
}
