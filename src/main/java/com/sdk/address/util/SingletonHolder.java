/*
 * Keeps one instance per class, created on first request through the class's no-argument
 * constructor, even a private one. Instances are held until destroy clears the map.
 */
package com.sdk.address.util;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SingletonHolder {
    @SuppressWarnings("rawtypes")
    private static final ConcurrentHashMap<Class<?>, Object> INSTANCE_MAP = new ConcurrentHashMap<Class<?>, Object>();

    @SuppressWarnings("unchecked")
    public static  <T> T  getInstance(Class<T> clz) {
        Object obj = INSTANCE_MAP.get(clz);
        if (obj != null) {
            return (T) obj;
        }
        // Double-checked locking on the Class object itself. The map is read again inside the
        // lock, so two threads that both pass the first check still build only one instance.
        synchronized (clz) {
            obj = INSTANCE_MAP.get(clz);
            if (obj != null) {
                return (T) obj;
            }
            try {
                Constructor<T> constructor = clz.getDeclaredConstructor();
                constructor.setAccessible(true);
                obj = constructor.newInstance();
            } catch (Exception e) {
                // If the class has no no-argument constructor, or the constructor throws, null is
                // returned and nothing is stored, so the next call tries again.
                return (T) obj;
            }
            try {
                INSTANCE_MAP.put(clz, obj);
            } catch (Exception e) {
            }
        }
        return (T) obj;
    }
    /**
     * After clearing, the next getInstance builds new instances, while callers keep any old ones
     * they hold.
     */
    public static void destroy() {
        INSTANCE_MAP.clear();
    }
}
