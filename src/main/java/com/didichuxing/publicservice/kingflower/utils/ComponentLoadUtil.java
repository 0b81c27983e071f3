/*
 * Looks up implementations of an interface through the foundation service loader, returning either
 * the first one found or all of them.
 */
package com.didichuxing.publicservice.kingflower.utils;

import com.didichuxing.foundation.spi.ServiceLoader;

import java.util.ArrayList;
import java.util.List;

public class ComponentLoadUtil {
    /**
     * Returns the first implementation the loader yields, or null when there is none.
     */
    public static <S> S getComponent(Class<S> cls) {
        ServiceLoader<S> loaderCompat = ServiceLoader.a(cls);
        for (S t : loaderCompat){
            return t;
        }
        return null;
    }

    public static <S> List<S> getAllComponent(Class<S> cls){
        ServiceLoader<S> loaderCompat = ServiceLoader.a(cls);
        List<S> onlineServiceList = new ArrayList<>();
        for (S t : loaderCompat){
            onlineServiceList.add(t);
        }
        return onlineServiceList;
    }

    /**
     * Same first-or-null lookup, narrowed by the given tag.
     */
    public static <S> S getComponent(Class<S> cls, String TAG) {
        ServiceLoader<S> loaderCompat = ServiceLoader.a(cls,TAG);
        for (S t : loaderCompat){
            return t;
        }
        return null;
    }
}
