/*
 * Keeps one instance per class, built by reflection through the no-argument constructor and cached
 * in a concurrent map; setAccessible lets private constructors be used too. A hit returns without
 * locking, while a miss locks on the Class object and checks again, so concurrent first callers
 * share one instance.
 */
package com.didi.sdk.util;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class SingletonHolder {

    public static final Logger LOG = LoggerFactory.getLogger("SingletonHolder", "main");

    public static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap<Class<?>, Object>();

    /**
     * 获取该类型的单例，首次调用时通过无参构造器反射创建
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> typeClass) {
        T instance = (T) instances.get(typeClass);
        if (instance != null) {
            return instance;
        }
        synchronized (typeClass) {
            instance = (T) instances.get(typeClass);
            if (instance == null) {
                try {
                    Constructor<T> constructor = typeClass.getDeclaredConstructor((Class[]) null);
                    constructor.setAccessible(true);
                    instance = constructor.newInstance((Object[]) null);
                    instances.put(typeClass, instance);
                } catch (Exception e) {
                    // On any construction failure the error is logged, null is returned and
                    // nothing is cached, so the next call tries again.
                    LOG.error("Initialize class " + typeClass + " error", e);
                }
            }
            return instance;
        }
    }

    /** Same as getInstance. */
    public static <T> T a(Class<T> typeClass) {
        return getInstance(typeClass);
    }
}
