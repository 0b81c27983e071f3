/*
 * Keeps one lazily built instance per class in a concurrent map. A lock-free lookup comes first,
 * then a recheck under a lock on the Class object, so racing first calls construct only once.
 */
package com.didi.payment.thirdpay.util;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class SingletonHolder {

    private static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap();

    public static <T> T getInstance(Class<T> clazz) {
        T instance = (T) instances.get(clazz);
        if (instance != null) {
            return instance;
        } else {
            synchronized (clazz) {
                instance = (T) instances.get(clazz);
                if (instance != null) {
                    return instance;
                }
                try {
                    Constructor cmd = clazz.getDeclaredConstructor();
                    // Private no-arg constructors work too. If construction throws, null is
                    // returned and nothing is cached, as for ThirdPayFactory, which therefore
                    // always gives null.
                    cmd.setAccessible(true);
                    instance = (T) cmd.newInstance();
                } catch (Exception e) {
                    return instance;
                }
                try {
                    instances.put(clazz, instance);
                } catch (Exception e) {
                }
                return instance;
            }
        }

    }
}
