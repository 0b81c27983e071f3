/*
 * Caches one instance per class in a concurrent map and creates it by reflection on the first
 * request, using double-checked locking.
 */
package com.kf.universal.base.singleton;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

public class SingletonHolder {
    public static final ConcurrentHashMap<Class<?>, Object> instances = new ConcurrentHashMap();

    /**
     * One instance per class, made on first use with its no-argument constructor (private ones too).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getInstance(Class<T> clazz) {
        Object found = instances.get(clazz);
        if (found == null) {
            // Locking on the Class object means two threads asking for the same class make only
            // one instance, while different classes don't wait on each other.
            synchronized (clazz) {
                found = instances.get(clazz);
                if (found == null) {
                    try {
                        Constructor<T> c = clazz.getDeclaredConstructor();
                        c.setAccessible(true);
                        found = c.newInstance();
                    } catch (Exception e) {
                        // A missing no-argument constructor, or one that throws, becomes an
                        // IllegalStateException. Nothing is cached, so a later call tries again.
                        throw new IllegalStateException("cannot create " + clazz.getName(), e);
                    }
                    // The put happens inside the lock after construction, so readers outside the
                    // lock only ever see finished instances.
                    instances.put(clazz, found);
                }
            }
        }
        return (T) found;
    }
}
