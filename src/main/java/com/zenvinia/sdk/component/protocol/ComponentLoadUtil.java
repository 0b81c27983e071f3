/*
 * Looks up implementations of an interface through the foundation SPI ServiceLoader. The single
 * lookups take the first provider the loader iterates, optionally narrowed by an alias, and return
 * null when there is none. The list lookups gather every provider in iteration order. The
 * getComponent and getAllComponent variants only forward to these lookups.
 */
package com.zenvinia.sdk.component.protocol;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentLoadUtil {

    @Nullable
    public static <S> S loadService(Class<S> service) {
        // Only the first provider in the loader's order is returned and any others are ignored, so
        // with several registered the result depends on that order.
        Iterator<S> local = ServiceLoader.a(service).iterator();
        if (local.hasNext()) {
            return local.next();
        }
        return null;
    }

    public static <S> List<S> loadServices(Class<S> service) {
        ServiceLoader<S> loader = ServiceLoader.a(service);
        // Never null: with no provider registered the caller gets an empty list.
        List<S> list = new ArrayList<>();
        for (S one : loader) {
            list.add(one);
        }
        return list;
    }

    /** Same as loadService. */
    @Nullable
    public static <S> S getComponent(Class<S> service) {
        return loadService(service);
    }

    /** The first provider registered under alias, or null. */
    @Nullable
    public static <S> S getComponent(Class<S> service, String alias) {
        Iterator<S> local = ServiceLoader.a(service, alias).iterator();
        if (local.hasNext()) {
            return local.next();
        }
        return null;
    }

    /** The first provider registered under key (its alias), or null. */
    @Nullable
    public static <S> S getComponentByKey(Class<S> service, String key) {
        return getComponent(service, key);
    }

    /** Same as loadServices. */
    public static <S> List<S> getAllComponent(Class<S> service) {
        return loadServices(service);
    }
}
