/*
 * Returns the first implementation that the service loader's iterator yields for the given
 * interface, or null if none is registered; any others are ignored.
 */
package com.didi.common.map.util;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.Iterator;

public class ComponentLoadUtil {

    public static <S> S getComponent(Class<S> serviceClazz) {
        Iterator<S> iterator = ServiceLoader.load(serviceClazz).iterator();
        S target = null;
        while (iterator.hasNext()) {
            target = iterator.next();
            break;
        }
        if (target == null) {
            return null;
        }
        return target;
    }
}
