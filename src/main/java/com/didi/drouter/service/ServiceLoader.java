package com.didi.drouter.service;

import com.didi.drouter.api.DRouter;
import com.didi.drouter.store.RouterMeta;
import com.didi.drouter.store.RouterStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the router library's service lookup: the implementations registered (in
 * loader.host.ServiceLoader) for one function class under one alias ("" unless set).
 */
public class ServiceLoader<T> {
    private final Class<T> function;
    private String alias = "";

    public ServiceLoader(Class<T> function) {
        this.function = function;
    }

    public ServiceLoader<T> setAlias(String alias) {
        this.alias = alias == null ? "" : alias;
        return this;
    }

    /** A new instance of the first implementation, or null when none is registered. */
    public T getService() {
        List<T> all = getAllService();
        return all.isEmpty() ? null : all.get(0);
    }

    /** New instances of every implementation registered under the alias. */
    public List<T> getAllService() {
        List<T> list = new ArrayList<>();
        for (RouterMeta meta : RouterStore.getServiceMetas(function)) {
            if (!alias.equals(meta.getAlias())) continue;
            Object o = meta.newInstance(DRouter.getContext());
            if (function.isInstance(o)) list.add(function.cast(o));
        }
        return list;
    }
}
