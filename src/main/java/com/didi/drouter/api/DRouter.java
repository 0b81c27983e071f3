package com.didi.drouter.api;

import android.app.Application;
import android.content.Context;

import com.didi.drouter.router.IRouterHandler;
import com.didi.drouter.router.Request;
import com.didi.drouter.service.ServiceLoader;
import com.didi.drouter.store.IRegister;
import com.didi.drouter.store.RouterKey;
import com.didi.drouter.store.RouterStore;

/**
 * Stands in for the router library's entry: init with the application, build a request for a uri
 * or a service loader for a function class, register run-time handlers. a(...) are the library's
 * obfuscated names for init and build.
 */
public final class DRouter {
    private static Context context;

    private DRouter() {
    }

    public static void init(Application application) {
        if (application != null) context = application;
        RouterStore.load();
    }

    public static void a(Application application) {
        init(application);
    }

    public static Context getContext() {
        return context;
    }

    public static Request build(String uri) {
        return Request.build(uri);
    }

    public static Request a(String uri) {
        return Request.build(uri);
    }

    public static <T> ServiceLoader<T> build(Class<T> function) {
        return new ServiceLoader<>(function);
    }

    public static IRegister register(RouterKey key, IRouterHandler handler) {
        return RouterStore.register(key, handler);
    }
}
