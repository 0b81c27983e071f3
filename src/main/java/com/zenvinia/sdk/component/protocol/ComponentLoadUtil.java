package com.zenvinia.sdk.component.protocol;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComponentLoadUtil {

    /**
     * Returns only the first provider found, or null when none is registered.
     */
    @Nullable
    public static <S> S loadService(Class<S> service) {
        Iterator<S> local = ServiceLoader.a(service).iterator();
        if (local.hasNext()) {
            return local.next();
        }
        return null;
    }

    /**
     * Returns every provider in iteration order; the list is empty, never null, when there are
     * none.
     */
    public static <S> List<S> loadServices(Class<S> service) {
        ServiceLoader<S> loader = ServiceLoader.a(service);
        List<S> list = new ArrayList<>();
        for (S one : loader) {
            list.add(one);
        }
        return list;
    }
}
