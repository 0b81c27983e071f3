package com.didi.drouter.store;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.drouter.annotation.Router;
import com.didi.drouter.router.IRouterHandler;

import java.lang.reflect.Constructor;
import java.util.regex.Pattern;

/**
 * Stands in for the router library's registry entry: either a route (scheme/host/path to an
 * Activity, Fragment, View or handler class) or a service implementation (class, proxy, alias).
 */
public class RouterMeta {
    public static final int ACTIVITY = 1;
    public static final int FRAGMENT = 2;
    public static final int VIEW = 3;
    public static final int HANDLER = 4;
    public static final int INTERCEPTOR = 5;
    public static final int SERVICE = 6;

    private static final Pattern REGEX = Pattern.compile("[|*+?\\[\\]()^$]");

    private final int routerType;
    private Class<?> routerClass;
    private Object proxy;
    private String alias = "";
    private String scheme = "";
    private String host = "";
    private String path = "";

    private RouterMeta(int routerType) {
        this.routerType = routerType;
    }

    /** New meta of the given type (the generated loaders build service metas with e(SERVICE)). */
    public static RouterMeta e(int routerType) {
        return new RouterMeta(routerType);
    }

    /** Route meta for a class carrying @Router; null when the class is no routable kind. */
    static RouterMeta route(Class<?> clazz) {
        Router router = clazz.getAnnotation(Router.class);
        if (router == null) return null;
        int type;
        if (Activity.class.isAssignableFrom(clazz)) type = ACTIVITY;
        else if (Fragment.class.isAssignableFrom(clazz)) type = FRAGMENT;
        else if (View.class.isAssignableFrom(clazz)) type = VIEW;
        else if (IRouterHandler.class.isAssignableFrom(clazz)) type = HANDLER;
        else return null;
        RouterMeta meta = new RouterMeta(type);
        meta.routerClass = clazz;
        meta.scheme = router.scheme();
        meta.host = router.host();
        meta.path = router.path();
        return meta;
    }

    /** Sets the service implementation: its class, the proxy that creates it, and its alias. */
    public RouterMeta d(Class<?> implClass, Object proxy, String alias) {
        this.routerClass = implClass;
        this.proxy = proxy;
        this.alias = alias == null ? "" : alias;
        return this;
    }

    public int getRouterType() {
        return routerType;
    }

    public Class<?> getRouterClass() {
        return routerClass;
    }

    public String getActivityClassName() {
        return routerClass == null ? null : routerClass.getName();
    }

    public String getAlias() {
        return alias;
    }

    /** True when scheme, host or path of this route is a regular expression. */
    boolean isRegex() {
        return REGEX.matcher(scheme + host + path).find();
    }

    /** Whether uri matches this route's scheme, host and path patterns (case-insensitive). */
    boolean matches(Uri uri) {
        return Pattern.compile(scheme, Pattern.CASE_INSENSITIVE).matcher(nz(uri.getScheme())).matches()
                && Pattern.compile(host, Pattern.CASE_INSENSITIVE).matcher(nz(uri.getHost())).matches()
                && Pattern.compile(path).matcher(nz(uri.getPath())).matches();
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** scheme://host/path of a route. */
    public String getUriKey() {
        return scheme + "://" + host + path;
    }

    /** A new instance of the target/implementation: through the proxy, else a constructor. */
    public Object newInstance(Context context) {
        if (proxy instanceof IRouterProxy) {
            return ((IRouterProxy) proxy).newInstance(context);
        }
        return construct(routerClass, context);
    }

    /** Calls the (Context)/(Application) constructor when there is one, else the no-arg one. */
    public static Object construct(Class<?> clazz, Context context) {
        if (clazz == null) return null;
        try {
            for (Constructor<?> c : clazz.getDeclaredConstructors()) {
                Class<?>[] types = c.getParameterTypes();
                if (types.length == 1 && context != null && types[0].isInstance(context)) {
                    c.setAccessible(true);
                    return c.newInstance(context);
                }
            }
            Constructor<?> c = clazz.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
