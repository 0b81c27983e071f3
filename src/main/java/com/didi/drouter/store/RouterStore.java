package com.didi.drouter.store;

import android.net.Uri;

import com.didi.drouter.interceptor.IInterceptor;
import com.didi.drouter.loader.host.InterceptorLoader;
import com.didi.drouter.loader.host.RouterLoader;
import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.utils.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stands in for the router library's registry: routes (from loader.host.RouterLoader), services
 * (from loader.host.ServiceLoader), global interceptors (loader.host.InterceptorLoader) and
 * handlers registered at run time.
 */
public final class RouterStore {
    private static final Map<String, Set<RouterMeta>> routes = new HashMap<>();
    private static final List<RouterMeta> regexRoutes = new ArrayList<>();
    private static final Map<Object, Set<RouterMeta>> services = new HashMap<>();
    private static final List<IInterceptor> interceptors = new ArrayList<>();
    private static final Map<String, IRouterHandler> handlers = new HashMap<>();
    private static boolean loaded;

    private RouterStore() {
    }

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        for (String name : RouterLoader.ROUTES) {
            Class<?> clazz = find(name);
            RouterMeta meta = clazz == null ? null : RouterMeta.route(clazz);
            if (meta == null) continue;
            if (meta.isRegex()) {
                regexRoutes.add(meta);
                continue;
            }
            String key = TextUtils.getUriKey(meta.getUriKey()).toString();
            Set<RouterMeta> set = routes.get(key);
            if (set == null) routes.put(key, set = new LinkedHashSet<>());
            set.add(meta);
        }
        try {
            // The service registry names classes of every part; loaded by name so that routing
            // still works in a build that leaves it out.
            Object loader = Class.forName("com.didi.drouter.loader.host.ServiceLoader").newInstance();
            ((MetaLoader) loader).load(services);
        } catch (Throwable e) {
            // the registry or one of its classes is absent from this build
        }
        for (String name : InterceptorLoader.INTERCEPTORS) {
            Object o = RouterMeta.construct(find(name), null);
            if (o instanceof IInterceptor) interceptors.add((IInterceptor) o);
        }
    }

    private static Class<?> find(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Route metas whose scheme://host/path equals the key of uri; when none does, the routes
     * whose scheme/host/path patterns match it.
     */
    public static synchronized Set<RouterMeta> getRouterMetas(Uri uri) {
        load();
        if (uri == null) return Collections.emptySet();
        Set<RouterMeta> set = routes.get(TextUtils.getUriKey(uri).toString());
        if (set != null) return new LinkedHashSet<>(set);
        Set<RouterMeta> found = new LinkedHashSet<>();
        for (RouterMeta meta : regexRoutes) {
            if (meta.matches(uri)) found.add(meta);
        }
        return found;
    }

    /** Service metas registered for the function class. */
    public static synchronized Set<RouterMeta> getServiceMetas(Class<?> function) {
        load();
        Set<RouterMeta> set = services.get(function);
        return set == null ? Collections.<RouterMeta>emptySet() : new LinkedHashSet<>(set);
    }

    public static synchronized List<IInterceptor> getInterceptors() {
        load();
        return new ArrayList<>(interceptors);
    }

    public static synchronized IRouterHandler getHandler(Uri uri) {
        return uri == null ? null : handlers.get(TextUtils.getUriKey(uri).toString());
    }

    public static synchronized IRegister register(final RouterKey key, final IRouterHandler handler) {
        handlers.put(key.uri, handler);
        return new IRegister() {
            @Override
            public void unregister() {
                synchronized (RouterStore.class) {
                    if (handlers.get(key.uri) == handler) handlers.remove(key.uri);
                }
            }
        };
    }
}
